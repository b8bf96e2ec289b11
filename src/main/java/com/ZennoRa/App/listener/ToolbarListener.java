package com.ZennoRa.App.listener;

/**
 * The editor's bottom bar (ToolsMasterBottom): one call for each button, and its measured height.
 */
public interface ToolbarListener {
    void onFrameClicked();

    void onStickerClicked();

    void onFilterClicked();

    void onTextClicked();

    void onBackgroundClicked();

    void onColorClicked();

    void onShareClicked();

    void onLayoutClicked();

    void onBorderClicked();

    /**
     * The height is in pixels and is reported once the bar has been measured.
     */
    void onBottomBarMeasured(int height);
}
