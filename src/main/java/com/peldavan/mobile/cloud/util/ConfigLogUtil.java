/*
 * One static flag taken from BuildConfig.DEBUG, still writable because it is not final.
 */
package com.peldavan.mobile.cloud.util;

import com.peldavan.mobile.cloud.BuildConfig;

/**
 * 日志开关：debug 包打开全部日志，release 包关闭。
 */
public class ConfigLogUtil {

    public static boolean isDebug = BuildConfig.DEBUG;
}
