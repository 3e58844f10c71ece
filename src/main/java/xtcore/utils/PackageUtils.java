/*
 * Stands in for PackageUtils of the in-house xtcore library (not in the first commit), written from
 * its callers here.
 */
package xtcore.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import config.bean.ConfigBean;

/**
 * The host app's package facts.
 */
public class PackageUtils {

    /**
     * versionName of the host app, "" when it can't be read.
     */
    public static String getVersionName() {
        Context context = ConfigBean.getInstance().getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
