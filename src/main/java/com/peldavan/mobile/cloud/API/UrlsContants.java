/*
 * Holds fixed client identity strings, the API base URL, and builders for H5 page URLs. The page
 * builders join https, the account domain from AccountManager and query parameters.
 */
package com.peldavan.mobile.cloud.API;

import android.content.Context;

import com.peldavan.mobile.cloud.util.AccountManager;

/**
 * url 地址管理
 */
public class UrlsContants {
    /**
     * 是否是测试
     */
    public static final boolean isTest = false;
    /**
     * Read once at class load from the cloud.base.url system property, with a default otherwise;
     * Retrofit requires this value to end in "/".
     */
    public static final String BASE_URL = System.getProperty("cloud.base.url", "https://api-cloud.example/mobile/");
    public static final String app_number = "0";
    public static final String os = "android";
    public static final String role = "student";
    public static final String device = "android";
    public static final String agent = "android";



    public static String getBaseVersion(){
        return BASE_URL;
    }

    private static String getH5BaseUrl(Context context) {
        return "https://" + AccountManager.getDomain(context) + "/";
    }

    public static final String URL_DEFAULT_COURSE_IMG = "https://oss.example/c81f33a3-8125-4400-8a43-4b80d3f34467_default_course_cover.png";

    /**
     * 作业地址
     */
    public static String getHomeWorkUrl(Context context, String productId, String classId, String homeworkId) {
        String url = getH5BaseUrl(context) + "apphomework?course_id=" + productId + "&class_id=" + classId + "&homework_id=" + homeworkId + "#/";
        return url;
    }

    public static String getHomeWorkAnswerUrl(Context context, String productId, String paperId, String homeworkId) {
        // 作业结果入口
        String url = getH5BaseUrl(context) + "appanalysis?homework_id=" + homeworkId + "&paper_id=" + paperId + "#/";
        return url;
    }

    /**
     * 考试地址
     */
    public static String getExamUrl(Context context, String productId, String classId, String examId) {
        String url = getH5BaseUrl(context) + "h5/exam?product_id=" + productId + "&class_id=" + classId + "&exam_id=" + examId + "#/";
        return url;
    }

    /**
     * 心跳地址
     */
    public static String getHeartBeatUrl() {
        // Uses the no-argument getDomain and adds no trailing slash, unlike getH5BaseUrl.
        return "https://" + AccountManager.getDomain();
    }



    /* 获取COOKIE值 */

    public static String getWebCookieValues(String cookie) {
        // Example: "a=b" becomes "a=b;Domain=.site.example;Path=/".
        return cookie + ";" + "Domain" + "=" + ".site.example" + ";" + "Path" + "=" + "/";
    }

}
