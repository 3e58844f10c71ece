/*
 * Sends a delete request for one question through delAskQuestion, with question_id in a query map,
 * and relays the result to the caller's listener. The Retrofit call is kept in a field so that
 * cancle can stop it. Each startRequest overwrites that field, so only the latest call can be
 * cancelled.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class DeAskQuestionPresenter {
    private ApiService apiService;
    private Call<DiscussSendBean> call;

    public DeAskQuestionPresenter(){
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String questionId, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String,String> params = new HashMap<>();
        params.put("question_id",questionId);
        // The call is stored before it is enqueued so that cancle can reach it while it is in
        // flight.
        call = apiService.delAskQuestion(params);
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
     * Does nothing when no request has been started.
     */
    public void cancle(){
        if(call != null)
            call.cancel();
    }
}
