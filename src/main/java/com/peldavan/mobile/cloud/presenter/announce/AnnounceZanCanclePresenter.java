/*
 * Sends a request that removes a like from a question in a target class, using the shared test
 * ApiService. The question and class ids go into a plain string map, the call runs asynchronously,
 * and the DefaultCallback adapter relays success, failure and completion to the caller's callback
 * unchanged.
 */
package com.peldavan.mobile.cloud.presenter.announce;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

public class AnnounceZanCanclePresenter {

    private ApiService apiService = NetWorkUtils.getTestService();



    public void startRequest(String questId, String target_class_id, final DefaultPresenterInterface<DiscussSendBean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("question_id", questId);
        map.put("target_class_id", target_class_id);
        // The ids are passed as a map rather than as a JSON body; enqueue returns at once and the
        // results arrive later through the callback.
        apiService.AnnouncedelZan(map)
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
