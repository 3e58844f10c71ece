/*
 * Fetches owner information as a PlatBean and keeps the pending call so it can be cancelled. The
 * caller passes its own DefaultCallback, which is wrapped. Only success and failure reach it,
 * since the wrapper's onComplete does nothing.
 */
package com.peldavan.mobile.cloud.presenter.login;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.login.PlatBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;

import retrofit2.Call;

public class GetOwnerPresenter {

    private ApiService apiService;

    /**
     * Holds only the latest call; starting again overwrites it, so cancle can no longer reach an
     * earlier one.
     */
    private Call<PlatBean> call = null;

    public GetOwnerPresenter() {
        apiService = NetWorkUtils.getService();
    }

    //获取属主信息
    public void startRequestNew(final DefaultCallback<PlatBean> callback) {
        call = apiService.getNewOwnerInfo();
        call.enqueue(new DefaultCallback<PlatBean>() {
            @Override
            public void onResponseSuccessful(int id, PlatBean result) {
                callback.onResponseSuccessful(id, result);
            }

            @Override
            public void onResponseFailure(int id, ErrorBean errorBean) {
                callback.onResponseFailure(id, errorBean);
            }

            @Override
            public void onComplete(String errorString) {
            }
        });
    }

    public void cancle(){
        // Before any request the field is null, so cancelling does nothing.
        if(null != call){
            call.cancel();
        }
    }
}
