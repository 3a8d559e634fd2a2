package com.bratetec.ui.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of a fragment's rows held in mList. getView creates a row with createView only
 * when there is none to reuse, then fills it with bindView.
 */
public abstract class ParentAdapter<T> extends BaseAdapter {
    protected List<T> mList = new ArrayList<>();
    protected BaseFragment mFragment;

    public ParentAdapter(BaseFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(position, parent);
        }
        bindView(position, convertView);
        return convertView;
    }

    /**
     * By default a plain text row.
     */
    protected View createView(int position, ViewGroup parent) {
        return new TextView(parent.getContext());
    }

    protected void bindView(int position, View convertView) {
        ((TextView) convertView).setText(String.valueOf(getItem(position)));
    }

    public List<T> getList() {
        return mList;
    }

    public Activity getContext() {
        return mFragment.getActivity();
    }

    public void clearItem() {
        mList.clear();
    }

    public void addItem(T item) {
        mList.add(item);
    }

    public void addItem(List<T> items) {
        if (items != null) {
            mList.addAll(items);
        }
    }

    public void addItem(int position, T item) {
        mList.add(position, item);
    }

    public Object removeItem(int position) {
        return mList.remove(position);
    }
}
