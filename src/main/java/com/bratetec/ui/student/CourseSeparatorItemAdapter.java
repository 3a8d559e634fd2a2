/*
 * Builds and fills the header row that separates course groups in the student course list;
 * createView stores a holder in the view's tag and bindView reads it back to set the separator
 * text.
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
 * 学生课程模块，item,绑定数据
 *
 */
public class CourseSeparatorItemAdapter extends ParentItemAdapter {

    private static class ViewHolder {
        public TextView separatorText;
    }

    /**
     * 创建视图
     *
     * @param parent 父视图
     * @return 创建的视图
     */
    public static View createView(ViewGroup parent) {
        // Inflated without attaching to a parent; the holder kept in the tag saves a view lookup
        // on every later bind.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_course_separator, null);
        ViewHolder holder = new ViewHolder();
        holder.separatorText = (TextView) contentView.findViewById(R.id.separator_text);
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
        // A null course, or a view whose tag holds no holder, leaves the row unchanged.
        if (course != null) {
            ViewHolder holder = (ViewHolder) existingView.getTag();
            if (holder != null) {
                holder.separatorText.setText(course.getSeparatorText());
            }
        }
    }
}
