/*
 * Stands in for FileMgr of the in-house xtcore library (not in the first commit), written from its
 * callers here.
 */
package xtcore.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import config.bean.ConfigBean;

/**
 * Files of the library under the host app's private files folder: newFile("logdata", "logdata.txt")
 * is &lt;files&gt;/logdata/logdata.txt. A log folder holds only log files.
 */
public class FileMgr {

    private static File getRoot() {
        return ConfigBean.getInstance().getContext().getFilesDir();
    }

    /**
     * The file dir/name under the library's root, its folder made when missing; the file itself is
     * not created.
     */
    public static File newFile(String dir, String name) {
        File folder = new File(getRoot(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * Deletes every log file of the folder at dirPath; the folder stays.
     */
    public static void deleteFiles(String dirPath) {
        for (File file : listLogFiles(dirPath)) {
            file.delete();
        }
    }

    /**
     * Total bytes of the log files of the folder at dirPath; 0 when there is none.
     */
    public static long getListLogFileSize(String dirPath) {
        long size = 0;
        for (File file : listLogFiles(dirPath)) {
            size += file.length();
        }
        return size;
    }

    public static List<String> logFileNameList(String dirPath) {
        List<String> names = new ArrayList<>();
        for (File file : listLogFiles(dirPath)) {
            names.add(file.getName());
        }
        return names;
    }

    static List<File> listLogFiles(String dirPath) {
        List<File> files = new ArrayList<>();
        if (dirPath == null || dirPath.length() == 0) {
            return files;
        }
        File[] list = new File(dirPath).listFiles();
        if (list != null) {
            for (File file : list) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        return files;
    }
}
