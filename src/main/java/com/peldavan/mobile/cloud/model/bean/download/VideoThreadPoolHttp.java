/*
 * Starts file downloads on the thread pool inherited from ThreadPoolHttp and returns the
 * VideoHttpHandler that runs each one. Three overloads fill in defaults (no request params, or no
 * resume) and pass everything to the six-argument form. That form merges the params into the URL,
 * builds a handler with the inherited charset and runs it on the inherited executor.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import java.io.File;

import netutils.engine.ThreadPoolHttp;
import netutils.http.RequestCallBack;
import netutils.http.RequestParams;

/**
 * @名称：线程池Http
 */

public class VideoThreadPoolHttp extends ThreadPoolHttp {


    public VideoHttpHandler<File> download(String url, String target, int downloadId,
                                      RequestCallBack<File> callback) {
        // Resume stays off here; use the overload with autoResume to continue a partly written
        // target file.
        return download(url, null, target, false, downloadId, callback);
    }

    public VideoHttpHandler<File> download(String url, String target, int downloadId,
                                      boolean autoResume, RequestCallBack<File> callback) {
        return download(url, null, target, autoResume, downloadId, callback);
    }

    public VideoHttpHandler<File> download(String url, RequestParams params, String target,
                                      int downloadId, RequestCallBack<File> callback) {
        return download(url, params, target, false, downloadId, callback);
    }

    public VideoHttpHandler<File> download(String url, RequestParams params, String target,
                                      boolean isResume, int downloadId, RequestCallBack<File> callback) {
        // Params are folded into the URL before the handler exists, so the handler only ever sees
        // the final URL.
        url = getUrlWithQueryString(url, params);

        VideoHttpHandler<File> handler = new VideoHttpHandler<File>(callback, charset);
        handler.executeOnExecutor(executor, url, target, isResume, downloadId);
        return handler;
    }
}
