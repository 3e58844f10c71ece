/*
 * Fetches an image captcha from the server and gives the reply to the caller's callback. No
 * service exists until startRequest runs; each call obtains one from getService, stores it in the
 * field and enqueues the request.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.findpass.ImgCodeBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

/**
 * 获取图片验证码接口
 */
public class GetImgCodePresenter {


    /**
     * Null between construction and the first startRequest; after that it holds the service from
     * the latest call.
     */
    private ApiService apiService;

    public GetImgCodePresenter() {
    }

    public void startRequest(final DefaultPresenterInterface<HttpResult<ImgCodeBean>> callback) {
        // Taken per call rather than in the constructor, unlike most presenters here.
        apiService = NetWorkUtils.getService();
        apiService.getImgCode()
                .enqueue(new DefaultCallback<HttpResult<ImgCodeBean>>() {
                    @Override
                    public void onResponseSuccessful(int statusCode, HttpResult<ImgCodeBean> data) {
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
