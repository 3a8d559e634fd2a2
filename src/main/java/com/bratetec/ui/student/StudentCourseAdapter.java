/*
 * Backs the student course list with TypedCourseInfo items and hands each row to a matching item
 * adapter: current courses, past courses, and separators for every other type. The item type
 * chooses both the view type reported to the list and which static createView/bindView pair is
 * used. As a result, recycled rows only return to the kind of item that built them.
 */
package com.bratetec.ui.student;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.protocol.model.TypedCourseInfo;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.common.ParentAdapter;

import java.util.List;

/**
 * 学生模块，列表的item配置数据
 *
 */
public class StudentCourseAdapter extends ParentAdapter<TypedCourseInfo> {

    public StudentCourseAdapter(BaseFragment context) {
        super(context);
    }

    @Override
    public TypedCourseInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The enum's value is the view type; the list expects it to be from 0 to
        // getViewTypeCount() - 1, so values must stay below the number of enum constants.
        return getItem(position).getItemType().getValue();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per ItemType constant.
        return TypedCourseInfo.ItemType.values().length;
    }

    @Override
    public void clearItem() {
        mList.clear();
    }

    @Override
    public void addItem(List<TypedCourseInfo> list) {
        // Null or empty lists are ignored; new items are appended after what is already there, in
        // order.
        if (!CollectionUtil.isEmpty(list)) {
            mList.addAll(list);
        }
    }

    @Override
    public void addItem(TypedCourseInfo course) {
        mList.add(course);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        TypedCourseInfo courseInfo = getItem(position);
        // Any type other than OnCourse or PastCourse gets a separator row.
        return courseInfo.getItemType() == TypedCourseInfo.ItemType.OnCourse ? OnCourseItemAdapter.createView(parent) :
                (courseInfo.getItemType() == TypedCourseInfo.ItemType.PastCourse ? PastCourseItemAdapter.createView(parent) : CourseSeparatorItemAdapter.createView(parent));
    }

    @Override
    protected void bindView(int position, View existingView) {
        TypedCourseInfo courseInfo = getItem(position);
        // Same dispatch as createView and must stay in step with it, because each item adapter
        // casts the tag to its own ViewHolder class.
        if (courseInfo.getItemType() == TypedCourseInfo.ItemType.OnCourse) {
            OnCourseItemAdapter.bindView(existingView, getItem(position));
        } else if (courseInfo.getItemType() == TypedCourseInfo.ItemType.PastCourse) {
            PastCourseItemAdapter.bindView(existingView, getItem(position));
        } else {
            CourseSeparatorItemAdapter.bindView(existingView, getItem(position));
        }
    }
}
