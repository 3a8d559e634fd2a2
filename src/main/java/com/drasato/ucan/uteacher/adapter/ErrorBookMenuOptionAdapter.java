/*
 * Binds a list of Dict options into rows of item_error_book_menu_option, showing each name and
 * passing row taps to a ClickOption callback. The row whose name equals the select string is drawn
 * in colorPrimary and every other row in new_black. setSelect only stores the string, so the
 * highlight moves once rows are bound again.
 */
package com.drasato.ucan.uteacher.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.drasato.ucan.uteacher.entity.Dict;

public class ErrorBookMenuOptionAdapter extends BaseQuickAdapter<Dict,BaseViewHolder>{
    public ErrorBookMenuOptionAdapter() {
        super(R.layout.item_error_book_menu_option);
    }
    ClickOption clickOption;
    public void setClickOption(ClickOption clickOption){
        this.clickOption=clickOption;
    }
   String select;

    @Override
   protected void convert(BaseViewHolder helper, Dict item) {
        // A final copy lets the anonymous listener capture this row's item.
        final Dict tag = item;
        helper.setText(R.id.text, item.getName())
                .setOnClickListener(R.id.root//条目的根布局
                        , new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Taps made before setClickOption is called are ignored.
                                if(clickOption!=null){
                                    clickOption.onClick(tag);
                                }
                            }
                        });
        // TextUtils.equals treats two nulls as equal, so while select is unset a Dict whose name
        // is null is also highlighted.
        helper.setTextColor(R.id.text, TextUtils.equals(item.getName(),select)?
                mContext.getResources().getColor(R.color.colorPrimary)
                :mContext.getResources().getColor(R.color.new_black));

    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public interface ClickOption{
        void onClick(Dict dict);
    }
}
