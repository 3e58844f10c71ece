/*
 * Reports a page event for usage statistics: details read from the device, plus the caller's app
 * version, page, event and referer, go to the server as one JSON body. The constructor gets the
 * service from getTestService rather than getService, and every call reuses it. The reply is a
 * BaseCodeBean passed straight to the caller's callback.
 */
package com.peldavan.mobile.cloud.presenter;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.BaseCodeBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.utils.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 页面信息统计接口
 */

public class PageBeatinfoPresenter {
    private ApiService apiService;

    public PageBeatinfoPresenter() {
        apiService = NetWorkUtils.getTestService();
    }

    public void startRequest(String app_version, String page, String event, String referer,
                             final DefaultPresenterInterface<BaseCodeBean> callback) {

        Map<String,String> map = new HashMap<>();
        // The device type and agent are fixed strings, while the OS version, brand and model are
        // read from DeviceInfoUtils on every call.
        String device = "android";
        String os_version = DeviceInfoUtils.getSystemVersion();
        String brand = DeviceInfoUtils.getDeviceBrand();
        String model = DeviceInfoUtils.getSystemModel();
        String agent = "okhttp/3.11.0";
        map.put("device",device);
        map.put("os_version",os_version);
        map.put("brand",brand);
        map.put("model",model);
        map.put("app_version",app_version);
        map.put("agent",agent);
        map.put("page",page);
        map.put("event",event);
        map.put("referer",referer);

        Gson gson = new Gson();
        // The result is one flat JSON object with nine string keys in HashMap order; Gson leaves
        // out any null value, such as a null referer.
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        apiService.getPageBeatInfo(body)
                .enqueue(new DefaultCallback<BaseCodeBean>() {
                    @Override
                    public void onResponseSuccessful(int statusCode, BaseCodeBean data) {
                        callback.onResponseSuccessful(statusCode, data);
                    }

                    @Override
                    public void onResponseFailure(int statusCode, ErrorBean errorBean) {
                        callback.onResponseFailure(statusCode, errorBean);
                    }

                    @Override
                    public void onComplete(String type) {
                        callback.onComplete(type);
                    }
                });

    }
}
