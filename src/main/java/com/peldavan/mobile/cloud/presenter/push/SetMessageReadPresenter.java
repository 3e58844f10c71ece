/*
 * Marks the messages of one course and notification type as read. Its only method is
 * startRequestType rather than startRequest, and it packs the course id, notification type and a
 * fixed role into a JSON body for setMessageRead. The typed result is relayed unchanged through
 * the DefaultPresenterInterface: code and bean on success, code and ErrorBean on failure, then the
 * completion message.
 */
package com.peldavan.mobile.cloud.presenter.push;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.push.SetMessageReadBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 设置往来消息已读
 */
public class SetMessageReadPresenter {
    /**
     * Obtained once from getTestService when the presenter is created and reused by every call.
     */
    private ApiService apiService = NetWorkUtils.getTestService();

    /**
     * 请求方法
     */
    public void startRequestType(String cId, String sType, final DefaultPresenterInterface<SetMessageReadBean> callback) {

        Map<String, String> params = new HashMap<>();
        // Gson leaves out null values, so a null cId or sType drops that key from the body rather
        // than sending null.
        params.put("course_id", cId);
        params.put("notification_type", sType);
        // role is always "student", as in the unread-count presenter, so the caller cannot mark
        // messages read for another role.
        params.put("role", "student");

        String json = new Gson().toJson(params);
        // The JSON is UTF-8 encoded by OkHttp; cId "12" with sType "3" gives a body like
        // {"course_id":"12","notification_type":"3","role":"student"}, key order following HashMap
        // iteration.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<SetMessageReadBean> responseBodyCall = apiService.setMessageRead(
                body);
        responseBodyCall.enqueue (new DefaultCallback<SetMessageReadBean> (){

            @Override
            public void onResponseSuccessful(int code, SetMessageReadBean setMessageReadBean) {
                callback.onResponseSuccessful (code, setMessageReadBean);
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
