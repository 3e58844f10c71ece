/*
 * Fetches category-grouped source data for the user's platform as
 * HttpResult<List<CourseSourceBean>> through NetWorkUtils.getService(). startRequest takes only
 * the callback and reads the platform id from the user info held by AccountManager. It stores the
 * new Call for cancle, enqueues it, and forwards the three callbacks unchanged.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.CourseSourceBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FindCourseSourcePresenter {
    private ApiService apiService;
    private Call<HttpResult<List<CourseSourceBean>>> call;

    public FindCourseSourcePresenter() {
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(final DefaultPresenterInterface<HttpResult<List<CourseSourceBean>>> defaultPresenterInterface) {
        Map<String, String> map = new HashMap<>();
        // getUserInfo() is dereferenced directly, so it must return a non-null value before this
        // runs, or the method throws before any request is made. The id becomes a string by
        // concatenation, so 3 gives "3".
        map.put("plat_id", "" + AccountManager.getUserInfo().getPlatform_id());
        // group_type is fixed to "category" on every call.
        map.put("group_type", "category");
        call = apiService.getFindSource(map);
        call.enqueue(new DefaultCallback<HttpResult<List<CourseSourceBean>>>() {
            @Override
            public void onResponseSuccessful(int statusCode, HttpResult<List<CourseSourceBean>> courseSourceBeanHttpResult) {
                defaultPresenterInterface.onResponseSuccessful(statusCode, courseSourceBeanHttpResult);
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

    /**
     * Aborts the latest Call whether or not it has completed; this is a no-op before the first
     * startRequest.
     */
    public void cancle() {
        if (call != null)
            call.cancel();
    }
}
