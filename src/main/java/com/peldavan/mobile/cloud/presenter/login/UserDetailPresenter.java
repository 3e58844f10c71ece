/*
 * Loads the current user's details as a UserBean and lets the caller cancel the pending load.
 * startRequest fetches a plain service, enqueues the detail request and keeps the call in a field
 * that cancle reads.
 */
package com.peldavan.mobile.cloud.presenter.login;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.UserBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import retrofit2.Call;

/**
 * UserDetail
 */
public class UserDetailPresenter {
    private ApiService apiService;
    /**
     * Only the most recent call is kept; each startRequest replaces it, so cancle targets the
     * latest request.
     */
    private Call<HttpResult<UserBean>> call = null;

    public void startRequest(String accessToken , final DefaultPresenterInterface<HttpResult<UserBean>> callback) {
        apiService = NetWorkUtils.getService();

        call = apiService.getUserDetail();
        call.enqueue(new DefaultCallback<HttpResult<UserBean>>() {
            @Override
            public void onResponseSuccessful(int id, HttpResult<UserBean> result) {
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

    public void cancle(){
        // The field is null until the first startRequest, so an early cancle does nothing.
        if(null != call){
            call.cancel();
        }
    }
}
