/*
 * Loads the data returned by getCourseAboutOther for one course id, as
 * HttpResult<CourseAboutOtherBean>, and relays it to the caller. The service is fetched once from
 * NetWorkUtils.getService(). startRequest creates and enqueues a fresh asynchronous Call each
 * time, and the anonymous DefaultCallback forwards success, failure and completion unchanged to
 * the supplied interface.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutOtherBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import retrofit2.Call;

public class CourseAboutOtherPresenter {
    private ApiService apiService;

    public CourseAboutOtherPresenter() {
        apiService = NetWorkUtils.getService();
    }

    /**
     * The HttpResult wrapper is passed on whole, so callers unwrap it themselves. The Call is not
     * kept and cannot be cancelled through this presenter.
     */
    public void startRequest(String courseId, final DefaultPresenterInterface<HttpResult<CourseAboutOtherBean>> defaultPresenterInterface) {
        Call<HttpResult<CourseAboutOtherBean>> call = apiService.getCourseAboutOther(courseId);
        call.enqueue(new DefaultCallback<HttpResult<CourseAboutOtherBean>>() {

            @Override
            public void onResponseSuccessful(int statusCode, HttpResult<CourseAboutOtherBean> otherBean) {
                defaultPresenterInterface.onResponseSuccessful(statusCode, otherBean);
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
