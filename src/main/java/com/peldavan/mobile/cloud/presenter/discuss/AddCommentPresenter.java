/*
 * Posts a comment under a reply, optionally aimed at a specific earlier comment, and relays the
 * response to the caller's listener. The arguments become a string map, which Gson turns into
 * JSON. addComment receives that JSON as an application/json body. Each callback event is
 * forwarded unchanged, and the call is not stored.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import android.text.TextUtils;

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

public class AddCommentPresenter {
    private ApiService apiService;

    public AddCommentPresenter(){
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String reply_id,String to_rreply_id,String content, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String,String> params = new HashMap<>();
        params.put("reply_id",reply_id);
        // to_rreply_id is left out when it is null or empty, so ("5", "", "hi") sends only the
        // keys reply_id "5" and content "hi".
        if(!TextUtils.isEmpty(to_rreply_id))
        params.put("to_rreply_id",to_rreply_id);
        params.put("content",content);
        Gson gson = new Gson();
        String str = gson.toJson(params);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"),str);
        apiService.addComment(body).enqueue(new DefaultCallback<DiscussSendBean>() {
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
