package com.ZennoRa.App.listener;

/**
 * A tap on an item of a photo or frame grid.
 */
public interface OnItemPickListener {
    void onPathPicked(String path);

    void onPositionSelected(int position);

    void onDismissed();
}
