package com.peldavan.mobile.cloud.utils;

/**
 * 用户行为收集工具类
 */
public class PageUtils {
    // 事件行为标识
    public static final String eventActive = "active";

    // app版本
    public static final String app_version = "1.4.0";

    /**
     * 各个模块page_id设置
     */
    // MainActivity.class 类的page
    public static final String MAINACTIVITY = "Mainactivity";
    // Activity.class 类的page
    public static final String pageActivity = "Activity";
}
