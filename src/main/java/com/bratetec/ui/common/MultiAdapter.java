/*
 * Lays out BaseInfo items two per list row: each adapter position is one row, a List of up to
 * NUM_IMAGES_PER_ROW items kept in mRows beside the flat item list mList. addItem(List) appends to
 * both, topping up a short last row before chunking the rest with buildRows, and createView and
 * bindView hand each row to MultiItemAdapter. Counts, ids and getItem all work in rows, not items.
 */
package com.bratetec.ui.common;

import android.view.View;
import android.view.ViewGroup;

import com.bratetec.protocol.model.BaseInfo;
import com.bratetec.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiAdapter extends ParentAdapter<BaseInfo> {

    protected List<List<BaseInfo>> mRows = new ArrayList<>();

    public MultiAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void addItem(BaseInfo baseInfo) {
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return MultiItemAdapter.createView(parent);
    }

    @Override
    protected void bindView(int position, View convertView) {
        MultiItemAdapter.bindView(position, mFragment, convertView, mRows.get(position));
    }

    /**
     * Returns null for empty input; otherwise chunks in order, so a,b,c,d,e gives [a,b],[c,d],[e],
     * with the final row possibly short.
     */
    public List<List<BaseInfo>> buildRows(List<BaseInfo> list) {
        List<List<BaseInfo>> rows = null;
        if (!CollectionUtil.isEmpty(list)) {
            rows = new ArrayList<>();
            List<BaseInfo> row = null;
            int index = 0;
            for (BaseInfo item : list) {
                if (row == null || index % MultiViewHolder.NUM_IMAGES_PER_ROW == 0) {
                    if (row != null) {
                        index = 0;
                        rows.add(row);
                    }
                    row = new ArrayList<>();
                }
                row.add(item);
                index++;
            }
            // Add the last row.
            rows.add(row);
        }
        return rows;
    }

    @Override
    public void clearItem() {
        mList.clear();
        mRows.clear();
    }

    @Override
    public Object removeItem(int position) {
        // Drops a whole row and returns it; mList is left unchanged.
        return mRows.remove(position);
    }

    @Override
    public void addItem(List<BaseInfo> items) {
        if (!CollectionUtil.isEmpty(items)) {
            List<BaseInfo> lastRow = null;
            if (!CollectionUtil.isEmpty(mList) && !CollectionUtil.isEmpty(mRows)) {
                lastRow = mRows.get(mRows.size() - 1);
            }
            // mList gets every new item before the first one may be moved into the last row, so
            // the flat list stays complete.
            mList.addAll(items);
            if (!CollectionUtil.isEmpty(lastRow) && lastRow.size() < MultiViewHolder.NUM_IMAGES_PER_ROW) {
                // Moves one item out of the caller's list, which loses its first element; with
                // two-item rows one item fills the gap.
                lastRow.add(items.get(0));
                items.remove(0);
            }
            List<List<BaseInfo>> rows = buildRows(items);
            if (!CollectionUtil.isEmpty(rows)) {
                mRows.addAll(rows);
            }
        }
    }

    @Override
    public void addItem(int position, BaseInfo baseInfo) {
        List<BaseInfo> item = new ArrayList<>(1);
        item.add(baseInfo);
        // Inserts a one-item row at position without touching mList.
        mRows.add(position, item);
    }

    public String getFirstDataId() {
        if (!CollectionUtil.isEmpty(mRows)) {
            List<BaseInfo> row = mRows.get(0);
            if (!CollectionUtil.isEmpty(row)) {
                BaseInfo baseInfo = row.get(0);
                if (baseInfo != null) {
                    return baseInfo.getId();
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return getRowCount();
    }

    public int getRowCount() {
        return mRows.size();
    }

    @Override
    public List<BaseInfo> getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < getRowCount() ? mRows.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
