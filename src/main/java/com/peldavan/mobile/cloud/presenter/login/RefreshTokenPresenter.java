/*
 * Exchanges a refresh token for new tokens and passes the RefreshTokenBean result back. The
 * constructor fetches the service once with the flag set to true. Each startRequest sends the
 * refresh token in a single-entry map and relays success, failure and completion unchanged.
 */
package com.peldavan.mobile.cloud.presenter.login;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * refresh_token
 */
public class RefreshTokenPresenter {

    private ApiService apiService;

    public RefreshTokenPresenter() {
        // Built once per instance, so every refresh through the same presenter shares this
        // service.
        apiService = NetWorkUtils.getServiceJSON(true);
    }

    public void startRequest(String refresh_token , final DefaultPresenterInterface<HttpResult<RefreshTokenBean>> callback) {

        Map<String, String> queries = new HashMap<>();
        // refresh_token is the only entry; a null argument is stored as is, since HashMap accepts
        // null values.
        queries.put("refresh_token", refresh_token);

        Call<HttpResult<RefreshTokenBean>> call = apiService.refreshToken(queries);
        call.enqueue(new DefaultCallback<HttpResult<RefreshTokenBean>>() {
            @Override
            public void onResponseSuccessful(int id, HttpResult<RefreshTokenBean> result) {
                callback.onResponseSuccessful(id, result);
            }

            @Override
            public void onResponseFailure(int id, ErrorBean errorBean) {
                callback.onResponseFailure(id, errorBean);
            }

            @Override
            public void onComplete(String errorString) {
                callback.onComplete(errorString);
            }
        });
    }
}
