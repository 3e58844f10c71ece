/*
 * Requests an OSS token bean and passes the asynchronous result straight to the caller's callback.
 * The service is fetched once in the constructor, here through the one-argument getService called
 * with null. startRequest then creates and enqueues one Call per invocation, mapping success,
 * failure and completion one to one onto the caller's interface.
 */
package com.peldavan.mobile.cloud.presenter.oss;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.bean.oss.OssTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.PresenterCallbackInterface;
import com.peldavan.mobile.cloud.presenter.callback.RetrofitCallback;

import retrofit2.Call;

public class GetOssTokenPresenter {
    @SuppressWarnings("FieldCanBeLocal")
    private ApiService apiService;

    public GetOssTokenPresenter() {
        apiService = NetWorkUtils.getService (null);
    }

    public void startRequest(final PresenterCallbackInterface<OssTokenBean> callback) {
        Call<OssTokenBean> ossSignatureBeanCall = apiService.getOssToken ();
        // enqueue returns at once; the caller's methods run only later, when Retrofit delivers the
        // response, so no token is available when startRequest returns.
        ossSignatureBeanCall.enqueue (new RetrofitCallback<OssTokenBean>() {

            @Override
            public void onResponseSuccessful(String msg, OssTokenBean ossSignatureBean) {
                callback.onResponseSuccessful (msg, ossSignatureBean);
            }

            @Override
            public void onResponseFailure(String msg, Throwable t) {
                callback.onResponseFailure (msg,t);
            }

            @Override
            public void onComplete(String msg) {
                callback.onComplete (msg);
            }
        });
    }
}
