/*
 * Builds a bottom-aligned dialog that enters with its own window animation and can hold a custom
 * view, a plain text list or a text-and-icon list. The constructor sets up the window once.
 * setView and setItems fill sections of the same layout and return this for chaining, and create()
 * or show() hand out the dialog. Selecting a list row passes the dialog and the row position to
 * the caller's listener, then closes the dialog.
 */
package com.bratetec.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.BaseDialog;
import com.drasato.ucan.uteacher.common.utils.DisplayUtils;

public class ImageSelectDialogBuilder {



    protected ViewGroup mRoot;
    protected final BaseDialog mDialog;

    public ImageSelectDialogBuilder(Context context) {
        this.mDialog = new BaseDialog(context, getStyleResource());
        final View layout = LayoutInflater.from(context).inflate(getLayoutResource(), null);
        mDialog.setContentView(layout);
        // setContentView has already attached the layout, so it carries the content frame's
        // parameters; the cast relies on them being margin parameters.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        // Leaves a gap of DisplayUtils.dp2px(8.0F) pixels in the width and lifts the layout off
        // the bottom by the same amount. For example, if that call returns 24 on a 1080-pixel
        // screen, the layout is 1056 pixels wide.
        layoutParams.width = AppContext.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(8.0F);
        layoutParams.bottomMargin = DisplayUtils.dp2px(8.0F);
        layout.setLayoutParams(layoutParams);
        // Outside touches close the dialog.
        this.mDialog.setCanceledOnTouchOutside(true);
        this.mDialog.getWindow().setGravity(Gravity.BOTTOM);
        this.mDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    protected int getStyleResource() {
        return R.style.BottomDialog;
    }

    protected int getLayoutResource() {
        return R.layout.dialog_imge_select_builder;
    }

    public BaseDialog create() {
        return mDialog;
    }

    /**
     * Skips show() while the dialog is already visible, so repeated calls do nothing until it is
     * hidden.
     */
    public void show() {
        if (this.mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Each call appends another child to the holder, and earlier views stay. The holder becomes
     * visible once something is added.
     */
    public ImageSelectDialogBuilder setView(View view) {
        ViewGroup vg = (ViewGroup) mDialog.findViewById(R.id.custom_view_holder);
        vg.addView(view);
        vg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Rows use dialog_item_line through an ArrayAdapter, which needs that layout to be a TextView.
     * Calling either setItems again replaces the list's adapter and click handler.
     */
    public ImageSelectDialogBuilder setItems(final CharSequence[] item,
                                             final android.content.DialogInterface.OnClickListener onClickListener) {
        ListView listView = (ListView) mDialog.findViewById(R.id.list);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new ArrayAdapter<CharSequence>(AppContext.getContext(),
                R.layout.dialog_item_line, item));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                VdsAgent.onItemClick(this, arg0, v, position, arg3);
                // A null listener is allowed; the row click still closes the dialog.
                if (onClickListener != null) {
                    onClickListener.onClick(mDialog, position);
                }
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * item and resIds are parallel arrays: row i shows item[i] with icon resIds[i]. resIds must be
     * at least as long as item and hold no null entries, since each entry is unboxed. A null item
     * array gives an empty list.
     */
    public ImageSelectDialogBuilder setItems(final CharSequence[] item, final Integer[] resIds,
                                             final android.content.DialogInterface.OnClickListener onClickListener) {
        ListView listView = (ListView) mDialog.findViewById(R.id.list);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return item != null ? item.length : 0;
            }

            @Override
            public Object getItem(int position) {
                return item[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is not reused, so each bind inflates a fresh row.
                View v = View.inflate(AppContext.getContext(), R.layout.item_error_new, null);
                TextView textView = (TextView) v.findViewById(R.id.error_tv);
                ImageView icon = (ImageView) v.findViewById(R.id.error_iv);

                textView.setText(item[position]);
                icon.setImageResource(resIds[position]);

                return v;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                VdsAgent.onItemClick(this, arg0, v, position, arg3);
                if (onClickListener != null) {
                    onClickListener.onClick(mDialog, position);
                }
                // Follows the same report-then-close order as the text-only list.
                mDialog.dismiss();
            }
        });
        return this;
    }
}
