package com.peldavan.mobile.cloud.constants;

/**
 * Numeric server status codes and course state values. Each state value is paired with a Chinese
 * display label whose name ends in _hint.
 */
public interface ConstantsStatusCode {
    /**
     * 状态码 服务端返回状态
     */
    // 未定义
    int STATUS_CODE_DEFAULT_SUCC = 0;

    /**
     * 200 marks success, while 0 is the undefined default.
     */
    int STATUS_CODE_SUCC = 200;

    // 服务器检验失败服务器错误
    int STATUS_CODE_VALIDATE_SIGN_FAILE = 41201;

    // Token失效
    int STATUS_CODE_TOKEN_FAILE = 1007;

    // 接口无权访问
    int STATUS_CODE_ACCESSTOKEN_FAILE = 403;


    /***********************课程状态**********************/
    String STATUS_COURSE_ALL_hint = "全部状态";

    // 结课 获取时存的状态
    String STATUS_COURSE_END = "post";
    String STATUS_COURSE_END_hint = "已结课";

    String STATUS_COURSE_PRE = "pre";
    String STATUS_COURSE_PRE_hint = "即将开课";

    String STATUS_COURSE_ING = "ing";
    String STATUS_COURSE_ING_hint = "开课中";




}
