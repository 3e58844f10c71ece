/*
 * Checks with the server whether an account, phone or email, is already bound, and gives the reply
 * to the caller. The request sends the account together with the captcha answer, the captcha key
 * and the platform id. Each startRequest fetches a new service from getService and keeps it in the
 * field, which is null before the first call.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.findpass.IsBindBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查当前用户是否已绑定了手机号或邮箱
 */

public class IsBindPresenter {
    private ApiService apiService;

    public IsBindPresenter() {
    }

    public void startRequest(String account, String code, String vercode, boolean isPhone, final DefaultPresenterInterface<HttpResult<IsBindBean>> callback) {
        apiService = NetWorkUtils.getService();

        Map<String, String> map = new HashMap<>();
        //手机号或邮箱
        map.put("proposer", account);
        //验证码
        map.put("captcha", code);
        //图片验证码key
        map.put("captcha_key", vercode);
        //提出人的类型
        map.put("proposer_type", isPhone ? "1" : "2");
        //企业id
        map.put("plat_id", AccountManager.getPlatId());

        apiService.isBind(map)
                .enqueue(new DefaultCallback<HttpResult<IsBindBean>>() {
                    @Override
                    public void onResponseSuccessful(int statusCode, HttpResult<IsBindBean> data) {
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
