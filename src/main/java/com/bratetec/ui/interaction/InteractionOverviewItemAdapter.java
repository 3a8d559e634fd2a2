/*
 * Builds and fills the rows of the feedback overview list through static helpers. createView
 * inflates a row and caches its text, status icon and clickable container in a ViewHolder tag.
 * bindView writes a ReactionOverview into those views and routes a tap to the fragment's onStep
 * with the row position.
 */
package com.bratetec.ui.interaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.model.ReactionOverview;

/**
 * 互动反馈 概览 item adapter
 */
public class InteractionOverviewItemAdapter extends ParentItemAdapter {

    public static View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_reaction_overview, null);
        ViewHolder holder = new ViewHolder();
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.status = (ImageView) view.findViewById(R.id.status);
        holder.item = (ViewGroup) view.findViewById(R.id.item_layout);
        view.setTag(holder);
        return view;
    }

    public static void bindView(final int position, View view, ReactionOverview item, final
    InteractionOverviewFragment fragment) {
        // Skips a null item or a view without a holder; the status icon shows for any nonzero
        // status. A new listener is set on every bind, so a recycled view reports its current
        // position.
        if (item == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            holder.content.setText(item.getContent());
            holder.status.setVisibility(item.getStatus() == 0 ? View.GONE : View.VISIBLE);
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    fragment.onStep(position);
                }
            });
        }
    }

    private static class ViewHolder {
        public TextView content;

        public ImageView status;
        
        public ViewGroup item;
    }

}
