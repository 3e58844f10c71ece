/*
 * Requests score data for one course and class, then passes the outcome to the caller's listener.
 * The service comes from NetWorkUtils.getTestService rather than getService. No call is kept, so a
 * score request cannot be cancelled from here.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

public class ScorePresenter {
    private ApiService apiService;

    public ScorePresenter(){
        apiService = NetWorkUtils.getTestService();
    }

    /**
     * courseId is passed to getScore as its own argument, while classId travels in the parameter
     * map as class_id; each callback event is forwarded as received.
     */
    public void startRequest(String courseId,String classId, final DefaultPresenterInterface<ScoreBean> callback){
        Map<String,String> params = new HashMap<>();
        params.put("class_id",classId);
        apiService.getScore(courseId,params).enqueue(new DefaultCallback<ScoreBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, ScoreBean scoreBean) {
                callback.onResponseSuccessful(requestCode,scoreBean);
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
