/*
 * Contract for uploading a video error log to a given domain, reporting through an
 * AbsSimpleLogData callback.
 */
package com.peldavan.net.interf;

import com.peldavan.net.abs.AbsSimpleLogData;

import netutils.http.HttpHeader;

/**
 * 提交视频错误日志
 */

public interface SimpleLogInterf {
    public void uploadLog(HttpHeader header, String domain, AbsSimpleLogData mAbsGetVideoUrlData);
}
