package com.CustomLib.callback;

/**
 * Handed the task as soon as AdManager.runInBackground creates it, so the caller can cancel it.
 */
public interface TaskRegistrar {
    /**
     * Called before the task starts executing, on the caller's thread.
     */
    void onTaskCreated(BackgroundTask task);
}
