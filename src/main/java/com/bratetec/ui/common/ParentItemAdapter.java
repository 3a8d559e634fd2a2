package com.bratetec.ui.common;

import com.bratetec.tools.ViewUtil;

public class ParentItemAdapter {

    /**
     * These sizes are read once when the class is first loaded, so later resource or density
     * changes are not picked up.
     */
    protected static int padding = ViewUtil.getDimenPx(2131361995);
    protected static int paddingTiny = ViewUtil.getDimenPx(2131362000);
    protected static int paddingSmall = ViewUtil.getDimenPx(2131361997);
    protected static int paddingMid = ViewUtil.getDimenPx(2131361996);
    protected static int paddingLarge = ViewUtil.getDimenPx(2131361991);
    protected static int paddingSuper = ViewUtil.getDimenPx(2131361998);
    protected static int paddingExtreme = ViewUtil.getDimenPx(2131361986);
    protected static int paddingBloody = ViewUtil.getDimenPx(2131361983);

}
