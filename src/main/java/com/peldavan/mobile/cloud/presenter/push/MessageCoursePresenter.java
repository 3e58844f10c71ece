/*
 * Loads a page of course messages. startRequest turns the notification type, role and paging
 * numbers into a string map, passes it to getMessageCourseInfo and enqueues the call. The outcome
 * is relayed unchanged: code and bean on success, code and ErrorBean on failure, and the
 * completion message.
 */
package com.peldavan.mobile.cloud.presenter.push;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.message.MessageCourseBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class MessageCoursePresenter {
    private ApiService apiService;

    public MessageCoursePresenter() {
        // The service is looked up once here and reused by every startRequest.
        apiService = NetWorkUtils.getTestService();
    }

    /**
     * limit and offset select the page, so callers step offset by limit to move forward; limit 20
     * with offset 40 asks for the third page of 20.
     */
    public void startRequest(String sType, String role, int limit, int offset, final DefaultPresenterInterface<MessageCourseBean> callback) {
        Map<String, String> params = new HashMap<> ();
        params.put("notification_type", sType);
        params.put("role", role);
        // Concatenation with "" gives the decimal text, so 20 and 40 become "20" and "40"; a
        // negative number passes through as "-1" with no range check.
        params.put("limit", limit+"");
        params.put("offset", offset+"");
        // The map is passed directly to the service, not wrapped in a request body.
        Call<MessageCourseBean> responseBodyCall = apiService.getMessageCourseInfo(params);
        responseBodyCall.enqueue (new DefaultCallback<MessageCourseBean> (){

            @Override
            public void onResponseSuccessful(int code, MessageCourseBean messageTypeCounts) {
                callback.onResponseSuccessful (code, messageTypeCounts);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                callback.onResponseFailure (code, error);
            }

            @Override
            public void onComplete(String msg) {
                callback.onComplete (msg);
            }
        });
    }
}
