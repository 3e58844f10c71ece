/*
 * Requests the add-course result for one course and hands the parsed CourseAboutAddCourseBean to
 * the caller. The service comes from NetWorkUtils.getService() in the constructor. startRequest
 * builds a new Call from both of its arguments, enqueues it asynchronously, and forwards each of
 * the three callbacks to the caller's interface unchanged.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutAddCourseBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import retrofit2.Call;

public class CourseAboutAddCoursePresenter {
    private ApiService apiService;

    public CourseAboutAddCoursePresenter() {
        apiService = NetWorkUtils.getService();
    }


    /**
     * Both url and courseId go straight to getCourseAboutAddCourse, and ApiService decides how
     * they are placed in the request. The Call is local, so nothing here can cancel it once
     * started.
     */
    public void startRequest(String url, String courseId, final DefaultPresenterInterface<CourseAboutAddCourseBean> defaultPresenterInterface) {
        Call<CourseAboutAddCourseBean> call = apiService.getCourseAboutAddCourse(url, courseId);
        call.enqueue(new DefaultCallback<CourseAboutAddCourseBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, CourseAboutAddCourseBean courseAboutAddCourseBean) {
                defaultPresenterInterface.onResponseSuccessful(statusCode, courseAboutAddCourseBean);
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
