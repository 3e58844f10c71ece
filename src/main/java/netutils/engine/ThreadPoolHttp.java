/*
 * Stands in for ThreadPoolHttp of the in-house netutils library (not in the first commit), written
 * from its callers here.
 */
package netutils.engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import android.os.SystemClock;

import netutils.core.AsyncTask;
import netutils.http.RequestCallBack;
import netutils.http.RequestParams;

/**
 * File downloads on a small thread pool of its own: POOL_SIZE at a time, the rest wait their turn
 * in order. The pool's threads end when idle, so an instance may be made per use.
 */
public class ThreadPoolHttp {

    /**
     * Used as both core and maximum size; with the unbounded queue below the pool never grows past
     * this, so a third download waits in FIFO order until one of the two running ones ends.
     */
    public static final int POOL_SIZE = 2;

    /**
     * Shared by every instance, so thread names stay unique in the process: getAndIncrement hands
     * out 1, then 2, and so on.
     */
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger(1);

    /**
     * 文本请求的字符集
     */
    protected String charset = "utf-8";

    protected final ThreadPoolExecutor executor;

    public ThreadPoolHttp() {
        // Core equals maximum, with 30 s keep-alive and an unbounded LinkedBlockingQueue: queued
        // tasks are never rejected, they only wait.
        executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ThreadPoolHttp #" + THREAD_COUNT.getAndIncrement());
                // Daemon threads do not keep the JVM alive on their own.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Since core equals maximum, without this the two threads would stay forever; with it both
        // end after 30 s idle, which is what lets a new instance be made per use without idle
        // threads piling up.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * url with params appended as an encoded query ("?" or "&amp;" as the url needs); url itself
     * when there are none.
     */
    public String getUrlWithQueryString(String url, RequestParams params) {
        // A null or empty map gives the url back unchanged, so no stray "?" is added.
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        builder.append(url.contains("?") ? "&" : "?");
        // Puts "&" only between pairs, never before the first one or after the last.
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                builder.append("&");
            }
            first = false;
            builder.append(encode(entry.getKey())).append("=").append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private String encode(String value) {
        try {
            // A null value is encoded as empty, giving "name=".
            return URLEncoder.encode(value == null ? "" : value, charset);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Downloads url into the file at target (replaced when present); the callback hears of it on
     * the main thread, onSuccess with the file.
     */
    public void download(String url, String target, RequestCallBack<File> callBack) {
        // The order url, target matches params[0] and params[1] in doInBackground; this call only
        // queues the task and returns at once.
        new FileDownloadTask(callBack).executeOnExecutor(executor, url, target);
    }

    /**
     * Each code is the first element of a publishProgress array; onProgressUpdate switches on it
     * to choose the callback and how to read the rest.
     */
    private static final int UPDATE_START = 1;
    private static final int UPDATE_LOADING = 2;
    private static final int UPDATE_FAILURE = 3;
    private static final int UPDATE_SUCCESS = 4;

    private static class FileDownloadTask extends AsyncTask<String, Object, Object> {

        private final RequestCallBack<File> callBack;
        /**
         * Starts at 0 while uptimeMillis counts from boot, so the first chunk is reported at once
         * whenever the device has been up longer than the rate.
         */
        private long lastLoading;

        FileDownloadTask(RequestCallBack<File> callBack) {
            this.callBack = callBack;
        }

        @Override
        protected Object doInBackground(String... params) {
            String url = params[0];
            File file = new File(params[1]);
            // Published before connecting; all posts go to the main looper in order, so onStart
            // always comes before any onLoading, onSuccess or onFailure.
            publishProgress(UPDATE_START);
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                conn.setRequestMethod("GET");
                // Asks for an uncompressed body so getContentLength counts the same bytes the loop
                // reads, which the short-read check below depends on.
                conn.setRequestProperty("Accept-Encoding", "identity");
                int code = conn.getResponseCode();
                // Returns before the file is opened, so an existing target is left as it was.
                if (code >= 300) {
                    publishProgress(UPDATE_FAILURE, new IOException("response status error code:" + code), code,
                            "response status error code:" + code);
                    return null;
                }
                // -1 when the server gives no length.
                long count = conn.getContentLength();
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    // If the folder cannot be made, opening the file below throws and the catch
                    // reports the failure.
                    parent.mkdirs();
                }
                InputStream in = conn.getInputStream();
                OutputStream out;
                try {
                    // false truncates, so an existing file is replaced rather than appended to.
                    out = new FileOutputStream(file, false);
                } catch (IOException e) {
                    // Closes the body stream before rethrowing; the finally below still
                    // disconnects.
                    in.close();
                    throw e;
                }
                long current = 0;
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        loading(count, current, false);
                    }
                } finally {
                    // Both streams close even when read or write throws.
                    out.close();
                    in.close();
                }
                // Example: count 1000 and current 600 ends in a failure with code 0; an unknown
                // length (-1) skips the check.
                if (count > 0 && current < count) {
                    throw new IOException("connection closed at " + current + " of " + count + " bytes");
                }
                // force bypasses the rate, so the final byte count always reaches onLoading.
                loading(count, current, true);
                publishProgress(UPDATE_SUCCESS, file);
            } catch (Exception e) {
                // Any exception is reported with code 0 and its message, which may be null.
                publishProgress(UPDATE_FAILURE, e, 0, e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        private void loading(long count, long current, boolean force) {
            if (callBack == null || !callBack.isProgress()) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // Example with rate 1000: a report at 5000 ms, a chunk at 5400 skipped, the next at
            // 6000 or later sent.
            if (force || now - lastLoading >= callBack.getRate()) {
                lastLoading = now;
                publishProgress(UPDATE_LOADING, count, current);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onProgressUpdate(Object... values) {
            // Progress is still posted with a null callback; it is simply dropped here.
            if (callBack == null) {
                return;
            }
            switch ((Integer) values[0]) {
                case UPDATE_START:
                    callBack.onStart();
                    break;
                case UPDATE_LOADING:
                    // count and current are long locals, boxed to Long by publishProgress, which
                    // is what these casts expect.
                    callBack.onLoading((Long) values[1], (Long) values[2]);
                    break;
                case UPDATE_FAILURE:
                    // The code was boxed to Integer when published.
                    callBack.onFailure((Throwable) values[1], (Integer) values[2], (String) values[3]);
                    break;
                case UPDATE_SUCCESS:
                    callBack.onSuccess((File) values[1]);
                    break;
                default:
                    break;
            }
        }
    }
}
