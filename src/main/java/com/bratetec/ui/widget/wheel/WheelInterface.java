package com.bratetec.ui.widget.wheel;

/**
 * Data source for a wheel: display strings and long values, both read by index and counted
 * separately.
 */
public interface WheelInterface {
    /**
     *
     * @return the total number of items
     */
    int getItemsCount();

    /**
     *
     * @return the maximum length of item string
     */
    int getMaximumLength();

    /**
     *
     * @param index the item index
     * @return the item at the given index
     */
    String getItem(int index);

    /**
     *
     * @return the total number of values
     */
    int getValuesCount();

    /**
     *
     * @param index the item index
     * @return the item value at the given index
     */
    long getValue(int index);
}
