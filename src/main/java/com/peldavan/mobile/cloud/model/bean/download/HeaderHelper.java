/*
 * Hands each caller a fresh HttpHeader with nothing added to it.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import netutils.http.HttpHeader;

public class HeaderHelper {
	public static HttpHeader getDefaultHttpHeader() {
        HttpHeader header = new HttpHeader();
        return header;
    }
}
