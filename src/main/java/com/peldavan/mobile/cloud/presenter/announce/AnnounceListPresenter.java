/*
 * Fetches one page of announcements for a course and class through the shared test ApiService and
 * hands the outcome back to the caller's callback. startRequest builds a string map, enqueues the
 * call asynchronously, and the anonymous DefaultCallback passes each of its three events on
 * unchanged, so the caller gets a success or a failure followed by onComplete.
 */
package com.peldavan.mobile.cloud.presenter.announce;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

public class AnnounceListPresenter {

    /**
     * Built once per presenter from NetWorkUtils, so every request from this instance goes through
     * the same service.
     */
    private ApiService apiService = NetWorkUtils.getTestService();

    public void startRequest(String courId, String ftype, final String classId, String type,
                             String postId, String view, String topicId, final DefaultPresenterInterface<AnnounceListBean> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("course_id", courId);
        map.put("f_type", "2");
        map.put("target_class_id", classId);
        // The limit value is taken from the view argument and the page value from topicId, so
        // callers must pass those two in these roles.
        map.put("limit", view);
        map.put("page", topicId);
        apiService.getAnnounceList(map)
                .enqueue(new DefaultCallback<AnnounceListBean>() {
                    @Override
                    public void onResponseSuccessful(int responseCode, AnnounceListBean responseBody) {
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
