/*
 * Holds the row width used by MultiAdapter: two items per row.
 */
package com.bratetec.ui.common;

public class MultiViewHolder {

    public static final int NUM_IMAGES_PER_ROW = 2;

}
