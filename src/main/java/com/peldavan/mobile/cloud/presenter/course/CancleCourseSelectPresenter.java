/*
 * Sends a cancel-course-selection request for one course id and relays the outcome to the caller.
 * The constructor fetches the ApiService once from NetWorkUtils.getService(). Each startRequest
 * call creates a fresh Retrofit Call, enqueues it asynchronously, and forwards success, failure
 * and completion to the given DefaultPresenterInterface unchanged.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.BaseBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import retrofit2.Call;

public class CancleCourseSelectPresenter {
    private ApiService apiService;

    public CancleCourseSelectPresenter() {
        apiService = NetWorkUtils.getService();
    }

    /**
     * No reference to the Call is kept, so a request started here cannot be cancelled through this
     * presenter.
     */
    public void startRequest(String courseId, final DefaultPresenterInterface<BaseBean> defaultPresenterInterface) {
        Call<BaseBean> call = apiService.getCancleCourseSelect(courseId);
        call.enqueue(new DefaultCallback<BaseBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, BaseBean baseBean) {
                defaultPresenterInterface.onResponseSuccessful(statusCode, baseBean);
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
