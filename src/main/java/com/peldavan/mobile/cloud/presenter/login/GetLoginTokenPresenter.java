/*
 * Logs a user in with a login name, a password and two captcha values, and returns a
 * LoginTokenBean through the caller's callback. startRequest checks the captcha key, builds a JSON
 * body, picks one of two login endpoints by a flag and forwards every callback event. A fresh JSON
 * service is fetched on each call.
 */
package com.peldavan.mobile.cloud.presenter.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.app.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * loginToken
 */
public class GetLoginTokenPresenter {

    private ApiService apiService;

    public void startRequest(String phone, String passWord, String msg_captcha, String r_captcha_key,String resource,
                             boolean isLoginMobileApp, final DefaultPresenterInterface<HttpResult<LoginTokenBean>> callback) {
        apiService = NetWorkUtils.getServiceJSON();

        Map<String, String> map = new HashMap<>();
        map.put("login", phone);
        map.put("password", passWord);
        map.put("captcha", msg_captcha);
        // A non-empty captcha key is required: on null or empty the user sees a toast and the
        // method returns before any request is made, so none of the callback methods fire.
        if(!TextUtils.isEmpty(r_captcha_key)){
            map.put("captcha_key", r_captcha_key);
        }else{
            ToastUtils.showToast("图片验证码Key不能为null");
            return;
        }
        // resource becomes plat_domain, so the finished body holds five fields: login, password,
        // captcha, captcha_key and plat_domain.
        map.put("plat_domain", resource);
        //实例化一个Gson:
        Gson gson = new Gson();
        //调用toJson()方法即可转为json string
        String gsonString = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),gsonString);

        // Both endpoints get the same body; true selects getLoginIDToken and false selects
        // getLoginToken.
        Call<HttpResult<LoginTokenBean>> call = isLoginMobileApp ? apiService.getLoginIDToken(body) :  apiService.getLoginToken(body);
        call.enqueue(new DefaultCallback<HttpResult<LoginTokenBean>>() {
            @Override
            public void onResponseSuccessful(int id, HttpResult<LoginTokenBean> result) {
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
