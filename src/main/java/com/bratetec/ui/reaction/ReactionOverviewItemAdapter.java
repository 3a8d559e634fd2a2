/*
 * Static helpers that inflate and bind one overview row. createView caches the row's child views
 * in a ViewHolder stored as the view's tag. bindView reads that tag to set the row text, show the
 * status icon for any nonzero status, and pass a tap on the row to the fragment's onStep with the
 * row's position.
 */
package com.bratetec.ui.reaction;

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

public class ReactionOverviewItemAdapter extends ParentItemAdapter {

    public static View createView(ViewGroup parent) {
        // Inflated without a parent, so layout params set on the row's root element are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_reaction_overview, null);
        ViewHolder vh = new ViewHolder();
        vh.content = (TextView) view.findViewById(R.id.content);
        vh.status = (ImageView) view.findViewById(R.id.status);
        vh.item = (ViewGroup) view.findViewById(R.id.item_layout);
        view.setTag(vh);
        return view;
    }

    public static void bindView(final int position, View view, final ReactionOverview reactionOverview, final ReactionOverviewFragment fragment) {
        if (reactionOverview != null) {
            ViewHolder vh = (ViewHolder) view.getTag();
            // A view without the holder tag is left unbound.
            if (vh != null) {
                vh.content.setText(reactionOverview.getContent());
                // For example, status 0 hides the icon and status 1 shows it.
                vh.status.setVisibility(reactionOverview.getStatus() == 0 ? View.GONE : View.VISIBLE);
                // A new listener is set on each bind, so a reused row reports the position it now
                // shows.
                vh.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        fragment.onStep(position);
                    }
                });
            }
        }
    }

    private static class ViewHolder {
        public ViewGroup item;
        public TextView content;
        public ImageView status;
    }
}
