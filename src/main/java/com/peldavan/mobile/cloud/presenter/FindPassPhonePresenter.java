/*
 * Submits a phone-based password reset, sending the SMS identifier, the new password and the user
 * id, and forwards the server's reply to the caller. The constructor creates the service once from
 * the no-argument getService, and every call reuses it.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.NoBodyEntity;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码手机发送验证码
 */

public class FindPassPhonePresenter {
    private ApiService apiService;

    public FindPassPhonePresenter() {
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String sms_id, String password, String user_id,
                             final DefaultPresenterInterface<NoBodyEntity> callback) {
        // Unlike the JSON-body presenters, the three values go straight to FindPassPhone as a map,
        // so its declaration decides whether they become form fields or query parameters.
        Map<String, String> map = new HashMap<>();
        map.put("sms_id", sms_id);
        map.put("password", password);
        map.put("user_id", user_id);
        apiService.FindPassPhone(map).enqueue(new DefaultCallback<NoBodyEntity>() {
            @Override
            public void onResponseSuccessful(int statusCode, NoBodyEntity data) {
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
