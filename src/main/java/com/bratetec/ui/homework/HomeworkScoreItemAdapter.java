/*
 * Builds and binds rows of the score picker. createView caches the icon, title, description and
 * clickable container in a ViewHolder set as the view's tag. bindView fills them from the row's
 * HomeworkScore, and a tap ends the activity with RESULT_OK and the score value under "score",
 * which HomeworkRemarkFragment reads in onActivityResult.
 */
package com.bratetec.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.tools.Constants;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.model.ScoreItem;

public class HomeworkScoreItemAdapter extends ParentItemAdapter {

    public static View createView(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(
                R.layout.layout_item_homework_score, null);
        ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.desc = (TextView) view.findViewById(R.id.desc);
        holder.item = (ViewGroup) view.findViewById(R.id.item_layout);

        view.setTag(holder);
        return view;
    }

    public static void bindView(View convertView, ScoreItem scoreItem, final Activity activity) {
        // Items without a score are skipped, which leaves a recycled view showing whatever it was
        // last bound to.
        if (scoreItem == null || scoreItem.getScore() == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            return;
        }
        // Final so the click listener can capture it; each bind replaces the listener, so a
        // recycled row returns its current score rather than an old one.
        final Constants.HomeworkScore score = scoreItem.getScore();
        holder.content.setText(score.getText());
        holder.desc.setText(score.getDesc());
        holder.icon.setImageResource(score.getIconRes());

        holder.item.setOnClickListener(new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Return the chosen score to the calling screen
                Intent intent = new Intent();
                // The key "score" and this int value must match what HomeworkRemarkFragment reads,
                // since it passes the value to HomeworkScore.fromValue.
                intent.putExtra("score", score.getValue());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    private static class ViewHolder {
        private ImageView icon;
        private TextView content;
        private TextView desc;
        public ViewGroup item;
    }
}
