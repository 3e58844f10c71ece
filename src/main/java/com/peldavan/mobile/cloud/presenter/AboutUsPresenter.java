/*
 * Requests the about-us information with the platform id and domain from AccountManager as
 * headers, and relays each callback to the caller's listener unchanged. It keeps no state beyond
 * the ApiService made in the constructor.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.AboutUsBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们Presenter
 */
public class AboutUsPresenter {
    private ApiService apiService;

    public AboutUsPresenter() {
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(final DefaultPresenterInterface<HttpResult<AboutUsBean>> listener) {

        // Header values are read at call time, so a changed platform or domain in AccountManager
        // applies to the next request without a new presenter.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("x_plat_id", AccountManager.getPlatId());
        headerMap.put("x_platform_domain", AccountManager.getDomain());
        apiService.getAboutUsInfo(headerMap)
                .enqueue(new DefaultCallback<HttpResult<AboutUsBean>>() {
                    @Override
                    public void onResponseSuccessful(int requestCode, HttpResult<AboutUsBean> responseBody) {
                        listener.onResponseSuccessful(requestCode, responseBody);
                    }

                    @Override
                    public void onResponseFailure(int requestCode, ErrorBean errorBean) {
                        listener.onResponseFailure(requestCode, errorBean);
                    }

                    @Override
                    public void onComplete(String requestCode) {
                        listener.onComplete(requestCode);
                    }
                });
    }
}
