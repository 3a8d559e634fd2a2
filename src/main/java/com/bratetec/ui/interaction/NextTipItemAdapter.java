/*
 * Builds and binds one practice-suggestion row per CourseTip: a free-text content field saved into
 * the item as it is edited, a target chosen from a wheel dialog, and a delete button. createView
 * stores a ViewHolder in the row's tag and bindView reads it back, so bindView needs views made by
 * createView. Unlike the knowledge-point rows, there is no autocomplete, and the last remaining
 * row can also be deleted.
 */
package com.bratetec.ui.interaction;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.tools.Constants;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.model.CourseTip;
import com.bratetec.ui.widget.dialog.ToastDialogBuilder;
import com.bratetec.ui.widget.dialog.TwoButtonDialogBuilder;
import com.bratetec.ui.widget.dialog.WheelDialogBuilder;
import com.bratetec.ui.widget.wheel.WheelAdapter;

/**
 *练习建议
 *内容、建议
 */

public class NextTipItemAdapter extends ParentItemAdapter {
    /**
     * Inflates without attaching to the parent, which the caller does with the returned view. The
     * child views are looked up once here and kept in the tag for later binds.
     */
    public static View createView(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_next_tip, null);
        ViewHolder vh = new ViewHolder();
        vh.content = (EditText)v.findViewById(R.id.content);
        vh.target = (TextView) v.findViewById(R.id.target);
        vh.targetLayout = (ViewGroup) v.findViewById(R.id.target_layout);
        vh.deleteLayout = (ViewGroup) v.findViewById(R.id.delete_layout);
        v.setTag(vh);
        return v;
    }

    /**
     * Every listener set here closes over this item and position, replacing the ones from the
     * view's previous binding.
     */
    public static void bindView(final int position, final View v, final CourseTip item, final NextTipAdapter adapter) {
        if (item != null) {
            ViewHolder vh = (ViewHolder) v.getTag();
            if (vh != null) {
                // The tag holds the watcher from the previous binding. Removing it before setText
                // keeps the recycled row from writing this item's text into the CourseTip it
                // showed before.
                if (vh.content.getTag() != null && vh.content.getTag() instanceof TextWatcher) {
                    TextWatcher lastTextWatcher = (TextWatcher) vh.content.getTag();
                    vh.content.removeTextChangedListener(lastTextWatcher);
                }
                // Set before the new watcher is attached, so loading the stored text does not
                // count as an edit.
                vh.content.setText(item.getContent());
                final ViewHolder holder = vh;
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String msg = s.toString();
                        if(msg.length() == 0) {//内容为空时靠右显示，有内容时靠左显示
                            holder.content.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        } else if(msg.length() > 0) {
                            holder.content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL );
                        }
                        // Above 40 characters a notice dialog shows and the text is cut to its
                        // first 40. setText re-enters this method with exactly 40, so the dialog
                        // appears once. Pasting 45 characters keeps the first 40 with the cursor
                        // at the end.
                        if(msg.length() > 40) {
                            new ToastDialogBuilder(adapter.getContext())
                                    .setMessage(R.string.course_content_message)
                                    .setConfirmButtonText(R.string.close)
                                    .create()
                                    .show();
                            msg = msg.substring(0,40);
                            holder.content.setText(msg);
                            holder.content.setSelection(msg.length());
                        }
                        // Each edit, the cut one included, is written straight into the item.
                        item.setContent(msg);
                    }
                };

                // Kept in the tag so the next bind of this recycled view can detach it.
                vh.content.setTag(watcher);
                vh.content.addTextChangedListener(watcher);

                //建议
                vh.target.setText(Constants.Target.fromValue(item.getTarget()));
                // Shows the Constants.Target wheel. The chosen value is cast from long to int and
                // saved, and its text is shown in place without rebinding.
                vh.targetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        WheelDialogBuilder builder = new WheelDialogBuilder(v.getContext(),
                                new WheelAdapter(Constants.Target.texts(),
                                        Constants.Target.datas()),
                                new WheelDialogBuilder.WheelSelectListener() {
                                    @Override
                                    public void onWheelSelected(String text, long data) {
                                        item.setTarget((int) data);
                                        holder.target.setText(text);
                                    }
                                });
                        builder.create().show();
                    }
                });

                //删除
                vh.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // There is no minimum count here. Confirming removes the row even when it
                        // is the last, and NextTipAdapter then shows its empty footer.
                        new TwoButtonDialogBuilder(adapter.getContext())
                                .setMessage(R.string.delete_tip)
                                .setConfirmButton(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        // Removes the position captured at bind time, then
                                        // refreshes the list so rows are bound again with their
                                        // current positions.
                                        adapter.removeItem(position);
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                                .create().show();
                    }
                });

            }

        }
    }

    /**
     * Child views looked up once in createView and reused on every bind of that view.
     */
    private static class ViewHolder {
        public EditText content;
        /* 建议 */
        public TextView target;
        public ViewGroup targetLayout;
        /* 删除 */
        public ViewGroup deleteLayout;
    }
}
