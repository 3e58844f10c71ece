/*
 * Reads this app's own package record from the PackageManager and returns its version code,
 * version name and package name. When the record cannot be read, the getters fall back to 0 or "".
 */
package com.peldavan.mobile.cloud.util.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的版本号、版本名和应用名
 */
public class APKVersionCodeUtil {

    /**
     * @return versionCode，读取失败时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * @return versionName，读取失败时为 ""
     */
    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName can be null even when the record is found, so both cases map to "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * @return 应用名，请求头 app-name 用：包名（头部只能是 ASCII）
     */
    public static String getAppName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra sections of the record. A NameNotFoundException for this
            // app's own package becomes null, which the getters turn into their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
