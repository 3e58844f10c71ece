/*
 * Stands in for BaseRequest of the in-house netutils library (not in the first commit), written from
 * its callers here.
 */
package netutils.impl;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking GET requests with the given headers, for the request classes built on it.
 */
public class BaseRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The body of GET url whatever its status, or null when there is no answer.
     */
    protected String get(String url, HttpHeader header) {
        Response response = null;
        try {
            response = CLIENT.newCall(buildGet(url, header)).execute();
            return response.body() != null ? response.body().string() : "";
        } catch (IOException | IllegalArgumentException e) {
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * GET url, the answer handed to callBack on this thread: 2xx to getSuccData, anything else to
     * getErrData (code 0 with the error text when there is no answer).
     */
    protected void get(String url, HttpHeader header, NetReqCallBack callBack) {
        Response response = null;
        int code;
        String body;
        try {
            response = CLIENT.newCall(buildGet(url, header)).execute();
            code = response.code();
            body = response.body() != null ? response.body().string() : "";
        } catch (IOException | IllegalArgumentException e) {
            callBack.getErrData(0, String.valueOf(e.getMessage()), url);
            return;
        } finally {
            if (response != null) {
                response.close();
            }
        }
        if (code >= 200 && code < 300) {
            callBack.getSuccData(code, body, url);
        } else {
            callBack.getErrData(code, body, url);
        }
    }

    private static Request buildGet(String url, HttpHeader header) {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build();
    }
}
