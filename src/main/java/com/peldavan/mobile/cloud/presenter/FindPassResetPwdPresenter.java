/*
 * Sets a new password at the end of a reset flow: the verification code, the reset identifier, the
 * new password and the caller type go as a JSON body, and the reply is handed to the caller's
 * callback. The constructor makes the service once from the no-argument getService and every
 * request shares it, while each startRequest builds a fresh body.
 */
package com.peldavan.mobile.cloud.presenter;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.findpass.FindPassResetBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 重置密码
 */

public class FindPassResetPwdPresenter {
    private ApiService apiService;

    public FindPassResetPwdPresenter() {
        apiService = NetWorkUtils.getService();

    }

    public void startRequest(boolean isCall1, String code, String reset_id, String password, final DefaultPresenterInterface<HttpResult<FindPassResetBean>> callback) {
        Map<String, String> formMap = new HashMap<>();
        //重置密码的验证码
        formMap.put("code", code);
        //找回密码时生成的标识
        formMap.put("reset_id", reset_id);
        //新密码
        formMap.put("password", password);
        //1: 手机号找回密码使用，2:邮箱找回密码使用
        formMap.put("caller_type", isCall1 ? "1" : "2");

        Gson gson = new Gson();
        String json = gson.toJson(formMap);
        // Gson drops a null argument from the JSON rather than sending it as null.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        apiService.getFindPassResetPass(body)
                .enqueue(new DefaultCallback<HttpResult<FindPassResetBean>>() {
                    @Override
                    public void onResponseSuccessful(int statusCode, HttpResult<FindPassResetBean> result) {
                        callback.onResponseSuccessful(statusCode, result);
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
