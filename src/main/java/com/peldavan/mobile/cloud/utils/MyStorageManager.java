package com.peldavan.mobile.cloud.utils;

import android.content.Context;

import com.peldavan.mobile.cloud.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储位置：找出可用的存储卷，选定默认的一个作为下载和缓存的根目录 (currentPath)。
 * Each volume is the app's own folder on it, so no storage permission is needed.
 */
public class MyStorageManager {

    /**
     * 当前使用的存储根目录，findDefaultStorage 之前为 ""
     */
    public static String currentPath = "";

    private String[] volumePaths;

    /**
     * The app's folder on each mounted volume, the built-in one first.
     */
    public String[] getVolumePaths() {
        List<String> paths = new ArrayList<>();
        File[] dirs = MyApp.mContext.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                // A volume that is not mounted has no folder.
                if (dir != null) {
                    paths.add(dir.getAbsolutePath());
                }
            }
        }
        volumePaths = paths.toArray(new String[paths.size()]);
        return volumePaths;
    }

    /**
     * Sets currentPath to the first volume that can be written, or to the app's internal files
     * folder when there is none.
     */
    public void findDefaultStorage() {
        if (volumePaths == null) {
            getVolumePaths();
        }
        Context context = MyApp.mContext;
        for (String path : volumePaths) {
            File dir = new File(path);
            if ((dir.exists() || dir.mkdirs()) && dir.canWrite()) {
                currentPath = path;
                return;
            }
        }
        currentPath = context.getFilesDir().getAbsolutePath();
    }
}
