/*
 * Builds and fills the row view for one score entry. createView inflates the row layout, looks up
 * its text fields once, and stores them in a ViewHolder kept in the view's tag. bindView reads
 * that holder back and writes subject, teacher, content label, score, exam date and rank into it.
 * bindView therefore expects a view that came from createView.
 */
package com.bratetec.ui.student;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.protocol.model.ScoreInfo;
import com.bratetec.tools.Constants;
import com.bratetec.ui.common.ParentItemAdapter;

public class StudentScoreItemAdapter extends ParentItemAdapter {
	   
    public static View createView(ViewGroup parent) {
        // Inflated without a parent, so the row is not attached here; the caller places the
        // returned view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_student_score, null);
        ViewHolder holder = new ViewHolder();
        holder.name = (TextView)view.findViewById(R.id.name);
        holder.date = (TextView)view.findViewById(R.id.date);
        holder.title = (TextView)view.findViewById(R.id.title);
        holder.score = (TextView)view.findViewById(R.id.score);
        holder.examTime = (TextView)view.findViewById(R.id.exam_time);
        holder.rank = (TextView)view.findViewById(R.id.rank);
        holder.mItem = (ViewGroup)view.findViewById(R.id.item_layout);
        view.setTag(holder);

        return view;
    }

    public static void bindView(View convertView, ScoreInfo item) {
        // A null item, or a view with no holder in its tag, returns early and leaves whatever text
        // the row already showed.
        if(item == null){
            return;
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();
        if(holder == null){
            return;
        }
        // Subject and teacher are joined with full-width parentheses: subject S and teacher T give
        // "S（T）".
        holder.name.setText(item.getSubject() + "（"+ item.getTeacher() + "）");
        // The raw content value is mapped to its display label through
        // Constants.ContentType.fromValue.
        String qtype =  Constants.ContentType.fromValue(item.getContent());
        holder.title.setText(qtype);
        holder.score.setText(String.valueOf(item.getScore()));
        holder.examTime.setText("考试时间：" + item.getExamDate());
        // Rank is wrapped with the rank suffix, so rank 3 shows as "（3名）".
        holder.rank.setText("（" + item.getRank() + "名）");
    }

    /**
     * Caches the row's child views so bindView avoids repeated findViewById lookups.
     */
    private static class ViewHolder {
        public TextView name;
        public TextView date;
        public TextView title;
        public TextView score;
        public TextView examTime;
        public TextView rank;
        public ViewGroup mItem;
    }
}
