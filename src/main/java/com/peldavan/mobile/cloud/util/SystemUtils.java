/*
 * Static helpers that each stand alone: the network checks read the active NetworkInfo, the screen
 * helpers read DisplayMetrics, getNum rounds score text with BigDecimal, and md5 hex-encodes a
 * UTF-8 digest that get6MD5WithString cuts to six characters. Only getSystemDownloadManager relies
 * on MyApp.mContext; every other method that needs a context takes it as an argument.
 */
package com.peldavan.mobile.cloud.util;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.peldavan.mobile.cloud.MyApp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 系统相关工具：网络、屏幕、提示、软键盘、权限、MD5。
 * xtcore.utils.SystemUtils 是同一个类的另一个名字。
 */
public class SystemUtils {

    /**
     * 是否有可用网络（任意类型）
     */
    public static boolean checkAllNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 当前是否连着WIFI
     */
    public static boolean checkWiFi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void Toast(Context context, String text) {
        // makeText needs a thread with a Looper, normally the main thread, or it throws.
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * 分数显示：最多两位小数并去掉末尾的0，如 "45.0" → "45"，"85.50" → "85.5"。
     * 空值或不是数字时为 "0"，所以结果总能被 Float.parseFloat 解析。
     */
    public static String getNum(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        try {
            // Rounding comes first: "2.345" becomes 2.35, and "100" stays "100" because
            // toPlainString avoids the "1E+2" form that stripTrailingZeros alone would print.
            BigDecimal value = new BigDecimal(num.trim()).setScale(2, RoundingMode.HALF_UP);
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /**
     * @return {宽, 高}，单位px
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before the cast, e.g. 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static DownloadManager getSystemDownloadManager() {
        return (DownloadManager) MyApp.mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies this window's token for the hide
            // call.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 是否已获得存储（写）权限
     */
    public static boolean isOpenStorePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 32位小写MD5
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0 to 255 and %02x pads it to two digits, so
                // 16 bytes always give 32 characters, e.g. byte -1 becomes "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java requires every platform to support MD5 and UTF-8, so this unchecked rethrow is
            // not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5的前6位
     */
    public static String get6MD5WithString(String text) {
        // md5 always returns 32 characters, so the first six always exist; null text throws
        // NullPointerException inside md5.
        return md5(text).substring(0, 6);
    }
}
