/*
 * Lists the lesson schedule of a teaching plan, one item_plan_info_res row per LessonListBean.
 * Each row shows an optional title and divider, controlled by fields of the bean. It then shows
 * the class range, the teaching content and the key points as labelled text. Visibility is set in
 * both branches, so a recycled row never keeps the title or line of the item it showed before.
 */
package com.drasato.ucan.uteacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetec.R;
import com.drasato.ucan.uteacher.entity.TeachPlanDetail;

import java.util.List;

/**
 * 课时安排
 */
public class PlanResAdapter extends RecyclerView.Adapter<PlanResAdapter.MyViewHolder> {
    private List<TeachPlanDetail.TargetPlanBean.LessonListBean> mdata;
    private Context mContext;

    public PlanResAdapter(List<TeachPlanDetail.TargetPlanBean.LessonListBean> data, Context context) {
        this.mdata = data;
        this.mContext = context;

    }

    @Override
    public PlanResAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_plan_info_res, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The bean is read once and reused for every field below.
        TeachPlanDetail.TargetPlanBean.LessonListBean bean = mdata.get(position);
        String title = bean.getLessonTitle();
        boolean isVisibleLine = bean.isVisibleLine();
        // A null or empty title makes the header GONE, so it takes no space in the row.
        if (TextUtils.isEmpty(title)) {
            holder.tv_title.setVisibility(View.GONE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(bean.getLessonTitle());
        }
        // The divider follows the bean's own flag, independent of whether a title is shown.
        if (isVisibleLine) {
            holder.tv_line.setVisibility(View.VISIBLE);
        } else{
            holder.tv_line.setVisibility(View.GONE);
        }

        // Concatenation turns both values into text, for example start 3 and end 5 give 第3节—第5节.
        holder.tv_content1.setText("第" + bean.getClassStart() + "节—第" + bean.getClassEnd() + "节");
        // The values are appended exactly as the getters return them, behind fixed labels.
        holder.tv_content2.setText("教学内容：" + bean.getContentCourses());
        holder.tv_content3.setText("重难点：" + bean.getClassDifficulty());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than throwing.
        return mdata == null ? 0 : mdata.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_content1;
        TextView tv_content2;
        TextView tv_content3;
        TextView tv_line;

        public MyViewHolder(View view) {
            super(view);
            // All five views are looked up once per holder, and onBindViewHolder reuses them on
            // every bind.
            tv_title = (TextView) view.findViewById(R.id.tv_plan_info_item_des_title);
            tv_content1 = (TextView) view.findViewById(R.id.tv_plan_info_item_des_content1);
            tv_content2 = (TextView) view.findViewById(R.id.tv_plan_info_item_des_content2);
            tv_content3 = (TextView) view.findViewById(R.id.tv_plan_info_item_des_content3);
            tv_line = (TextView) view.findViewById(R.id.tv_plan_info_item_des_line);
        }
    }

}
