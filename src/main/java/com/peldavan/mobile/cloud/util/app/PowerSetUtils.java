/*
 * Builds a "package:" URI for this app and starts the system app-details settings screen from the
 * given Activity.
 */
package com.peldavan.mobile.cloud.util.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统设置中本应用的详情页（在那里开启权限）
 */
public class PowerSetUtils {

    public static void goPowerSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
