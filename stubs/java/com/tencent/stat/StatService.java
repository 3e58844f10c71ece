package com.tencent.stat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for StatService of the Tencent analytics SDK (com.tencent.stat, which no registry here
 * serves). A plain, local stand-in: it records how long each activity page is shown (from resume
 * to pause) and logs it when {@link StatConfig} debug is on. Nothing is sent anywhere.
 */
public class StatService {
    private static final String TAG = "StatService";
    private static final Map<String, Long> pageStarts = new HashMap<>();

    /** Records a page for every activity of the application from now on. */
    public static void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                trackBeginPage(activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                trackEndPage(activity.getClass().getName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static synchronized void trackBeginPage(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
    }

    private static synchronized void trackEndPage(String page) {
        Long start = pageStarts.remove(page);
        if (start != null && StatConfig.isDebugEnable()) {
            Log.d(TAG, "page " + page + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
