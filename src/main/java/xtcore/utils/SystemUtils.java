/*
 * Stands in for SystemUtils of the in-house xtcore library (not in the first commit), written from
 * its callers here.
 */
package xtcore.utils;

/**
 * 与 com.peldavan.mobile.cloud.util.SystemUtils 是同一个类：播放器、日志等模块用这个名字。
 */
public class SystemUtils extends com.peldavan.mobile.cloud.util.SystemUtils {
}
