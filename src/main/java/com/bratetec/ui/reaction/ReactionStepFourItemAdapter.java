/*
 * Builds and fills the rows of the step-four list, where each row edits one HomeworkInfo in place.
 * createView inflates the layout and stores a ViewHolder as the row's tag, and bindView depends on
 * that tag, so a row must come from createView before it is bound. bindView copies the item into
 * the views, then attaches text watchers and wheel-dialog pickers that write each edit straight
 * back into the same item. The delete action hands the row position to the owning
 * ReactionStepFourAdapter.
 */
package com.bratetec.ui.reaction;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.protocol.model.HomeworkInfo;
import com.bratetec.tools.Constants;
import com.bratetec.tools.DateUtils;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.widget.dialog.WheelDialogBuilder;
import com.bratetec.ui.widget.wheel.WheelAdapter;

import java.util.Calendar;

public class ReactionStepFourItemAdapter extends ParentItemAdapter {

    public static View createView(ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_reaction_step_four, null);
        ViewHolder holder = new ViewHolder();
        holder.contentLayout = (ViewGroup) convertView.findViewById(R.id.content_layout);
        holder.emptyLayout = (ViewGroup) convertView.findViewById(R.id.empty_layout);
        holder.emptyReason = (EditText) convertView.findViewById(R.id.reason_content);
        holder.content = (EditText) convertView.findViewById(R.id.content);
        holder.target = (TextView) convertView.findViewById(R.id.target);
        holder.targetLayout = (ViewGroup) convertView.findViewById(R.id.target_layout);
        holder.commitTime = (TextView) convertView.findViewById(R.id.commit_time);
        holder.commitLayout = (ViewGroup) convertView.findViewById(R.id.commit_layout);
        holder.deleteLayout = (ViewGroup) convertView.findViewById(R.id.delete_layout);
        convertView.setTag(holder);
        return convertView;
    }

    public static void bindView(final int position, View convertView, final HomeworkInfo item, final ReactionStepFourAdapter adapter) {
        if (item == null) {
            return;
        }
        // A view without a holder tag did not come from createView, so binding is skipped.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            return;
        }
        // The watcher of the previously bound item is kept in the tag so it can be detached on reuse
        if (holder.content.getTag() != null && holder.content.getTag() instanceof TextWatcher) {
            TextWatcher lastTextWatcher = (TextWatcher) holder.content.getTag();
            holder.content.removeTextChangedListener(lastTextWatcher);
        }
        // The text is filled in after the old watcher is removed and before the new one is added,
        // so loading this item's content fires no watcher: nothing goes into the previous item and
        // nothing is written back into this one.
        holder.content.setText(item.getContent());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The stored content is trimmed while the field keeps what was typed, e.g. typing
                // "  abc " stores "abc".
                item.setContent(s.toString().trim());
            }
        };
        // The new watcher is kept in the tag so the next bind of this recycled row can detach it.
        holder.content.setTag(textWatcher);
        holder.content.addTextChangedListener(textWatcher);
        holder.target.setText(Constants.Aim.fromValue(item.getAim()));
        // An empty deadline blanks the field, so a reused row does not keep the previous item's
        // time.
        if (TextUtils.isEmpty(item.getDeadline())) {
            holder.commitTime.setText("");
        } else {
            holder.commitTime.setText(DateUtils.displayFormatted(item.getDeadline()));
        }
        // instanceof is false for a null tag, so a first bind removes nothing.
        if (holder.emptyReason.getTag() instanceof TextWatcher) {
            holder.emptyReason.removeTextChangedListener((TextWatcher) holder.emptyReason.getTag());
        }
        holder.emptyReason.setText(item.getReason());
        TextWatcher reasonWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setReason(s.toString().trim());
            }
        };
        holder.emptyReason.setTag(reasonWatcher);
        holder.emptyReason.addTextChangedListener(reasonWatcher);
        holder.targetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The wheel lists the Aim texts, each paired with its value; the chosen value is
                // narrowed to int for the item, and the chosen text is shown at once.
                WheelDialogBuilder wheelDialog = new WheelDialogBuilder(v.getContext(), new WheelAdapter(Constants.Aim.texts(), Constants.Aim.datas()), new
                        WheelDialogBuilder.WheelSelectListener() {
                            @Override
                            public void onWheelSelected(String text, long data) {
                                item.setAim((int) data);
                                holder.target.setText(text);
                            }
                        });
                wheelDialog.create().show();
            }
        });
        // One Calendar per bind, shared by every deadline pick on this row; each pick overwrites
        // its time.
        final Calendar calendar = Calendar.getInstance();
        holder.commitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                WheelDialogBuilder wheelDialog = new WheelDialogBuilder(v.getContext(), new WheelAdapter(DateUtils.getNextMonthText(), DateUtils.getNextMonthMillis()), new
                        WheelDialogBuilder.WheelSelectListener() {
                            @Override
                            public void onWheelSelected(String text, long data) {
                                // The model gets the date as DateUtils formats it from the picked
                                // milliseconds, while the row shows the wheel's own text.
                                calendar.setTimeInMillis(data);
                                item.setDeadline(DateUtils.formattedDate(calendar));
                                holder.commitTime.setText(text);
                            }
                        }, 5);
                wheelDialog.create().show();
            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The position is the one captured when this row was last bound.
                adapter.onItemRemove(position);
            }
        });
        // A placeholder item shows only the reason editor; both watchers are attached either way,
        // so whichever field is visible writes back into the item.
        if (item.isEmpty()) {
            holder.emptyLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.emptyLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the row's views so bindView needs no repeated findViewById lookups.
     */
    private static class ViewHolder {
        public ViewGroup contentLayout;
        public EditText content;
        public TextView target;
        public TextView commitTime;
        public ViewGroup targetLayout;
        public ViewGroup commitLayout;
        public ViewGroup deleteLayout;
        public ViewGroup emptyLayout;
        public EditText emptyReason;
    }
}
