package com.drasato.ucan.uteacher.adapter;

import android.content.Context;

import com.drasato.ucan.uteacher.entity.TeachPlanDetailItem;

import java.util.List;

/**
 * 方案建议: the plan's advice rows (title and content), drawn like PlanNowAdapter's.
 */
public class PlanProAdapter extends PlanNowAdapter {

    public PlanProAdapter(List<TeachPlanDetailItem> data, Context context) {
        super(data, context);
    }
}
