/*
 * Stands in for Md5Util of the in-house xtcore library (not in the first commit), written from its
 * callers here.
 */
package xtcore.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class Md5Util {

    /**
     * Hex digits indexed by a nibble value from 0 to 15; toHex uses the table for both halves of
     * each byte.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 文件的MD5，读取失败时返回 null
     */
    public static String getFileMD5(File file) {
        // The stream is declared outside the try so that finally can close it; it stays null when
        // getInstance or the FileInputStream constructor throws, and the null check then skips the
        // close.
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 8 KB chunks, so a file of any size is hashed without being held
            // in memory; only the first len bytes of each read go into the digest.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            // A missing algorithm or a read failure is logged and gives null rather than a digest,
            // so callers must check for null.
            LogUtils.e(e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 字符串（UTF-8）的MD5
     */
    public static String getMD5Str(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The string is hashed as its UTF-8 bytes; any exception, including the
            // NullPointerException from a null str, is logged and gives null.
            return toHex(digest.digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first; the & 0x0f drops the sign bits that >> copies into a
            // negative byte, e.g. byte 0xA5 (-91) >> 4 is -6, and & 0x0f gives 10, so the pair is
            // "a5"; 16 MD5 bytes give 32 chars.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
