package com.CustomLib.callback;

/**
 * Work that AdManager runs on the UI thread, now (runWhenReady) or later (runDelayed).
 */
public interface AnimationCallback {
    /**
     * Runs on the main thread, once per post.
     */
    void run();
}
