/*
 * Builds file locations for photos: a peldavan folder under DCIM on external storage when it is
 * mounted, otherwise under the data directory. mImageFile joins that folder with a name taken from
 * the current time. powerUri turns a File into a Uri, using the content scheme on API 24 and above
 * and the file scheme below.
 */
package com.peldavan.mobile.cloud.util.app;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoFileUtils {
    private static final String TAG = "PhotoFileUtils";

    /**
     * @return 得到系统内相机照片存放的位置
     */
    public static File mImageFilePath() {
        File PhotoFilePath = null;
        File PhotoFileDir = null;

        String tempPath = MemoryUtil.getSDPath();
        if (TextUtils.isEmpty(tempPath)) {
            LogUtil.i(TAG, "SDCard_j_error");
            PhotoFileDir = new File(Environment.getDataDirectory(), "/DCIM/peldavan/");
        } else {
            LogUtil.i(TAG, "SDCard_ok");
            PhotoFileDir = new File(Environment.getExternalStorageDirectory(), "/DCIM/peldavan/");
        }
        // mkdir creates only the final folder, so it succeeds only when DCIM already exists under
        // the chosen root.
        if (!PhotoFileDir.exists()) PhotoFileDir.mkdir();
        PhotoFilePath = PhotoFileDir;

        return PhotoFilePath;
    }

    /**
     * @return 给每个照片命名（以“xtx”开头加日期格式）
     */
    private static String getPhotoFileName(String type) {
        Date date = new Date(System.currentTimeMillis());//系统当前时间
        // The quoted xtx is literal text, followed by eight date digits, an underscore and six
        // time digits; two calls within the same second yield the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'xtx'_yyyyMMdd_HHmmss");
        if (!TextUtils.isEmpty(type)) {
            return dateFormat.format(date) + "." + type;
        } else {
            return dateFormat.format(date) + ".png";
        }
    }

    public static Uri powerUri(Context context, File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            // getUriForFile throws IllegalArgumentException when no provider path with this
            // authority covers the file.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file.provider",
                    file);//通过FileProvider创建一个content类型的Uri
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static File mImageFile(String type) {
        return new File(mImageFilePath().getPath() + "/" + getPhotoFileName(type));
    }

}
