/*
 * Loads the play detail of a course through the service from NetWorkUtils.getTestService() and
 * tracks whether a request is still in flight. startRequest sets the public isRequesting flag,
 * stores the new Call in a field and enqueues it. The callback clears the flag only if that Call
 * is still the latest one, and cancle uses both the field and the flag to abort the pending
 * request.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CoursePlayDetailBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class CourseDetailPresenter {
    /**
     * Holds only the latest Call; each startRequest overwrites it, so an older request cannot be
     * cancelled once a newer one starts.
     */
    private Call<CoursePlayDetailBean> call = null;
    /**
     * Public, but written only by this class: true from startRequest until the onComplete of the
     * latest request.
     */
    public boolean isRequesting;
    private ApiService apiService =  NetWorkUtils.getTestService();

    public void startRequest(final String courseId, final DefaultPresenterInterface<CoursePlayDetailBean> defaultPresenterInterface) {
        isRequesting = true;
        Map<String, String> params = new HashMap<>();
        params.put("id", courseId);
        call = apiService.getCourseDetailList(courseId);
        // A local copy captured by the callback, so onComplete can tell whether a newer request
        // has replaced this one.
        final Call<CoursePlayDetailBean> thisCall = call;
        call.enqueue(new DefaultCallback<CoursePlayDetailBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, CoursePlayDetailBean coursePlayDetailBean) {
                defaultPresenterInterface.onResponseSuccessful(statusCode, coursePlayDetailBean);
            }

            @Override
            public void onResponseFailure(int errorCode, ErrorBean errorBean) {
                defaultPresenterInterface.onResponseFailure(errorCode, errorBean);
            }

            @Override
            public void onComplete(String apiName) {
                // Example: request A starts, then B. When A completes, call already refers to B,
                // so the flag stays true until B's own onComplete.
                if (call == thisCall)
                    isRequesting = false;
                defaultPresenterInterface.onComplete(apiName);
            }
        });

    }

    /**
     * Does nothing before any request has started or after the latest one has completed.
     */
    public void cancle() {
        if (call != null && isRequesting)
            call.cancel();

    }
}
