/*
 * Builds and fills list rows for homework entries. createView inflates the row layout and caches
 * its child views in a ViewHolder stored as the view's tag. bindView later reads that tag to show
 * a HomeworkInfo's date, student, status text and status colour. Tapping a row opens
 * HomeworkDetailFragment with the homework id, student id and student name, except on the absent
 * tab, where the row also has no right arrow.
 */
package com.bratetec.ui.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.protocol.model.HomeworkInfo;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.ui.common.ParentItemAdapter;

public class HomeworkItemAdapter extends ParentItemAdapter {

    public static View createView(ViewGroup container) {
        // Passing null as the parent means the layout root's own layout params are not applied
        // when inflating.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_item_homework,
                null);
        ViewHolder holder = new ViewHolder();
        holder.mTime = (TextView) view.findViewById(R.id.time);
        holder.mStudent = (TextView) view.findViewById(R.id.name);
        holder.mStatus = (TextView) view.findViewById(R.id.status);
        holder.mItem = (ViewGroup) view.findViewById(R.id.item_layout);

        view.setTag(holder);
        return view;
    }

    public static void bindView(View convertView, final HomeworkInfo homework, final HomeworkFragment fragment) {
        if (homework == null) {
            return;
        }
        // A view whose tag was never set returns null here and is left unbound.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            return;
        }
        final boolean isAbsent = fragment.getTabType() == HomeworkFragment.TabType.Absent;

        holder.mTime.setText(homework.getDate());
        holder.mStudent.setText(homework.getStudent());
        holder.mStatus.setText(homework.getStatusDesc());
        // Resource id 0 clears that drawable slot, so absent rows show no end arrow while all
        // others show arrow_right.
        holder.mStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isAbsent ? 0 : R.drawable.arrow_right, 0);
        holder.mStatus.setTextColor(homework.getStatusColor());

        holder.mItem.setOnClickListener(new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Absent entries have no detail page
                if (!isAbsent) {
                    Bundle bundle = new Bundle();
                    // These key names are what the detail screen receives in its bundle, so any
                    // rename must be made on both sides.
                    bundle.putString("homework", homework.getId());
                    bundle.putString("student", homework.getUserId());
                    bundle.putString("studentName", homework.getStudent());
                    FragmentUtils.navigateToNormalActivity(fragment.getActivity(),
                            new HomeworkDetailFragment(), bundle);
                }
            }
        });

    }

    private static class ViewHolder {
        private TextView mTime;
        private TextView mStudent;
        private TextView mStatus;
        public ViewGroup mItem;
    }
}
