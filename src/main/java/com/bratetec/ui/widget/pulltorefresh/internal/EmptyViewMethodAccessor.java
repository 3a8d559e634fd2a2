/*
 * Exposes a view's public and internal empty-view setters.
 */
package com.bratetec.ui.widget.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    void setEmptyView(View view);

    void setEmptyViewInternal(View view);

}
