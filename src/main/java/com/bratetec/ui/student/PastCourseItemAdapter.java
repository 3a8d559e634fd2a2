/*
 * Builds and fills the row for a finished course, with its name as the title and its year in the
 * right-hand text; the holder kept in the view's tag links createView to bindView.
 */
package com.bratetec.ui.student;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.protocol.model.TypedCourseInfo;
import com.bratetec.ui.common.ParentItemAdapter;

/**
 * 学生历史课程模块，item,绑定数据
 *
 */
public class PastCourseItemAdapter extends ParentItemAdapter {

    /**
     * 创建视图
     *
     * @param parent 父视图
     * @return 创建的视图
     */
    public static View createView(ViewGroup parent) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_past_course, null);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) contentView.findViewById(R.id.title);
        holder.rightText = (TextView) contentView.findViewById(R.id.right_text);
        holder.item = (ViewGroup) contentView.findViewById(R.id.item_layout);
        contentView.setTag(holder);
        return contentView;
    }

    /**
     * Binds only when the course is non-null and the view carries the holder set by createView;
     * otherwise the row keeps what it had.
     */
    public static void bindView(View view, TypedCourseInfo course) {
        if (course != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null) {
                holder.title.setText(course.getName());
                holder.rightText.setText(course.getYear());
            }
        }
    }

    /**
     * As a private nested class it is distinct from the ViewHolder classes of the other item
     * adapters, so a row must be bound by the adapter that created it.
     */
    private static class ViewHolder {
        public TextView title;
        public TextView rightText;
        public ViewGroup item;
    }

}
