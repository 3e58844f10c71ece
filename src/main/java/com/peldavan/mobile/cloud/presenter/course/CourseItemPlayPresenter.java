/*
 * Requests play information for one item as a CourseItemPlayBean through the service from
 * NetWorkUtils.getTestService(). startRequest puts its argument into a one-entry map, enqueues a
 * fresh asynchronous Call, and forwards success, failure and completion to the caller unchanged.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseItemPlayBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class CourseItemPlayPresenter {
    private ApiService apiService;

    public CourseItemPlayPresenter() {
        apiService =  NetWorkUtils.getTestService();
    }

    public void startRequest(String url, final DefaultPresenterInterface<CourseItemPlayBean> defaultPresenterInterface) {
        // The value passed as url is sent under the key "id", so startRequest("7", cb) yields
        // {"id": "7"}. The Call is not stored, so this presenter cannot cancel it.
        Map<String, String> map = new HashMap<>();
        map.put("id", url);
        Call<CourseItemPlayBean> call = apiService.getItemPlayInfo(map);
        call.enqueue(new DefaultCallback<CourseItemPlayBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, CourseItemPlayBean courseItemPlayBean) {
                defaultPresenterInterface.onResponseSuccessful(statusCode, courseItemPlayBean);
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
