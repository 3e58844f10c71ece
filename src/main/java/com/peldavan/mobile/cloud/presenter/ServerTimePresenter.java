/*
 * Fetches the server timestamp and passes the reply on. Unlike most presenters here, it takes a
 * DefaultCallback directly as its callback and wraps the result in HttpResultBase rather than
 * HttpResult; it forwards success, failure and completion unchanged.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResultBase;
import com.peldavan.mobile.cloud.model.bean.ServerTimeBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;

import java.util.HashMap;

/**
 * 获取服务器时间戳
 */

public class ServerTimePresenter {
    private ApiService apiService;

    public ServerTimePresenter() {
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(final DefaultCallback<HttpResultBase<ServerTimeBean>> callback) {
        // An empty map made fresh for each call, so this class adds no parameters to the request.
        HashMap<String, String> map = new HashMap<>();
        apiService.getServerTime(map).enqueue(new DefaultCallback<HttpResultBase<ServerTimeBean>>() {
            @Override
            public void onResponseSuccessful(int statusCode, HttpResultBase<ServerTimeBean> data) {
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
