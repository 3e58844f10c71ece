/*
 * Asks the server to send a password-reset code to an email, passing the given number to the
 * endpoint and relaying the result to the caller. It gets its service from getNoBodyApiService
 * rather than getService, and the success data is typed NoBodyEntity.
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
 * 重置密码邮箱发送验证码
 */
public class FindPassEmailPresenter {

    private ApiService apiService;

    public FindPassEmailPresenter() {
        apiService = NetWorkUtils.getNoBodyApiService();
    }

    public void startRequest(String number, final DefaultPresenterInterface<NoBodyEntity> callback) {
        Map<String, String> map = new HashMap<>();
        // The map holds a single key, number; the FindPassEmail declaration decides how it is
        // placed in the request.
        map.put("number", number);

        apiService.FindPassEmail(map).enqueue(new DefaultCallback<NoBodyEntity>() {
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
