/*
 * Binds label and value pairs into rows: the first element of each Two goes into the prompt view
 * and the second into the text view.
 */
package com.drasato.ucan.uteacher.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratetec.R;
import com.drasato.ucan.uteacher.common.utils.Tuple.Two;

public class ErrorBookInfoAdapter extends BaseQuickAdapter<Two<String, String>, BaseViewHolder>{
    public ErrorBookInfoAdapter() {
        super(R.layout.item_error_book_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, Two<String, String> item) {
        helper.setText(R.id.prompt, item.a).setText(R.id.text, item.b);
    }
}
