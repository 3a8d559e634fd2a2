/*
 * Supplies a wheel with item texts and a numeric value for each item, taken from the values array
 * or, when there is none, from the item's position.
 */
package com.bratetec.ui.widget.wheel;

/**
 * Wheel items from an array of texts, each with a value: the given values, or the item's index.
 */
public class WheelAdapter implements WheelInterface {

    private final String[] mItems;
    private final long[] mValues;

    public WheelAdapter(String[] items) {
        this(items, null);
    }

    public WheelAdapter(String[] items, long[] values) {
        mItems = items;
        mValues = values;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    public int getMaximumLength() {
        // Starts at 0, so an empty array gives 0.
        int max = 0;
        for (String item : mItems) {
            max = Math.max(max, item.length());
        }
        return max;
    }

    @Override
    public String getItem(int index) {
        return mItems[index];
    }

    @Override
    public int getValuesCount() {
        return mValues == null ? mItems.length : mValues.length;
    }

    @Override
    public long getValue(int index) {
        // Without values the index is the value, so item 2 of a plain adapter gives 2.
        return mValues == null ? index : mValues[index];
    }
}
