/*
 * Sends a request that adds a like to a question in a target class. The ids are serialized with
 * Gson into a JSON object and posted as an application/json body. A DefaultCallback then relays
 * the asynchronous result to the caller's callback, in the same order that DefaultCallback
 * produces the events.
 */
package com.peldavan.mobile.cloud.presenter.announce;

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
import okhttp3.RequestBody;

public class AnnounceZanPresenter {
    private ApiService apiService = NetWorkUtils.getTestService();

    public void startRequest(String  questId, String target_class_id, final DefaultPresenterInterface<DiscussSendBean> callback) {
        Map<String, String> map =  new HashMap();
        map.put("question_id", questId);
        map.put("target_class_id", target_class_id);
        // Gson turns the map into a flat object such as {"question_id":"7","target_class_id":"3"},
        // although the key order follows the HashMap.
        String str = new Gson().toJson(map);
        // The media type is set explicitly so the server parses the body as JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),str);
        apiService.AnnounceAddZan(requestBody)
                .enqueue(new DefaultCallback<DiscussSendBean>() {
                    @Override
                    public void onResponseSuccessful(int responseCode, DiscussSendBean responseBody) {
                        callback.onResponseSuccessful(responseCode, responseBody);
                    }

                    @Override
                    public void onResponseFailure(int responseCode, ErrorBean errorInfo) {
                        callback.onResponseFailure(responseCode, errorInfo);
                    }

                    @Override
                    public void onComplete(String url) {
                        callback.onComplete(url);
                    }
                });
    }
}
