package com.bilibili.boxing.utils;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * Stand-in for Boxing's BoxingFileHelper (com.bilibili.boxing, photo picker library that no
 * registry here serves): the folders crops and photos are written to.
 */
public class BoxingFileHelper {
    private static final String DEFAULT_SUB_DIR = "boxing";

    /** The app's cache sub folder for crops, made if missing; null when it can't be made. */
    public static String getCacheDir(@NonNull Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        return makeDir(new File(cacheDir, DEFAULT_SUB_DIR));
    }

    /** A sub folder of the shared DCIM folder, made if missing; null when storage is not mounted. */
    public static String getBoxingPathInDCIM() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return makeDir(new File(dcim, DEFAULT_SUB_DIR));
    }

    private static String makeDir(File dir) {
        if (dir.isDirectory() || dir.mkdirs()) {
            return dir.getAbsolutePath();
        }
        return null;
    }
}
