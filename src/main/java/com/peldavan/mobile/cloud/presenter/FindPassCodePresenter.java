/*
 * Sends the password-reset form for a reset flow to the server as a JSON body and passes the reply
 * to the caller. The constructor builds a service whose headers carry the platform domain, read
 * from AccountManager at construction time. startRequest then builds the body from its arguments,
 * enqueues the call, and relays success, failure and completion to the given callback unchanged.
 */
package com.peldavan.mobile.cloud.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.findpass.FindPassCodeBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 重置密码form
 */

public class FindPassCodePresenter {
    private ApiService apiService;
    private Context mContext;

    public FindPassCodePresenter() {

        Map<String, String> map = new HashMap<>();
        // The domain is read only here, so a domain change after construction does not reach this
        // presenter's requests.
        map.put("x-platform-domain", AccountManager.getDomain());
        apiService = NetWorkUtils.getService(map);
    }

    public void startRequest(boolean isCall1, String reset_id,
                             final DefaultPresenterInterface<HttpResult<FindPassCodeBean>> callback) {

        Map<String, String> formMap = new HashMap<>();
        //1: 手机号找回密码使用，2:邮箱找回密码使用'
        formMap.put("caller_type", isCall1 ? "1" : "2");
        //找回密码时生成的标识
        formMap.put("reset_id", reset_id);
        Gson gson = new Gson();
        // Gson writes the map as a flat JSON object of string values; a null reset_id is left out
        // of the JSON rather than sent as null.
        String json = gson.toJson(formMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        apiService.getFindPassCode(body).enqueue(new DefaultCallback<HttpResult<FindPassCodeBean>>() {
            @Override
            public void onResponseSuccessful(int statusCode, HttpResult<FindPassCodeBean> data) {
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
