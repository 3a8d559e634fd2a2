// Stand-in for the FlowLayout library's TagFlowLayout: a FlowLayout of tags from a TagAdapter. A tap
// toggles a tag; with a maximum of 1 the old tag is unselected before the new one is selected, with
// a larger maximum taps beyond it are ignored, and a negative maximum (the default) means no limit.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter mAdapter;
    private int mMaxSelectCount = -1;
    private final Set<Integer> mSelected = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        mMaxSelectCount = count;
    }

    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        adapter.mLayout = this;
        render();
    }

    @SuppressWarnings("unchecked")
    void render() {
        removeAllViews();
        mSelected.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View view = mAdapter.getView(this, i, mAdapter.getItem(i));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(view);
        }
        for (Object position : mAdapter.mCheckedPosList) {
            int i = (Integer) position;
            if (i < getChildCount()) {
                mSelected.add(i);
                mAdapter.onSelected(i, getChildAt(i));
            }
        }
    }

    private void toggle(int position) {
        if (mSelected.remove(position)) {
            mAdapter.unSelected(position, getChildAt(position));
            return;
        }
        if (mMaxSelectCount == 1 && mSelected.size() == 1) {
            int old = mSelected.iterator().next();
            mSelected.clear();
            mAdapter.unSelected(old, getChildAt(old));
        } else if (mMaxSelectCount > 0 && mSelected.size() >= mMaxSelectCount) {
            return;
        }
        mSelected.add(position);
        mAdapter.onSelected(position, getChildAt(position));
    }
}
