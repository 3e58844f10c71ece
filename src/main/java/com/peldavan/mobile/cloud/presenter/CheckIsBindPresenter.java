/*
 * Asks the server whether the signed-in user has a phone number or email bound, sending the token
 * as a bearer header, and hands the outcome to the caller's callback. The constructor builds the
 * service once with that header, and every startRequest call reuses it.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.CheckIsBindBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测手机号/邮箱是否绑定
 */

public class CheckIsBindPresenter {

    private ApiService apiService;

    /**
     * The token is added without a null or empty check, so callers must pass a real token; an
     * empty one still sends "Bearer " with nothing after it.
     */
    public CheckIsBindPresenter(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", "Bearer " + token);
        apiService = NetWorkUtils.getService(map);
    }

    public void startRequest(final DefaultPresenterInterface<HttpResult<CheckIsBindBean>> callback) {
        apiService.getStatusIsBind().enqueue(new DefaultCallback<HttpResult<CheckIsBindBean>>() {
            @Override
            public void onResponseSuccessful(int statusCode, HttpResult<CheckIsBindBean> data) {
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
