package com.bratetec.ui.widget.wheel;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * A scrolling picker over a WheelInterface's texts, built on NumberPicker (which shows three rows).
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setAdapter(WheelInterface adapter) {
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i);
        }
        // NumberPicker takes no empty range.
        if (items.length > 0) {
            setDisplayedValues(null);
            setMinValue(0);
            setMaxValue(items.length - 1);
            setDisplayedValues(items);
        }
        setWrapSelectorWheel(false);
    }

    /**
     * Index of the item in the middle row.
     */
    public int getCurrentItem() {
        return getValue();
    }
}
