package com.CustomLib.callback;

import android.os.AsyncTask;

/**
 * A task run by AdManager.runInBackground; cancel(true) stops it from reaching onPostExecute.
 */
public class BackgroundTask extends AsyncTask<Void, Void, Void> {
    private final TaskListener listener;

    public BackgroundTask(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // On a pool thread; BackgroundTask always passes true.
        listener.doInBackground(true);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // On the UI thread, only when the task was not cancelled.
        listener.onPostExecute(this);
    }
}
