/*
 * Submits a login name and password for an account whose token is given up front, then relays the
 * server's reply. The constructor fixes the bearer header on the service. startRequest turns the
 * two values into a JSON object and enqueues it, and the three callback events pass through
 * unchanged.
 */
package com.peldavan.mobile.cloud.presenter.login;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.UpdateBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * changeLoginPassInit
 */
public class ChangeLoginPassInitPresenter {

    private ApiService apiService;

    public ChangeLoginPassInitPresenter(String accessToken) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer "+ accessToken);
        apiService = NetWorkUtils.getService(headers);
    }

    public void startRequest(String username, String password , final DefaultPresenterInterface<HttpResult<UpdateBean>> callback) {

        HashMap map = new HashMap<>();
        // The username argument is sent under the real_name key, not a login key, so the body is
        // e.g. {"real_name":"u1","password":"x"}, in either order.
        map.put("real_name", username);
        map.put("password", password);
        //实例化一个Gson:
        Gson gson = new Gson();
        //调用toJson()方法即可转为json string
        String gsonString = gson.toJson(map);
        // When the media type has no charset, OkHttp encodes the string as UTF-8 and adds that
        // charset to the Content-Type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),gsonString);

        Call<HttpResult<UpdateBean>> call = apiService.changeLoginPassInit(body);
        call.enqueue(new DefaultCallback<HttpResult<UpdateBean>>() {
            @Override
            public void onResponseSuccessful(int id, HttpResult<UpdateBean> result) {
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
