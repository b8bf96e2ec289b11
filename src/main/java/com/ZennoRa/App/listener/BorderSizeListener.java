package com.ZennoRa.App.listener;

/**
 * The border tab's three sliders.
 */
public interface BorderSizeListener {
    /**
     * Each value is the slider's progress, from 0 up to the maximum that TabBorder sets.
     */
    void onCollageCornerChanged(int corner);

    void onCollageSpaceChanged(int space);

    void onCollageBorderChanged(int border);
}
