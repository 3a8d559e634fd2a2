/*
 * Builds and fills the list row for a course the student is currently taking, showing its name,
 * class, location, year and a progress graph of completed against total. createView looks up the
 * child views once and keeps them in a ViewHolder tag. bindView, called for new and recycled rows,
 * reads that holder back and writes the course's values into it.
 */
package com.bratetec.ui.student;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.protocol.model.TypedCourseInfo;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.widget.graph.PercentGraphView;

/**
 * 学生的课程，在读课程的item,绑定数据
 *
 */
public class OnCourseItemAdapter extends ParentItemAdapter {

    private static class ViewHolder {
        public TextView label;
        public TextView course;
        public TextView classno;
        public TextView location;
        public TextView date;
        public PercentGraphView progress;
        public ViewGroup item;
    }

    /**
     * 创建视图
     *
     * @param parent 父视图
     * @return 创建的视图
     */
    public static View createView(ViewGroup parent) {
        // Each child is found once here; later binding goes only through the holder.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_on_course, null);
        ViewHolder holder = new ViewHolder();
        holder.label = (TextView) contentView.findViewById(R.id.label);
        holder.course = (TextView) contentView.findViewById(R.id.course);
        holder.classno = (TextView) contentView.findViewById(R.id.classno);

        holder.location = (TextView) contentView.findViewById(R.id.location);
        holder.date = (TextView) contentView.findViewById(R.id.date);
        holder.progress = (PercentGraphView) contentView.findViewById(R.id.progress);
        holder.item = (ViewGroup) contentView.findViewById(R.id.item_layout);
        contentView.setTag(holder);
        return contentView;
    }


    /**
     * 绑定视图
     *
     * @param existingView 已存在的视图
     * @param course       实体数据
     */
    public static void bindView(View existingView, TypedCourseInfo course) {
        // Does nothing for a null course or for a view whose tag holds no holder, so the row keeps
        // its old text.
        if (course != null) {
            ViewHolder holder = (ViewHolder) existingView.getTag();
            if (holder != null) {
                holder.course.setText(course.getName());
                String classno = course.getClazz();
                // A null or empty class name clears the field, so a recycled row never keeps the
                // class of the course it showed before.
                if(classno != null && !"".equals(course.getClazz()) ){
                    holder.classno.setText(course.getClazz());
                }else {
                    holder.classno.setText("");
                }
                holder.location.setText(course.getLocation());
                // The date field shows the course's year.
                holder.date.setText(course.getYear());
                // The graph gets the total and completed counts as a pair, in that order.
                holder.progress.setValue(course.getTotal(), course.getComplete());
            }
        }
    }
}
