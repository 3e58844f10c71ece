/*
 * Fetches an OSS signature bean from the API service and relays the asynchronous outcome to a
 * caller's PresenterCallbackInterface. The constructor obtains the service once, and each
 * startRequest builds a fresh Call, enqueues it, and forwards success, failure and completion
 * unchanged with their message strings.
 */
package com.peldavan.mobile.cloud.presenter.oss;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.bean.oss.OssSignatureBean;
import com.peldavan.mobile.cloud.presenter.callback.PresenterCallbackInterface;
import com.peldavan.mobile.cloud.presenter.callback.RetrofitCallback;

import retrofit2.Call;

public class GetOssSTSPresenter {
    @SuppressWarnings("FieldCanBeLocal")
    private ApiService apiService;

    public GetOssSTSPresenter() {
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(final PresenterCallbackInterface<OssSignatureBean> callback) {
        // A new Call is made on every invocation because a Retrofit Call can be enqueued only
        // once, so startRequest may be called repeatedly on one presenter.
        Call<OssSignatureBean> ossSignatureBeanCall = apiService.getOssSTS();
        ossSignatureBeanCall.enqueue (new RetrofitCallback<OssSignatureBean>() {

            @Override
            public void onResponseSuccessful(String msg, OssSignatureBean ossSignatureBean) {
                // Forwarded as is, so the caller sees exactly the message and bean the
                // RetrofitCallback produced.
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
