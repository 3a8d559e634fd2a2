/*
 * Holds one row of items with an int type and flags that mark the row as a separator or a gap.
 */
package com.bratetec.ui.model;

import java.util.ArrayList;
import java.util.List;

public class ItemRow<T> {

    private int mType;
    private List<T> mList;
    private boolean mIsSeparator;
    private boolean mIsGap;

    /**
     * Default capacity is two; the capacity only sizes the starting list, which grows as items are
     * added.
     */
    public ItemRow() {
        mList = new ArrayList<>(2);
    }

    public ItemRow(int capacity) {
        mList = new ArrayList<>(capacity);
    }

    public ItemRow(int capacity, int type) {
        mList = new ArrayList<>(capacity);
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Returns the live list, so changes made through it show in listSize. setList swaps the list
     * that add and listSize work on.
     */
    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = list;
    }

    public void add(T t) {
        mList.add(t);
    }

    public int listSize() {
        return mList.size();
    }

    public boolean isSeparator() {
        return mIsSeparator;
    }

    public void setSeparator(boolean isSeparator) {
        mIsSeparator = isSeparator;
    }

    public boolean isGap() {
        return mIsGap;
    }

    public void setGap(boolean gap) {
        mIsGap = gap;
    }
}
