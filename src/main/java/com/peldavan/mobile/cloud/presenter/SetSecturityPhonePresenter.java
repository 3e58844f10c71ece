/*
 * Sets the account's security phone by sending the password, the caller value and the verification
 * code as a JSON body, and forwards the server reply to the caller's callback. The constructor
 * gets the service once from the no-argument getService, so unlike SendPhoneNumberPresenter this
 * class adds no token header.
 */
package com.peldavan.mobile.cloud.presenter;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.UpdateBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 设置安全手机号
 */

public class SetSecturityPhonePresenter {
    private ApiService apiService;

    public SetSecturityPhonePresenter() {
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String password, String caller, String code, final DefaultPresenterInterface<HttpResult<UpdateBean>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("caller", caller);
        // Keys are sent as given; Gson drops any entry whose value is null, and the JSON key order
        // follows HashMap iteration, not these put calls.
        map.put("code", code);

        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        // Each call builds its own body and enqueues a fresh request, so concurrent calls share no
        // state except the service.
        apiService.setSecurityPhone(body)
                .enqueue(new DefaultCallback<HttpResult<UpdateBean>>() {
                    @Override
                    public void onResponseSuccessful(int statusCode, HttpResult<UpdateBean> data) {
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
