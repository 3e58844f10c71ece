/*
 * Asks the server whether an access token is still valid and hands the parsed CheckTokenBean
 * result to the caller. No constructor sets up state. Each startRequest obtains a JSON service,
 * passes the token in a one-entry map and forwards each callback event as is.
 */
package com.peldavan.mobile.cloud.presenter.login;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.CheckTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * checkToken
 */
public class CheckLoginTokenPresenter {

    private ApiService apiService;

    public void startRequest(String accessToken , final DefaultPresenterInterface<HttpResult<CheckTokenBean>> callback) {
        // Assigned here rather than in a constructor, so the field is null until the first call
        // and is replaced on every later one.
        apiService = NetWorkUtils.getServiceJSON();

        Map<String, String> queries = new HashMap<>();
        queries.put("access_token", accessToken);

        Call<HttpResult<CheckTokenBean>> call = apiService.getCheckToken(queries);
        call.enqueue(new DefaultCallback<HttpResult<CheckTokenBean>>() {
            @Override
            public void onResponseSuccessful(int id, HttpResult<CheckTokenBean> result) {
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
