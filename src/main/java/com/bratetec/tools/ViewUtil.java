/*
 * View helpers on the application context's resources: new view ids, dimension resources in
 * pixels, and dp converted to pixels.
 */
package com.bratetec.tools;

import android.util.TypedValue;

import com.bratetec.primary.AppContext;
import com.drasato.ucan.uteacher.common.utils.ViewUtils;

public class ViewUtil {

    public static int generateViewId() {
        return ViewUtils.generateViewId();
    }

    /**
     * The dimension resource in whole pixels.
     */
    public static int getDimenPx(int dimenRes) {
        return AppContext.getResources().getDimensionPixelSize(dimenRes);
    }

    public static float dpToPx(float dp) {
        // The display density scales the value, e.g. 8dp at density 2.0 gives 16f, and the float
        // is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.getResources().getDisplayMetrics());
    }
}
