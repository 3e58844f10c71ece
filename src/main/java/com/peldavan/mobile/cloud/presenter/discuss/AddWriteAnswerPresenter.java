/*
 * Posts a written answer to a question as JSON and relays the response to the caller's listener.
 * The short overload calls the full one with an empty target class id, which leaves
 * target_class_id out of the body. The full overload builds the map, serializes it with Gson and
 * sends it through addWriteAnswer. The call is not kept.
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

public class AddWriteAnswerPresenter {
    private ApiService apiService;

    public AddWriteAnswerPresenter(){
        apiService = NetWorkUtils.getService();
    }

    /**
     * The empty string fails the emptiness check below, so this overload never sends
     * target_class_id.
     */
    public void startRequest(String questionId,String content, final DefaultPresenterInterface<DiscussSendBean> callback){
        startRequest(questionId,content,"",callback);
    }
    public void startRequest(String questionId,String content,String targetClassId, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String,String> params = new HashMap<>();
        params.put("question_id",questionId);
        params.put("content",content);
        // Only a non-empty class id is sent; "12" adds target_class_id "12", while "" or null
        // sends just question_id and content.
        if(!TextUtils.isEmpty(targetClassId))
        params.put("target_class_id",targetClassId);
        Gson gson = new Gson();
        String str = gson.toJson(params);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"),str);
        // Request code and payload go to the caller untouched for success, failure and completion
        // alike.
        apiService.addWriteAnswer(body).enqueue(new DefaultCallback<DiscussSendBean>() {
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
