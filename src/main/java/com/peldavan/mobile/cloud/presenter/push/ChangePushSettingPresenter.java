/*
 * Changes one push setting on the server. startRequest packs the switch type and open flag with a
 * fixed app_number into a JSON body, sends it through the API service and relays the typed result.
 * Success arrives with an int code and the bean, failure with a code and an ErrorBean, and
 * completion with a message, each forwarded unchanged to the DefaultPresenterInterface.
 */
package com.peldavan.mobile.cloud.presenter.push;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.push.ChangePushSettingBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 消息推送类型变更
 */
public class ChangePushSettingPresenter {
    /**
     * Obtained once per presenter, from getTestService, and reused for every request it sends.
     */
    private ApiService apiService = NetWorkUtils.getTestService();

    /**
     * 请求方法
     */
    public void startRequest(String switch_type, String is_open, final DefaultPresenterInterface<ChangePushSettingBean> callback) {

        // Gson skips map entries whose value is null, so a null switch_type or is_open is left out
        // of the JSON rather than sent as null.
        Map<String, String> params = new HashMap<>();
        params.put("switch_type", switch_type);
        params.put("is_open", is_open);
        // app_number is always sent as the string "0" and never taken from the caller.
        params.put("app_number", "0");

        String json = new Gson().toJson(params);
        // With no charset in the media type, OkHttp encodes the string as UTF-8; switch_type "1"
        // and is_open "0" give a body like {"switch_type":"1","is_open":"0","app_number":"0"},
        // with key order following HashMap iteration.
        RequestBody body =RequestBody.create(MediaType.parse("application/json"), json);
        Call<ChangePushSettingBean> responseBodyCall = apiService.getChangePushSetting (
                body);
        responseBodyCall.enqueue (new DefaultCallback<ChangePushSettingBean> (){

            @Override
            public void onResponseSuccessful(int code, ChangePushSettingBean changePushSettingBean) {
                callback.onResponseSuccessful (code, changePushSettingBean);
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
