package com.peldavan.net.engine;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;
import netutils.impl.BaseRequest;

/**
 * 请求类
 */
public class RequestEngine extends BaseRequest {
    private static RequestEngine mRequestEngine;
    private String domain;

    private RequestEngine() {
    }

    /**
     * 获取单例
     *
     * @return RequestEngine 单例
     */
    public static synchronized RequestEngine getInstance() {
        if (mRequestEngine == null)
            mRequestEngine = new RequestEngine();
        return mRequestEngine;
    }

    /**
     * 获取视频URL
     *
     * @param header     请求头信息
     * @param ccid       ccid
     * @param min_format 视频格式
     * @return String 获取带有header的返回值
     */
    public String getVideoUrl(HttpHeader header, String ccid, int min_format) {
        String apiUrl = getBaseUrl() + "/api/v2/video/" + ccid + "/" + min_format;
        return super.get(apiUrl, header);
    }

    /**
     * 获取视频URL
     *
     * @param header     请求头信息
     * @param ccid       ccid
     * @param min_format 视频格式
     * @param mCallBack  netutils回调接口
     */
    public void getVideoUrl(HttpHeader header, String ccid, int min_format, NetReqCallBack mCallBack) {
        String apiUrl = getBaseUrl() + "/api/v2/video/" + ccid + "/" + min_format;
        super.get(apiUrl, header, mCallBack);
    }

    public String getBaseUrl() {
        return "https://" + domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
