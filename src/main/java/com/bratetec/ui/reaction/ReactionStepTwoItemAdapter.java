/*
 * Inflates and binds one editable course-tip row for the step-two list. Each row writes its edits
 * straight into its CourseTip: the content text, capped at 40 characters; a target and a remedy
 * picked from wheel dialogs backed by Constants.Target and Constants.Remedy; and a qualified
 * yes/no choice that hides the remedy picker on yes. A delete button removes the row through
 * ReactionStepTwoAdapter after confirmation, but refuses when only one row is left. bindView
 * replaces each listener every time, so a row view can be rebound to a different item without
 * keeping old handlers.
 */
package com.bratetec.ui.reaction;

import android.text.Editable;
import android.text.TextWatcher;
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

public class ReactionStepTwoItemAdapter extends ParentItemAdapter {

    /**
     * The holder is stored in the view's tag so bindView can reach the child views without looking
     * them up again.
     */
    public static View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_reaction_step_two, null);
        ViewHolder holder = new ViewHolder();
        holder.content = (EditText) view.findViewById(R.id.content);
        holder.target = (TextView) view.findViewById(R.id.target);
        holder.targetLayout = (ViewGroup) view.findViewById(R.id.target_layout);
        holder.qualifiedTrue = (ViewGroup) view.findViewById(R.id.qualified_true);
        holder.qualifiedFalse = (ViewGroup) view.findViewById(R.id.qualified_false);
        holder.remedy = (TextView) view.findViewById(R.id.remedy);
        holder.remedyLayout = (ViewGroup) view.findViewById(R.id.remedy_layout);
        holder.remedyDivider = view.findViewById(R.id.remedy_divider);
        holder.deleteLayout = (ViewGroup) view.findViewById(R.id.delete_layout);
        view.setTag(holder);
        return view;
    }

    public static void bindView(final int position, View view, final CourseTip item, final ReactionStepTwoAdapter adapter) {
        if (item == null) {
            return;
        }
        // A view without a holder was not made by createView, so it is skipped.
        final ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            return;
        }
        // A reused row still carries the watcher bound to its previous tip. Removing it first
        // stops the setText below, and any later typing, from overwriting that other tip's
        // content.
        if (holder.content.getTag() != null
                && holder.content.getTag() instanceof TextWatcher) {
            TextWatcher textWatcher = (TextWatcher) holder.content.getTag();
            holder.content.removeTextChangedListener(textWatcher);
        }
        // The text is loaded while no watcher is attached, so filling the field does not echo back
        // into the item.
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
                String newValue = s.toString();
                // Example: pasting text that makes 45 characters shows the toast, keeps the first
                // 40 and sets them back. That setText re-enters this method with 40 characters,
                // which passes the check and stores them, and then the outer call stores the same
                // 40.
                if (newValue.length() > 40) {
                    new ToastDialogBuilder(adapter.getContext())
                            .setMessage(R.string.course_content_message)
                            .setConfirmButtonText(R.string.close)
                            .create()
                            .show();
                    newValue = newValue.substring(0, 40);
                    holder.content.setText(newValue);
                    // Places the cursor after the trimmed text so typing continues at the end.
                    holder.content.setSelection(newValue.length());
                }
                item.setContent(newValue);
            }
        };
        // Kept in the tag so the next bindView on this view can find and remove it.
        holder.content.setTag(textWatcher);
        holder.content.addTextChangedListener(textWatcher);
        // The same selected-state and remedy-visibility rules are repeated in the two qualified
        // click listeners below, and they must stay in step. A finished tip hides the remedy row
        // and blanks its text.
        if (item.isFinished()) {
            holder.qualifiedTrue.setSelected(true);
            holder.qualifiedFalse.setSelected(false);
            holder.remedyLayout.setVisibility(View.GONE);
            holder.remedyDivider.setVisibility(View.GONE);
            holder.remedy.setText("");
        } else {
            holder.qualifiedTrue.setSelected(false);
            holder.qualifiedFalse.setSelected(true);
            holder.remedyLayout.setVisibility(View.VISIBLE);
            holder.remedyDivider.setVisibility(View.VISIBLE);
            // An unfinished tip shows the remedy label for its stored value, looked up through
            // Constants.Remedy.fromValue.
            holder.remedy.setText(Constants.Remedy.fromValue(item.getRemedy()));
        }
        holder.target.setText(Constants.Target.fromValue(item.getTarget()));
        holder.targetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                WheelDialogBuilder wheelDialogBuilder = new WheelDialogBuilder(v.getContext(),
                        new WheelAdapter(Constants.Target.texts(), Constants.Target.datas()),
                        new WheelDialogBuilder.WheelSelectListener() {
                            @Override
                            public void onWheelSelected(String text, long position) {
                                // The wheel's position argument is narrowed to int and stored as
                                // the target; the label shown is the picked text, not recomputed
                                // through fromValue.
                                item.setTarget((int) position);
                                holder.target.setText(text);
                            }
                        });
                wheelDialogBuilder.create().show();
            }
        });
        holder.remedyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                WheelDialogBuilder wheelDialogBuilder = new WheelDialogBuilder(v.getContext(),
                        new WheelAdapter(Constants.Remedy.texts(), Constants.Remedy.datas()),
                        new WheelDialogBuilder.WheelSelectListener() {
                            @Override
                            public void onWheelSelected(String text, long position) {
                                // Works like the target picker: the narrowed position becomes the
                                // remedy value and the picked text is shown.
                                item.setRemedy((int) position);
                                holder.remedy.setText(text);
                            }
                        });
                wheelDialogBuilder.create().show();
            }
        });
        holder.qualifiedTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Choosing yes clears only the remedy label, not the tip's remedy value, so
                // switching back to no shows the earlier remedy again.
                item.setFinished(true);
                holder.qualifiedTrue.setSelected(true);
                holder.qualifiedFalse.setSelected(false);
                holder.remedyLayout.setVisibility(View.GONE);
                holder.remedyDivider.setVisibility(View.GONE);
                holder.remedy.setText("");
            }
        });
        holder.qualifiedFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                item.setFinished(false);
                holder.qualifiedTrue.setSelected(false);
                holder.qualifiedFalse.setSelected(true);
                holder.remedyLayout.setVisibility(View.VISIBLE);
                holder.remedyDivider.setVisibility(View.VISIBLE);
                holder.remedy.setText(Constants.Remedy.fromValue(item.getRemedy()));
            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Deletion needs more than one row so the list never empties; with a single row,
                // the at_least_one_course toast is shown instead.
                if (adapter.getCount() > 1) {
                    new TwoButtonDialogBuilder(adapter.getContext())
                            .setMessage(R.string.delete_tip)
                            .setConfirmButton(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // Removes by the position captured when this row was bound,
                                    // then redraws so each remaining row is rebound with its
                                    // current position.
                                    adapter.removeItem(position);
                                    adapter.notifyDataSetChanged();
                                }
                            })
                            .create()
                            .show();
                } else {
                    new ToastDialogBuilder(adapter.getContext())
                            .setMessage(R.string.at_least_one_course).create().show();
                }

            }
        });
    }

    /**
     * Child views of one row, looked up once in createView and reused on each bind.
     */
    private static class ViewHolder {
        public EditText content;
        public TextView target;
        public ViewGroup targetLayout;
        public ViewGroup qualifiedTrue;
        public ViewGroup qualifiedFalse;
        public ViewGroup deleteLayout;
        public TextView remedy;
        public ViewGroup remedyLayout;
        public View remedyDivider;
    }

}
