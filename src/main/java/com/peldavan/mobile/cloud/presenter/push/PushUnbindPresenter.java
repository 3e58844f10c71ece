/*
 * Unbinds this device from push delivery. startRequest sends the caller's cid with a fixed os and
 * app_number as a JSON body through getUnbindPushSetting and relays the typed result to the
 * DefaultPresenterInterface. It builds the same body as the device-upload presenter and differs
 * from it only in the service method it calls.
 */
package com.peldavan.mobile.cloud.presenter.push;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.push.PushUnbindBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 解除推送设备绑定
 */
public class PushUnbindPresenter {
    private ApiService apiService = NetWorkUtils.getTestService();

    /**
     * 请求方法
     */
    public void startRequest(String cid, final DefaultPresenterInterface<PushUnbindBean> callback) {

        Map<String, String> params = new HashMap<>();
        // Gson omits null map values, so a null cid produces a body without a cid key instead of
        // "cid":null.
        params.put("cid", cid);
        // os is always "android" and app_number always "0"; the caller supplies only cid.
        params.put("os", "android");
        params.put("app_number", "0");

        String json = new Gson().toJson(params);
        // OkHttp encodes the JSON as UTF-8 here; cid "abc" gives a body like
        // {"cid":"abc","os":"android","app_number":"0"}, key order following HashMap iteration.
        RequestBody body =RequestBody.create(MediaType.parse("application/json"), json);
        Call<PushUnbindBean> responseBodyCall = apiService.getUnbindPushSetting (
                body);
        // The reply arrives later on the callback, so callers must not assume the device is
        // unbound when startRequest returns.
        responseBodyCall.enqueue (new DefaultCallback<PushUnbindBean> (){

            @Override
            public void onResponseSuccessful(int code, PushUnbindBean pushUnbindBean) {
                callback.onResponseSuccessful (code, pushUnbindBean);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                callback.onResponseFailure (code, error);
            }

            @Override
            public void onComplete(String msg) {
                callback.onComplete (msg);
            }
        });
    }
}
