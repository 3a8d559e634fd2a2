/*
 * Receives list scroll events: before scrolling starts, idle, fling, and each scroll with its
 * visible range.
 */
package com.bratetec.ui.listener;

import android.widget.AbsListView;

public interface InternalScrollListener {
    void beforeScroll(int position);
    void onIdle();
    void onFling();
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
