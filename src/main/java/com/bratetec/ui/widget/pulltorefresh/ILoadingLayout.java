/*
 * Lets the loading indicator's drawable be swapped.
 */
package com.bratetec.ui.widget.pulltorefresh;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setLoadingDrawable(Drawable imageDrawable);

}
