/*
 * Builds and fills the rows of the student list through static helpers that keep no state of their
 * own. createView inflates a row and stores its child views in a ViewHolder tag. bindView needs
 * that tag and fills it from a StudentInfo, the current tab and the row position. Tapping a row
 * opens StudentProfileFragment with the student and its school code in a Bundle.
 */
package com.bratetec.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.model.StudentInfo;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.student.StudentProfileFragment;

public class MyStudentItemAdapter extends ParentItemAdapter {

    public static View createView(ViewGroup vgParent) {
        LayoutInflater inflater = LayoutInflater.from(vgParent.getContext());
        // With a null root, the layout's own root layout attributes are not applied; the parent is
        // used only for its Context.
        View view = inflater.inflate(R.layout.layout_item_my_student, null);
        ViewHolder holder = new ViewHolder();
        holder.mIcon = (TextView) view.findViewById(R.id.icon);
        holder.mName = (TextView) view.findViewById(R.id.name);
        holder.mCourseLayout = (ViewGroup) view.findViewById(R.id.course_layout);
        holder.mProgress = (TextView) view.findViewById(R.id.course_progress);
        holder.mTotal = (TextView) view.findViewById(R.id.course_total);
        holder.mArrow = (ImageView) view.findViewById(R.id.arrow_right);
        holder.mItem = (ViewGroup) view.findViewById(R.id.item_layout);
        // Fixes the name column to a third of the screen width, for example 360 px on a 1080 px
        // screen.
        holder.mName.getLayoutParams().width = AppContext.getScreenWidth() / 3;
        view.setTag(holder);
        return view;
    }

    public static void bindView(final int position, View view, final StudentInfo item,
                                final boolean isGraduated, final Activity activity) {
        // A null item or an untagged view returns early, and the view keeps whatever it last
        // showed.
        if (null == item) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        if (null == holder) {
            return;
        }
        holder.mIcon.setText(item.getFirst());
        holder.mName.setText(item.getName());
        holder.mProgress.setText(String.valueOf(item.getRemain()));
        holder.mTotal.setText(String.valueOf(item.getTotal()));
        holder.mCourseLayout.setVisibility(isGraduated ? View.GONE : View.VISIBLE);
        // Icon colour cycles by position: 0 orange, 1 blue, 2 green, 3 orange again, and so on.
        switch (position % 3) {
            case 0:
                holder.mIcon.setBackgroundResource(R.drawable.orange_oval);
                break;

            case 1:
                holder.mIcon.setBackgroundResource(R.drawable.blue_oval);
                break;

            case 2:
                holder.mIcon.setBackgroundResource(R.drawable.green_oval);
                break;
        }
        // A fresh listener on every bind replaces the old one, so a reused row always opens the
        // student it currently shows.
        holder.mItem.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Bundle bundle = new Bundle();
                bundle.putSerializable("student", item);
                bundle.putString("school", item.getSchoolCode());
                FragmentUtils.navigateToNormalActivity(activity, new StudentProfileFragment(), bundle);
            }
        });
    }

    private static class ViewHolder {
        public TextView mIcon;
        public TextView mName;
        public ImageView mArrow;
        public TextView mProgress;
        public TextView mTotal;
        public ViewGroup mCourseLayout;
        public ViewGroup mItem;
    }
}
