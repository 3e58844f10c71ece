/*
 * Fetches the detail data of one course, wrapped in HttpResult<CourseAboutBean>, and relays it to
 * a caller. The constructor takes the service from NetWorkUtils.getService(). startRequest
 * enqueues a new asynchronous Call on each invocation and passes success, failure and completion
 * straight through to the caller's DefaultPresenterInterface, without filtering or unwrapping the
 * HttpResult.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import retrofit2.Call;

public class CourseAboutDetailPresenter {
    private ApiService apiService;

    public CourseAboutDetailPresenter() {
        apiService = NetWorkUtils.getService();
    }

    /**
     * Every call issues an independent request, and repeated calls are not merged. None of them
     * can be cancelled from here, because the Call is not stored.
     */
    public void startRequest(String coursId, final DefaultPresenterInterface<HttpResult<CourseAboutBean>> defaultPresenterInterface) {
        Call<HttpResult<CourseAboutBean>> call = apiService.getCourseAbout(coursId);
        call.enqueue(new DefaultCallback<HttpResult<CourseAboutBean>>() {
            @Override
            public void onResponseSuccessful(int statusCode, HttpResult<CourseAboutBean> courseAbout) {
                defaultPresenterInterface.onResponseSuccessful(statusCode, courseAbout);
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
