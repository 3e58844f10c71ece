/*
 * Registers this device for push delivery. startRequest puts the caller's cid with a fixed os and
 * app_number into a JSON body, sends it through getDeviceInfo and forwards the DefaultCallback
 * results unchanged to the caller. The body is built exactly as in the unbind presenter; only the
 * service method differs, so the two should be kept in step when fields change.
 */
package com.peldavan.mobile.cloud.presenter.push;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.push.UploadDeviceBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 注册推送设备绑定
 */
public class UploadDeviceinfoPresenter {
    /**
     * The service is fetched once per presenter from getTestService and reused for each
     * registration.
     */
    private ApiService apiService = NetWorkUtils.getTestService();

    /**
     * 请求方法
     */
    public void startRequest(String cid, final DefaultPresenterInterface<UploadDeviceBean> callback) {

        Map<String, String> params = new HashMap<>();
        // A null cid is dropped by Gson when the map is serialized, so the server receives no cid
        // key at all.
        params.put("cid", cid);
        params.put("os", "android");
        // os and app_number are fixed at "android" and "0"; only cid comes from the caller.
        params.put("app_number", "0");

        String json = new Gson().toJson(params);
        // OkHttp encodes the JSON as UTF-8; cid "abc" gives a body like
        // {"cid":"abc","os":"android","app_number":"0"}.
        RequestBody body =RequestBody.create(MediaType.parse("application/json"), json);
        Call<UploadDeviceBean> responseBodyCall = apiService.getDeviceInfo (
                body);
        responseBodyCall.enqueue (new DefaultCallback<UploadDeviceBean> (){

            @Override
            public void onResponseSuccessful(int code, UploadDeviceBean uploadDeviceBean) {
                callback.onResponseSuccessful (code, uploadDeviceBean);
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
