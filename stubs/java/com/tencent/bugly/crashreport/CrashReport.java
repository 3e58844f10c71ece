package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for CrashReport of the Bugly crash-report SDK. The served SDK can't run under
 * Robolectric: it loads a native library and installs a JVM-wide uncaught-exception handler that
 * reports to its own host and then exits the process. This plain stand-in only notes the set-up;
 * crashes go to the default handler.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting set up for " + appId + ", debug " + isDebug);
    }
}
