package com.ZennoRa.App.listener;

/**
 * A pick in the filter tab; index 3 names filter/filter3.png.
 */
public interface FilterListener {
    /**
     * The index counts like the file number, so index 1 is filter/filter1.png.
     */
    void onFilterSelected(int index);
}
