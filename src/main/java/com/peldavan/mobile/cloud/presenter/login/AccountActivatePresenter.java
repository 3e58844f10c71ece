/*
 * Sends an account-activation request and relays the outcome to the caller's callback. The
 * constructor binds an API service to a bearer token, and startRequest packs the code, real name,
 * password and caller into a JSON body and enqueues it. Each instance keeps its service, so one
 * token serves every request it sends.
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

public class AccountActivatePresenter {

    private ApiService apiService;

    public AccountActivatePresenter(String accessToken) {
        Map<String, String> headers = new HashMap<>();
        // The header value is the literal prefix plus the token, e.g. token abc gives Bearer abc;
        // a null token becomes Bearer null by string concatenation.
        headers.put("Authorization", "Bearer "+ accessToken);
        apiService = NetWorkUtils.getService(headers);
    }

    public void startRequest(String code, String realName, String passWord , String caller , final DefaultPresenterInterface<HttpResult<UpdateBean>> callback) {

        // The keys here are the JSON field names the endpoint receives; HashMap order is
        // unspecified, so the order of fields in the body may vary.
        HashMap map = new HashMap<>();
        map.put("code", code);
        map.put("real_name", realName);
        map.put("password", passWord);
        map.put("caller", caller);
        //实例化一个Gson:
        Gson gson = new Gson();
        //调用toJson()方法即可转为json string
        String gsonString = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),gsonString);

        Call<HttpResult<UpdateBean>> call = apiService.getAccountActivate(body);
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
