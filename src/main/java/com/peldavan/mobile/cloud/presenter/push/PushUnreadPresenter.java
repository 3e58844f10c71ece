/*
 * Fetches the unread counts for all messages. The constructor obtains the API service once, and
 * startRequest sends a map holding a single fixed role to getMessageReadCount, enqueues the call
 * and hands code and bean, or code and ErrorBean, plus the completion message, straight to the
 * caller.
 */
package com.peldavan.mobile.cloud.presenter.push;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.push.PushUnReadCountBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 获取所有消息未读数
 */
public class PushUnreadPresenter {

    private ApiService apiService;

    public PushUnreadPresenter() {
        // Looked up once per presenter, so every request from this instance uses the same service.
        apiService = NetWorkUtils.getTestService ();
    }

    /**
     * 网络请求初始方法
     */
    public void startRequest(final DefaultPresenterInterface<PushUnReadCountBean> callback) {
        Map<String, String> params = new HashMap<> ();
        // The role is hard-coded to "student", unlike the course-message presenter, where the
        // caller chooses it; counts for any other role need a different request.
        params.put("role", "student");

        // A fresh Call is built on each invocation, since a Retrofit Call can be enqueued only
        // once.
        Call<PushUnReadCountBean> responseBodyCall = apiService.getMessageReadCount (params);
        responseBodyCall.enqueue (new DefaultCallback<PushUnReadCountBean> (){

            @Override
            public void onResponseSuccessful(int code, PushUnReadCountBean messageTypeCounts) {
                callback.onResponseSuccessful (code, messageTypeCounts);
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
