package com.bratetec.ui.homework;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.protocol.model.HomeworkInfo;
import com.bratetec.ui.common.ParentAdapter;

/**
 * Homework rows of HomeworkFragment, drawn by HomeworkItemAdapter.
 */
public class HomeworkAdapter extends ParentAdapter<HomeworkInfo> {

    public HomeworkAdapter(HomeworkFragment fragment) {
        super(fragment);
    }

    @Override
    public HomeworkInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return HomeworkItemAdapter.createView(parent);
    }

    @Override
    protected void bindView(int position, View view) {
        HomeworkItemAdapter.bindView(view, getItem(position), (HomeworkFragment) mFragment);
    }
}
