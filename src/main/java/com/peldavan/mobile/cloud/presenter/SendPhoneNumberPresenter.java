/*
 * Asks the server to send a verification code to a phone number, with an optional bearer token,
 * and hands the reply to the caller. The constructor sets up the service with whatever headers
 * apply. startRequest sends the phone number and code type as a JSON body and relays the outcome
 * unchanged.
 */
package com.peldavan.mobile.cloud.presenter;

import android.text.TextUtils;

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
 * 获取验证码接口
 */

public class SendPhoneNumberPresenter {
    private ApiService apiService;

    public SendPhoneNumberPresenter(String token) {
        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so either one gives an empty header map and
        // the request goes out with no Authorization header.
        if (!TextUtils.isEmpty(token)) {
            map.put("Authorization", "Bearer " + token);
        }
        apiService = NetWorkUtils.getService(map);
    }

    public void startRequest(String phone_num, String caller_type, final DefaultPresenterInterface<HttpResult<UpdateBean>> callback) {
        Map<String, String> map = new HashMap<>();
        //手机号
        map.put("use", phone_num);
        //获取验证码类型
        map.put("caller", caller_type);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        apiService.sendPhoneNum(body)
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
