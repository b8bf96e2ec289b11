package com.ZennoRa.App.listener;

/**
 * A pick in the layout tab; index 2 names layout/&lt;count&gt;/2.png.
 */
public interface LayoutSelectListener {
    /**
     * The same index names a different file for each photo count.
     */
    void onLayoutSelected(int index);
}
