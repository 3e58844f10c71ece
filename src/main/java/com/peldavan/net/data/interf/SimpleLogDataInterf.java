/*
 * Success callback for a log upload, receiving only the request tag.
 */
package com.peldavan.net.data.interf;

/**
 * 日志成功
 */

public interface SimpleLogDataInterf extends BaseParserDataInterf {
    void getSuccData(String strTag);
}
