/*
 * Returns the device brand, model and Android release string straight from the android.os.Build
 * constants.
 */
package com.peldavan.mobile.cloud.utils;

import android.os.Build;

/**
 * 设备信息：品牌、型号、系统版本
 */
public class DeviceInfoUtils {

    /**
     * 手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * Android 系统版本号，如 "9"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
