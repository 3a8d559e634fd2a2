/*
 * Shows each teaching plan as a row with its name, its subject and teacher, and its make time cut
 * down from a full timestamp to a date.
 */
package com.drasato.ucan.uteacher.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratetec.R;
import com.drasato.ucan.uteacher.entity.RespTeachPlanList;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TeachPlanListAdapter extends BaseQuickAdapter<RespTeachPlanList.TeachingPlan.Plan, BaseViewHolder> {

    /**
     * ori parses the plan's make time and sdf rewrites it as year, month and day only, dropping
     * the clock part.
     */
    SimpleDateFormat ori=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public TeachPlanListAdapter() {
        super(R.layout.item_teach_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, RespTeachPlanList.TeachingPlan.Plan item) {
        String time = null;
        // If the make time does not match ori, the exception is printed and time stays null, and
        // that null is passed to the time view.
        try {
            time = sdf.format(ori.parse(item.getMakeTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Subject and teacher share one view, joined by a middle dot.
        helper.setText(R.id.title, item.getPlanName())
                .setText(R.id.subjectAndTeacher, item.getSubjectName()+"·"+item.getTeacherName())
                .setText(R.id.time, time);

    }
}
