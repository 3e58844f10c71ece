/*
 * Stands in for LogUtils of the in-house xtcore library (not in the first commit), written from its
 * callers here.
 */
package xtcore.utils;

import android.util.Log;

/**
 * The library's own log lines, under one tag.
 */
public class LogUtils {

    private static final String TAG = "xtcore";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
