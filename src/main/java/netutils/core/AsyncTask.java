/*
 * Stands in for AsyncTask of the in-house netutils library (not in the first commit), written from
 * its callers here.
 */
package netutils.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Background work on a given executor with its progress handed to the main thread, in the order it
 * was published. Unlike android.os.AsyncTask, progress published after cancel still arrives, so a
 * stopped task can report why it stopped.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private volatile boolean cancelled = false;

    /**
     * 后台线程执行
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * 主线程执行，收到 publishProgress 的值
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Runs doInBackground on exec; a task cancelled before its turn does not run.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, final Params... params) {
        exec.execute(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    doInBackground(params);
                }
            }
        });
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    /**
     * Marks the task cancelled. A task not yet started never runs; a running one stops through its
     * own stop flags, so no thread is interrupted.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean wasCancelled = cancelled;
        cancelled = true;
        return !wasCancelled;
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
