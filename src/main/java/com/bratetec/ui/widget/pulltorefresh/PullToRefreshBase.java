package com.bratetec.ui.widget.pulltorefresh;

import android.view.View;

/**
 * Pull-to-refresh view base; here only its event types, which the pull event listeners use.
 */
public abstract class PullToRefreshBase<V extends View> {

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }
}
