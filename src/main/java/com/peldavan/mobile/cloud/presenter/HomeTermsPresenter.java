/*
 * Loads the home page terms list and lets the caller cancel the request still in flight.
 * startRequest keeps the Retrofit call in a field so that cancle can reach it.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.HomeTermsBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;

import retrofit2.Call;

/**
 * 获取首页Terms列表
 */

public class HomeTermsPresenter {

    private ApiService apiService;

    public HomeTermsPresenter() {
        apiService = NetWorkUtils.getService();
    }

    /**
     * Holds only the most recent call; a second startRequest replaces it, so cancle can no longer
     * stop the first.
     */
    private Call<HomeTermsBean> call;

    public void startRequest(final DefaultCallback<HomeTermsBean> callback) {

        call = apiService.getTermsList();

        call.enqueue(new DefaultCallback<HomeTermsBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, HomeTermsBean data) {
                callback.onResponseSuccessful(statusCode, data);
            }

            @Override
            public void onResponseFailure(int statusCode, ErrorBean errorBean) {
                callback.onResponseFailure(statusCode, errorBean);
            }

            // Completion is not passed on, so this presenter never invokes the caller's
            // onComplete.
            @Override
            public void onComplete(String type) {

            }
        });
    }

    /**
     * Does nothing before the first startRequest, while call is still null.
     */
    public void cancle() {
        if (call != null) {
            call.cancel();
        }
    }

}
