/*
 * Backs a RecyclerView with a list that only grows. add appends items in arrival order, and
 * getItemCount reports the list's size. onCreateViewHolder inflates getLayout() into a
 * UniversalHolder for each row, and onBindViewHolder passes the item at that position to the
 * subclass's bindData.
 */
package com.drasato.ucan.uteacher.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with one row layout, getLayout(); bindData fills a row through its holder.
 */
public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleRecyclerAdapter.UniversalHolder> {
    protected final Context mContext;
    /**
     * add copies the given items into this list, so later changes to the caller's list do not
     * reach the rows.
     */
    protected final List<T> mData = new ArrayList<>();

    public SimpleRecyclerAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayout();

    protected abstract void bindData(UniversalHolder holder, T item, int position);

    /**
     * Appends the items and redraws; null adds nothing.
     */
    public void add(List<T> items) {
        if (items != null) {
            mData.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public UniversalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and attachToRoot false gives the row the RecyclerView's layout
        // params while leaving attaching to the RecyclerView.
        return new UniversalHolder(LayoutInflater.from(mContext).inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(UniversalHolder holder, int position) {
        bindData(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class UniversalHolder extends com.drasato.ucan.uteacher.widget.calendar.UniversalHolder {
        public UniversalHolder(View itemView) {
            super(itemView);
        }
    }
}
