/*
 * Lists the homework rows of step four as HomeworkInfo items. Creating and binding each row view
 * is delegated to the static helpers of InteractionStepFourItemAdapter. A row flagged empty holds
 * only a reason and stands for "no homework". This adapter keeps that row as the only item
 * whenever it is present.
 */
package com.bratetec.ui.interaction;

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

public class InteractionStepFourAdapter extends ParentAdapter<HomeworkInfo> {
    /**
     * Reason given to the placeholder row that appears after the user deletes the last real row.
     */
    private String mDefaultReason;

    public InteractionStepFourAdapter(BaseFragment context, String reason) {
        super(context);
        this.mDefaultReason = reason;
    }

    @Override
    public HomeworkInfo getItem(int position) {
        return mList.get(position);
    }


    @Override
    protected View createView(int position, ViewGroup viewGroup) {
        return InteractionStepFourItemAdapter.createView(viewGroup);
    }

    @Override
    protected void bindView(int position, View view) {
        // The adapter itself is passed to the row binder, so row controls can call back into it,
        // for example through onItemRemove.
        InteractionStepFourItemAdapter.bindView(position, view, getItem(position), this);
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
        // Null or empty lists, as judged by CollectionUtil.isEmpty, are skipped.
        if (!CollectionUtil.isEmpty(list)) {
            mList.addAll(list);
        }
    }

    public void onItemRemove(final int position) {
        // Deletion waits for the user to confirm in the dialog. After the row is removed, an empty
        // list is refilled with one placeholder row carrying mDefaultReason, so the list never
        // stays blank.
        new TwoButtonDialogBuilder(getContext()).setMessage(R.string.delete_tip).setConfirmButton(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                removeItem(position);
                notifyDataSetChanged();
                if (getCount() == 0) {
                    addEmptyItem(mDefaultReason);
                }
            }
        }).create().show();
    }

    public void addEmptyItem(String reason) {
        // Existing rows are cleared first, so the placeholder row is the only item afterwards.
        if (getCount() >0) {
            clearItem();
        }
        HomeworkInfo item = new HomeworkInfo();
        item.setEmpty(true);
        item.setReason(reason);
        addItem(item);
        notifyDataSetChanged();
    }
}
