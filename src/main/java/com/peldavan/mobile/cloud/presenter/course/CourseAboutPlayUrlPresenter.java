/*
 * Requests the playback data of a course as a CourseAboutVideoBean and relays it to the caller.
 * The constructor takes the service from NetWorkUtils.getService(). startRequest wraps the course
 * id in a one-entry parameter map, enqueues a new asynchronous Call, and forwards the three
 * callbacks unchanged.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutVideoBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class CourseAboutPlayUrlPresenter {
    private ApiService apiService;

    public CourseAboutPlayUrlPresenter() {
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String courseId, final DefaultPresenterInterface<CourseAboutVideoBean> defaultPresenterInterface) {
        // The map holds a single entry, key "id" with the course id, so course "42" gives {"id":
        // "42"}. No other parameters are added here.
        Map<String, String> map = new HashMap<>();
        map.put("id", courseId);
        // The Call stays local, so a started request cannot be cancelled through this presenter.
        Call<CourseAboutVideoBean> call = apiService.getCourseAboutPlayUrl(map);
        call.enqueue(new DefaultCallback<CourseAboutVideoBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, CourseAboutVideoBean courseAboutVideoBean) {
                defaultPresenterInterface.onResponseSuccessful(statusCode, courseAboutVideoBean);
            }

            @Override
            public void onResponseFailure(int errorCode, ErrorBean errorBean) {
                defaultPresenterInterface.onResponseFailure(errorCode, errorBean);
            }

            @Override
            public void onComplete(String apiName) {
                defaultPresenterInterface.onComplete(apiName);
            }
        });

    }
}
