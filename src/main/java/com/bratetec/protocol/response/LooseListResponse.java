package com.bratetec.protocol.response;

import java.util.List;

/**
 * One page of a list answer: its items, whether more follow and the cursor of the next page.
 */
public class LooseListResponse<T> {
    private List<T> mList;
    private boolean mHasNext;
    private String mNextCursor;

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = list;
    }

    public boolean hasNext() {
        return mHasNext;
    }

    public void setHasNext(boolean hasNext) {
        mHasNext = hasNext;
    }

    public String getNextCursor() {
        return mNextCursor;
    }

    public void setNextCursor(String nextCursor) {
        mNextCursor = nextCursor;
    }
}
