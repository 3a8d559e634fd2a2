/*
 * Shared pixel paddings for item adapters, each read from a dimension resource through
 * ViewUtil.getDimenPx.
 */
package com.bratetec.ui.common;

import com.bratetec.R;
import com.bratetec.tools.ViewUtil;

public class ParentItemAdapter {

    /**
     * Static, so resolved once when the class initializes and shared by every subclass; later
     * resource changes are not picked up.
     */
    protected static int padding = ViewUtil.getDimenPx(R.dimen.padding);
    protected static int paddingTiny = ViewUtil.getDimenPx(R.dimen.padding_tiny);
    protected static int paddingSmall = ViewUtil.getDimenPx(R.dimen.padding_small);
    protected static int paddingMid = ViewUtil.getDimenPx(R.dimen.padding_mid);
    protected static int paddingLarge = ViewUtil.getDimenPx(R.dimen.padding_large);
    protected static int paddingSuper = ViewUtil.getDimenPx(R.dimen.padding_super);
    protected static int paddingExtreme = ViewUtil.getDimenPx(R.dimen.padding_extreme);
    protected static int paddingBloody = ViewUtil.getDimenPx(R.dimen.padding_bloody);

}
