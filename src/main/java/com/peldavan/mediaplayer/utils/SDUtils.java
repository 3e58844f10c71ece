package com.peldavan.mediaplayer.utils;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.utils.MyStorageManager;

import java.io.File;
import java.util.Locale;

/**
 * 存储卡上的文件：播放器的字幕缓存、下载的视频、存储空间。
 * Paths are under the storage root MyStorageManager.currentPath, found at start-up. The app uses the
 * same class as com.peldavan.mobile.cloud.utils.SDUtils.
 */
public class SDUtils {

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * The file name in the folder dir under the storage root, the folder made when missing; e.g.
     * ("/xuetangcloudnew/trace", "a.srt") gives &lt;root&gt;/xuetangcloudnew/trace/a.srt.
     */
    public static File getSDFile(String dir, String name) {
        File folder = new File(MyStorageManager.currentPath, dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    /**
     * Where a downloaded video goes: &lt;root&gt;/&lt;ConstantUtils.P_VIDEO&gt;&lt;courseId&gt;_&lt;videoId&gt;&lt;suffix&gt;,
     * or &lt;courseId&gt;&lt;suffix&gt; without a videoId; the folder is made when missing.
     */
    public static String getDownloadPath(String videoId, String courseId, String suffix) {
        File folder = new File(MyStorageManager.currentPath, ConstantUtils.P_VIDEO);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String name = TextUtils.isEmpty(videoId) ? courseId + suffix : courseId + "_" + videoId + suffix;
        return new File(folder, name).getAbsolutePath();
    }

    /**
     * True when path names an existing, non-empty file.
     */
    public static boolean checkFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * Moves file to toPath, replacing what is there.
     */
    public static boolean renameFile(File file, String toPath) {
        if (file == null || !file.exists()) {
            return false;
        }
        File to = new File(toPath);
        if (to.exists()) {
            to.delete();
        }
        return file.renameTo(to);
    }

    /**
     * Bytes of the file, 0 when it is missing.
     */
    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    /**
     * A byte count as shown to the user, e.g. "1.50MB".
     */
    public static String getFileSize(long size) {
        return getSize(size);
    }

    /**
     * Deletes the file at path; false when there was none.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * The storage holding path: {bytes free for the app, bytes in all}. A path not made yet is
     * measured at its nearest existing folder.
     */
    public static long[] getSizeMessage(String path) {
        File file = new File(TextUtils.isEmpty(path) ? "/" : path);
        while (!file.exists() && file.getParentFile() != null) {
            file = file.getParentFile();
        }
        return new long[]{file.getUsableSpace(), file.getTotalSpace()};
    }

    /**
     * A byte count with its unit: "512B", "12.00KB", "1.50MB", "3.25GB".
     */
    public static String getSize(long size) {
        if (size >= GB) {
            return String.format(Locale.US, "%.2fGB", (double) size / GB);
        } else if (size >= MB) {
            return String.format(Locale.US, "%.2fMB", (double) size / MB);
        } else if (size >= KB) {
            return String.format(Locale.US, "%.2fKB", (double) size / KB);
        }
        return size + "B";
    }

    /**
     * A byte count in MB, for shares of one size in another.
     */
    public static double getSizeRate(long size) {
        return (double) size / MB;
    }
}
