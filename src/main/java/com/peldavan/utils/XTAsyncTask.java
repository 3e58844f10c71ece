/*
 * Stands in for XTAsyncTask of the in-house utils library (not in the first commit), written from
 * its callers here.
 */
package com.peldavan.utils;

import android.os.AsyncTask;

/**
 * A request with a loading dialog: the dialog shows on the main thread, loadVideoUrl runs on a
 * background thread (its callbacks arrive there), then the dialog goes.
 */
public abstract class XTAsyncTask {

    protected abstract void showLoadingDialog();

    protected abstract void loadVideoUrl();

    protected abstract void hideLoadingDialog();

    /**
     * Call on the main thread.
     */
    public void execute() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                showLoadingDialog();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                loadVideoUrl();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                hideLoadingDialog();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
