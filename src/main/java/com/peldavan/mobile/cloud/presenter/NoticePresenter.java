/*
 * Fetches the home page notice and passes the reply on to the caller. The constructor obtains the
 * service once and every request reuses it; each startRequest enqueues a new request and relays
 * success, failure and completion to the given callback without change.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.NoticeBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;

/**
 * 首页通知
 */

public class NoticePresenter {
    private ApiService apiService;

    public NoticePresenter() {
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(final DefaultPresenterInterface<HttpResult<NoticeBean>> callback) {
        // A new empty map on each call, so this class adds no parameters to the notice request;
        // the ApiService declaration decides how any map entries would be sent.
        HashMap<String, String> map = new HashMap<>();
        apiService.getNotice(map)
                .enqueue(new DefaultCallback<HttpResult<NoticeBean>>() {
                    @Override
                    public void onResponseSuccessful(int statusCode, HttpResult<NoticeBean> data) {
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
