/*
 * Changes the signed-in user's password by sending the old and new values as JSON and relaying the
 * reply. Unlike the token-taking presenters, it builds no Authorization header itself and gets its
 * service from the no-body factory. The reply is typed as NoBodyEntity rather than an HttpResult
 * wrapper.
 */
package com.peldavan.mobile.cloud.presenter.login;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.NoBodyEntity;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * changeLoginPass
 */
public class ChangeLoginPassPresenter {
    private ApiService apiService;

    public ChangeLoginPassPresenter() {
        apiService = NetWorkUtils.getNoBodyApiService();
    }

    public void startRequest(String oldPass, String newPass , final DefaultPresenterInterface<NoBodyEntity> callback) {

        HashMap map = new HashMap<>();
        // The old password travels as prime_password and the new one as password; swapping the
        // arguments sends them under the wrong keys with no error here.
        map.put("prime_password", oldPass);
        map.put("password", newPass);
        //实例化一个Gson:
        Gson gson = new Gson();
        //调用toJson()方法即可转为json string
        String gsonString = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),gsonString);

        // Enqueue returns at once; the result arrives later through the forwarded callback.
        Call<NoBodyEntity> call = apiService.changeLoginPass(body);
        call.enqueue(new DefaultCallback<NoBodyEntity>() {
            @Override
            public void onResponseSuccessful(int id, NoBodyEntity result) {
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
