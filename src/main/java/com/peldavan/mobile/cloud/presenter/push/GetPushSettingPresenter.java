/*
 * Reads the current push settings. startRequest builds a one-entry parameter map, hands it to the
 * API service's getPushSetting and enqueues the call. The DefaultCallback results (code and bean
 * on success, code and ErrorBean on failure, and a completion message) are passed through
 * unchanged to the caller's DefaultPresenterInterface.
 */
package com.peldavan.mobile.cloud.presenter.push;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.push.GetPushSettingBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 获取消息推送设置
 */
public class GetPushSettingPresenter {
    /**
     * Obtained once per presenter from getTestService and shared by every request.
     */
    private ApiService apiService = NetWorkUtils.getTestService();

    /**
     * 请求方法
     */
    public void startRequest(final DefaultPresenterInterface<GetPushSettingBean> callback) {

        // The map is handed to the service as it is instead of being serialized into a JSON body,
        // as the setting-change presenter does; its only entry is app_number, fixed at "0".
        Map<String, String> params = new HashMap<>();
        params.put("app_number", "0");

        Call<GetPushSettingBean> responseBodyCall = apiService.getPushSetting (
                params);
        // Each call creates and enqueues its own Call, so repeated requests do not interfere.
        responseBodyCall.enqueue (new DefaultCallback<GetPushSettingBean> (){

            @Override
            public void onResponseSuccessful(int code, GetPushSettingBean getPushSettingBean) {
                callback.onResponseSuccessful (code, getPushSettingBean);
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
