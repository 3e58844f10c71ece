/*
 * Stands in for ToastUtils of the in-house utils library (not in the first commit), written from its
 * callers here.
 */
package com.peldavan.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The app's ToastUtils (util.app.ToastUtils) under the library's name, with the library's toast for
 * request messages.
 */
public class ToastUtils extends com.peldavan.mobile.cloud.util.app.ToastUtils {

    /**
     * Toasts a request's message on the main thread, from any thread; an empty message shows
     * nothing. The toast is the app's shared one, so activity may be null.
     */
    public static void httpToast(Activity activity, final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }
}
