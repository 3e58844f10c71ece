/*
 * Reports the capacity of the external storage root and the data directory as human-readable
 * strings, and returns the external root path only while it is mounted. Each size method builds a
 * fresh StatFs for its path and multiplies block size by a block count. It then formats the byte
 * total with the context from MyApp.getInstance(), so that instance must exist before any call.
 */
package com.peldavan.mobile.cloud.util.app;

import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.peldavan.mobile.cloud.MyApp;

import java.io.File;

public class MemoryUtil {
    /**
     * 获取SD卡空间
     */

    public static String getSDTotalSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both factors are long, so the product stays in long arithmetic; for example, 4096-byte
        // blocks times 1,000,000 blocks gives 4,096,000,000 bytes.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return Formatter.formatFileSize(MyApp.getInstance(), blockSize * totalBlocks);
    }

    public static String getSDAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // getAvailableBlocks counts only the free blocks that applications may use, so it can be
        // lower than the raw free count.
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(MyApp.getInstance(), blockSize * availableBlocks);
    }

    /**
     * 获取手机内部总存储空间
     */
    public static String getRomTotalSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return Formatter.formatFileSize(MyApp.getInstance(), blockSize * totalBlocks);
    }

    /**
     * 获取手机内部剩余存储空间
     */
    public static String getRomAvailableSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(MyApp.getInstance(), blockSize * availableBlocks);
    }

    /**
     * 获取SD卡的根目录
     */

    public static String getSDPath() {
        File sdDir = null;
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }
        // A null result, not an empty string, means storage is not mounted; PhotoFileUtils treats
        // both alike through TextUtils.isEmpty.
        return sdDir == null ? null : sdDir.toString();
    }
}
