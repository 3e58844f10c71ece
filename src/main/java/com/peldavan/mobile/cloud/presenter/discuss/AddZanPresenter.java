/*
 * Posts a single reply id as JSON through addZan and forwards the response to the caller's
 * listener. The map holds one entry, reply_id, which Gson serializes into the request body. No
 * call is kept, so each invocation sends its own independent request, and there is no cancel path.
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

public class AddZanPresenter {
    private ApiService apiService;

    public AddZanPresenter(){
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String replyId, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String,String> params = new HashMap<>();
        params.put("reply_id",replyId);
        Gson gson = new Gson();
        String str = gson.toJson(params);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"),str);
        // Each event from DefaultCallback goes straight to the caller with the same request code
        // and payload.
        apiService.addZan(body).enqueue(new DefaultCallback<DiscussSendBean>() {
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
}
