/*
 * Shows a list of TeachPlanDetailItem entries, one item_plan_info_now row each, with the entry's
 * name as the title and its content beneath. The list is held by reference, so changes made to it
 * appear only after the adapter is notified.
 */
package com.drasato.ucan.uteacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetec.R;
import com.drasato.ucan.uteacher.entity.TeachPlanDetailItem;

import java.util.List;

/**
 * 当前体系
 */
public class PlanNowAdapter extends RecyclerView.Adapter<PlanNowAdapter.MyViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never reached.
     */
    private List<TeachPlanDetailItem> mdata;
    private Context mContext;

    public PlanNowAdapter(List<TeachPlanDetailItem> data, Context context) {
        this.mdata = data;
        this.mContext = context;

    }

    @Override
    public PlanNowAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies the row root's layout params.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_plan_info_now, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position is always below mdata.size() because getItemCount bounds it.
        holder.tv_title.setText(mdata.get(position).getName());
        holder.tv_content1.setText(mdata.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mdata == null ? 0 : mdata.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_content1;
        TextView tv_content2;

        public MyViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_plan_info_item_title);
            tv_content1= (TextView) view.findViewById(R.id.tv_plan_info_item_content1);
            tv_content2= (TextView) view.findViewById(R.id.tv_plan_info_item_content2);
        }
    }

}
