/*
 * Checks files in the app's download locations: existence tests and deletion resolve names through
 * StringUtils path builders, one for APKs and one for other downloads, and an MD5 comparison
 * decides whether an APK download is complete. Two further helpers classify file names by
 * extension against fixed lists. No state is kept between calls.
 */
package com.peldavan.mobile.cloud.util.app;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import xtcore.utils.Md5Util;

public class FileUtils {

    public static boolean apkFileExist(Context context, String file) {
        File apkFile = new File(StringUtils.getDownloadApkFullName(context,file));
        if (apkFile.exists()) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isFileExist(Context context, String file) {
        File apkFile = new File(StringUtils.getDownloadFileFullName(context,file));
        if (apkFile.exists()) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean apkFileIsAll(Context context, String file, String md5) {
        File apkFile = new File(StringUtils.getDownloadApkFullName(context,file));
        boolean apkIsAll=false;
        // length() is 0 for a missing file, so together with the existence test this rejects both
        // absent and empty downloads before the costly hash.
        long downLoadFileSize = apkFile.length();
        if (!apkFile.exists() || downLoadFileSize <= 0) {
            return false;
        }
        LogUtil.i("downLoadFile", "downLoadFile:" +StringUtils.getDownloadApkFullName(context, file));
        LogUtil.i("downLoadFile", "downLoadFileSize:" + downLoadFileSize);
        String fileMd5 = Md5Util.getFileMD5(apkFile);

        LogUtil.e("downLoadFile", "apk_md5:" + md5);
        LogUtil.e("downLoadFile", "fileMd5:" + fileMd5);
        // Comparison is exact String.equals, so the expected md5 must match Md5Util's output
        // character for character, including letter case.
        apkIsAll = fileMd5.equals(md5);
        return apkIsAll;
    }

    public static void apkFileDelete(Context context, String file) {
        LogUtil.i("downLoadFile", "downLoadFile:" + StringUtils.getDownloadApkFullName(context, file));
        try {
            if (apkFileExist(context,file)) {
                // The boolean result of delete is ignored, and any exception is printed and
                // swallowed.
                new File(StringUtils.getDownloadApkFullName(context,file)).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getFileMd5(String file_path){
        File file = new File(file_path);
        // Directories and other paths that are not regular files return null before hashing is
        // attempted.
        if (file.isFile()){
            return getFileMd5(file);
        }
        return null;
    }

    public static String getFileMd5(File file){
        if (file.exists()){
            return Md5Util.getFileMD5(file);
        }
        return null;
    }

    public static boolean isFileType(String fileName){
        ArrayList<String>fileType=new ArrayList<>();
        fileType.add("pdf");
        fileType.add("doc");
        fileType.add("xls");
        fileType.add("ppt");
        fileType.add("txt");
        fileType.add("mp4");
        fileType.add("mp3");
        // The extension comes from StringUtils.getFileType and must equal one of the lowercase
        // entries exactly.
        return fileType.contains(StringUtils.getFileType(fileName));
    }

    public static boolean isFileVideoType(String fileName){
        ArrayList<String>fileType=new ArrayList<>();
        fileType.add("mp4");
        fileType.add("rmvb");
        fileType.add("rm");
        fileType.add("3gp");
        fileType.add("mp3");
        // mp3 is accepted here as well as in isFileType.
        return fileType.contains(StringUtils.getFileType(fileName));
    }
}
