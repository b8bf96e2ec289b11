package com.ZennoRa.App.listener;

/**
 * The screen behind the top bar (ToolsTop): its back button and its save button.
 */
public interface ActivityCallback {
    /**
     * Unlike onTopBarSave, this has no default, so every screen with the top bar must answer its
     * back button.
     */
    void handleBack();

    /**
     * Screens that hide the save button need not answer it.
     */
    default void onTopBarSave() {
    }
}
