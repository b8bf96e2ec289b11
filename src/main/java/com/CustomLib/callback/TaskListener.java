package com.CustomLib.callback;

/**
 * The two halves of a task started by AdManager.runInBackground: the work on a background thread,
 * then its finish on the UI thread. A cancelled task never reaches onPostExecute.
 */
public interface TaskListener {
    /**
     * isInBgThread is always true when called from BackgroundTask.
     */
    void doInBackground(boolean isInBgThread);

    void onPostExecute(BackgroundTask task);
}
