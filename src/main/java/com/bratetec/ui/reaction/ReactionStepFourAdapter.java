/*
 * Holds the homework rows of the fourth step, which can include a placeholder row marked empty
 * that carries a reason instead of homework. Binding goes to ReactionStepFourItemAdapter, which
 * receives this adapter so that a row can ask for its own removal through onItemRemove. Removal
 * asks for confirmation first, and when the last row is deleted the list falls back to a single
 * placeholder holding the default reason given at construction.
 */
package com.bratetec.ui.reaction;

import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.protocol.model.HomeworkInfo;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentAdapter;
import com.bratetec.ui.widget.dialog.TwoButtonDialogBuilder;

import java.util.List;

public class ReactionStepFourAdapter extends ParentAdapter<HomeworkInfo> {
    /**
     * The reason put on the placeholder that replaces the last deleted row.
     */
    private String mDefaultReason;

    public ReactionStepFourAdapter(BaseFragment fragment, String defaultReason) {
        super(fragment);
        mDefaultReason = defaultReason;
    }

    @Override
    public HomeworkInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return ReactionStepFourItemAdapter.createView(parent);
    }

    @Override
    protected void bindView(int position, View view) {
        ReactionStepFourItemAdapter.bindView(position, view, getItem(position), this);
    }

    @Override
    public void clearItem() {
        mList.clear();
    }

    @Override
    public HomeworkInfo removeItem(int position) {
        return mList.remove(position);
    }

    @Override
    public void addItem(HomeworkInfo item) {
        mList.add(item);
    }

    @Override
    public void addItem(List<HomeworkInfo> list) {
        if (!CollectionUtil.isEmpty(list)) {
            mList.addAll(list);
        }
    }

    /**
     * The position is captured when the dialog opens and used when confirm is tapped. For example,
     * with one row left, confirming leaves a count of 0, so a placeholder with mDefaultReason
     * becomes the only row.
     */
    public void onItemRemove(final int position) {
        new TwoButtonDialogBuilder(getContext())
                .setMessage(R.string.delete_tip)
                .setConfirmButton(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        removeItem(position);
                        notifyDataSetChanged();
                        if (getCount() == 0) {
                            addEmptyItem(mDefaultReason);
                        }
                    }
                })
                .create()
                .show();
    }

    public void addEmptyItem(String reason) {
        // Existing rows are dropped first, so the placeholder ends up as the sole row; three
        // homework rows, for example, become one placeholder.
        if (getCount() > 0) {
            clearItem();
        }
        HomeworkInfo item = new HomeworkInfo();
        item.setEmpty(true);
        item.setReason(reason);
        addItem(item);
        notifyDataSetChanged();
    }
}
