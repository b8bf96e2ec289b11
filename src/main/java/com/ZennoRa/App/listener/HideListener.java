package com.ZennoRa.App.listener;

/**
 * A tab tells its screen that it has been hidden.
 */
public interface HideListener {
    /**
     * TabColor calls this only when it goes from shown to gone.
     */
    void onHide();
}
