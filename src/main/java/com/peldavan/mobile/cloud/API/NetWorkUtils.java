/*
 * Builds Retrofit ApiService instances for the app's HTTP API. Each factory method creates a fresh
 * OkHttpClient and Retrofit, always with the custom MyDns resolver. The variants differ in base
 * URL, timeouts, whether RetrofitHeaderInterceptor adds headers and handles token refresh, and
 * whether Gson or NobodyConverterFactory converts bodies. No state is shared between calls apart
 * from DEFAULT_TIMEOUT, so callers that want to reuse connections should keep the returned
 * service.
 */
package com.peldavan.mobile.cloud.API;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.interceptor.RetrofitHeaderInterceptor;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetWorkUtils {

    /**
     * 设置超时时间
     */
    private static long DEFAULT_TIMEOUT = 60L;

    public static ApiService getService() {
        // A null header map is allowed: the interceptor skips its extra-header loop when the map
        // is null or empty.
        return getService(null);
    }

    /**
     * 默认持有的header
     */
    public static ApiService getService(Map<String, String> headerMaps) {
        // An empty base URL makes the three-argument overload fall back to UrlsContants.BASE_URL.
        return getService("", headerMaps);
    }

    public static ApiService getService(String baseUrl, Map<String, String> headerMaps) {
        String url = UrlsContants.BASE_URL;
        // TextUtils.isEmpty treats null and "" alike, so either one keeps BASE_URL.
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        // A new interceptor is created per call and keeps the caller's map itself, so later
        // changes to that map affect requests made through this service.
        RetrofitHeaderInterceptor retrofitHeaderInterceptor = new RetrofitHeaderInterceptor();
        retrofitHeaderInterceptor.setHeaderMaps(headerMaps);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(retrofitHeaderInterceptor)
                .dns(new MyDns())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(url)
                .client(okHttpClient)
                .build();
        ApiService service = retrofit.create(ApiService.class);
        return service;
    }

    public static ApiService getServiceJSON() {
        // Passing false keeps the Authorization and x-refreshtoken headers whenever an access
        // token is stored.
        return getServiceJSON(false);
    }

    /**
     * 返回的json格式
     */
    public static ApiService getServiceJSON(boolean isNoAccessToken) {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new RetrofitHeaderInterceptor(isNoAccessToken))
                .dns(new MyDns())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(UrlsContants.BASE_URL)
                .client(okHttpClient)
                .build();
        ApiService service = retrofit.create(ApiService.class);
        return service;
    }

    /**
     * 非空头的
     */
    public static ApiService getNoTokenNotEmptyMainService() {
        return getNoTokenNotEmptyMainService("");
    }

    public static ApiService getNoTokenNotEmptyMainService(String baseUrl) {
        String url = UrlsContants.BASE_URL;
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        // Logs the raw argument rather than the resolved url, so the default case shows an empty
        // value.
        LogUtil.i("getNoTokenNotEmptyMainService", "--getNoTokenNotEmptyMainService--url:" + baseUrl);
        // No interceptor is added, so these requests carry none of the default headers and get no
        // token refresh or retry.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .dns(new MyDns())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(url)
                .client(okHttpClient)
                .build();
        ApiService service = retrofit.create(ApiService.class);
        return service;
    }

    public static ApiService getApiPlatService() {
        // Also built without an interceptor, so only headers declared on ApiService methods are
        // sent.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .dns(new MyDns())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(UrlsContants.BASE_URL)
                .client(okHttpClient)
                .build();
        ApiService service = retrofit.create(ApiService.class);
        return service;
    }

    public static ApiService getNoBodyApiService() {
        return getNoBodyApiService("");
    }

    public static ApiService getNoBodyApiService(String baseUrl) {
        String url = UrlsContants.BASE_URL;
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new RetrofitHeaderInterceptor())
                .dns(new MyDns())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(NobodyConverterFactory.create())
                .baseUrl(url)
                .client(okHttpClient)
                .build();
        ApiService service = retrofit.create(ApiService.class);
        return service;
    }

    /**
     * debug 测试用
     */
    public static ApiService getTestService() {
        // The no-argument interceptor leaves isNoAccessToken false, so this client is configured
        // the same way as getServiceJSON().
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new RetrofitHeaderInterceptor())
                .dns(new MyDns())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(UrlsContants.BASE_URL)
                .client(okHttpClient)
                .build();
        ApiService service = retrofit.create(ApiService.class);
        return service;
    }
}
