/*
 * Sends a follow request for one question as a JSON body and relays the result to the caller's
 * listener. startRequest builds a one-entry map, serializes it with Gson, stores the Retrofit call
 * in a field and enqueues it. cancle acts on that stored call, so it only has an effect after
 * startRequest has run.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import retrofit2.Call;

public class AddFocusPresenter {
    private ApiService apiService;
    /**
     * Only the latest call is held; starting a new request overwrites it.
     */
    private Call<DiscussSendBean> call;

    public AddFocusPresenter(){
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String questionId, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String,String> params = new HashMap<>();
        params.put("question_id",questionId);
        Gson gson = new Gson();
        String str = gson.toJson(params);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"),str);
        // The call is kept before it is enqueued so that cancle can still reach it while it is in
        // flight.
        call = apiService.addFocus(body);
        call.enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean discussSendBean) {
                callback.onResponseSuccessful(requestCode,discussSendBean);
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorBean) {
                callback.onResponseFailure(requestCode,errorBean);
            }

            @Override
            public void onComplete(String permission) {
                callback.onComplete(permission);
            }
        });
    }

    /**
     * Does nothing when no request has been made.
     */
    public void cancle(){
        if(call != null)
            call.cancel();
    }
}
