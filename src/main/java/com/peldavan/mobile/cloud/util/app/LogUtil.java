/*
 * Forwards info and error messages to android.util.Log, gated on the shared LEVEL threshold: info
 * prints when LEVEL ≤ 3, error when LEVEL ≤ 5.
 */
package com.peldavan.mobile.cloud.util.app;

import android.util.Log;

/**
 * 日志输出，经 android.util.Log。LEVEL 以下的级别不输出：
 * 1 全部输出（debug），6 全部关闭（release），由 MyApp 按 ConfigLogUtil.isDebug 设置。
 */
public class LogUtil {

    private static final String TAG = "LogUtil";
    private static final int INFO = 3;
    private static final int ERROR = 5;

    /**
     * Public and mutable, so it takes effect on the next call. At 4 or 5 only errors print.
     */
    public static int LEVEL = 1;

    public static void i(String tag, String msg) {
        if (LEVEL <= INFO) {
            // String.valueOf turns a null msg into the text "null", so the call still logs
            // something.
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * 不带 tag 时用 "LogUtil"
     */
    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (LEVEL <= ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
