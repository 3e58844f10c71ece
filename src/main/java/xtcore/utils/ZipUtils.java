/*
 * Stands in for ZipUtils of the in-house xtcore library (not in the first commit), written from its
 * callers here.
 */
package xtcore.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives of log folders.
 */
public class ZipUtils {

    /**
     * Zips the files of the folder at srcDirPath, each under its own name, into zipFile (replaced
     * when present). True when at least one file went in.
     */
    public static boolean zipFile(String srcDirPath, File zipFile) throws IOException {
        List<File> files = FileMgr.listLogFiles(srcDirPath);
        if (files.isEmpty()) {
            return false;
        }
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
        return true;
    }
}
