/*
 * Fetches CourseDragBean data for a given url through the service from
 * NetWorkUtils.getTestService() and relays it to the caller. startRequest stores each new Call in
 * a field before enqueuing it, so cancle can abort the most recent request. The three callbacks
 * are forwarded unchanged.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseDragBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import retrofit2.Call;

public class CourseDragPresenter {
    /**
     * Overwritten by each startRequest, so only the newest request can be reached for
     * cancellation.
     */
    private Call<CourseDragBean> call;
    private ApiService apiService;

    public CourseDragPresenter() {
        apiService =  NetWorkUtils.getTestService();
    }

    public void startRequest(String url, final DefaultPresenterInterface<CourseDragBean> defaultPresenterInterface) {
        call = apiService.getCourseDrag(url);
        call.enqueue(new DefaultCallback<CourseDragBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, CourseDragBean courseDragBean) {
                defaultPresenterInterface.onResponseSuccessful(statusCode, courseDragBean);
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
     * Only a null check guards this: it calls cancel on the latest Call whether or not that call
     * has finished, and it is a no-op before any startRequest.
     */
    public void cancle() {
        if (call != null)
            call.cancel();

    }
}
