/*
 * Fetches the term list of a course as HttpResult<List<AboutTerms>> and hands it to the caller.
 * The service is taken once from NetWorkUtils.getService(). Each startRequest enqueues a new
 * asynchronous Call and forwards success, failure and completion unchanged to the supplied
 * DefaultPresenterInterface.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.discuss.AboutTerms;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.List;

import retrofit2.Call;

public class CourseAboutTermsPresenter {
    private ApiService apiService;

    public CourseAboutTermsPresenter() {
        apiService = NetWorkUtils.getService();
    }

    /**
     * The list arrives still wrapped, and an empty or absent list is not treated specially here.
     * The caller must handle that case. The Call is not stored, so it cannot be cancelled through
     * this class.
     */
    public void startRequest(String courseId, final DefaultPresenterInterface<HttpResult<List<AboutTerms>>> defaultPresenterInterface) {
        Call<HttpResult<List<AboutTerms>>> call = apiService.getCourseAboutTerms(courseId);
        call.enqueue(new DefaultCallback<HttpResult<List<AboutTerms>>>() {
            @Override
            public void onResponseSuccessful(int statusCode, HttpResult<List<AboutTerms>> listHttpResult) {
                defaultPresenterInterface.onResponseSuccessful(statusCode, listHttpResult);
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
