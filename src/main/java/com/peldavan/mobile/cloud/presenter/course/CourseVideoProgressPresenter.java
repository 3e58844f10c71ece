/*
 * Retrieves per-video progress for a course as List<CourseVideoProgressBean> through
 * NetWorkUtils.getTestService(). startRequest raises the public isRequesting flag, builds a query
 * map with fixed keys, stores the new Call as the latest and enqueues it. onComplete lowers the
 * flag only for that latest Call, and cancle aborts it while the flag is set.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseVideoProgressBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CourseVideoProgressPresenter {
    /**
     * True from startRequest until the latest request's onComplete; if a superseded request
     * finishes first, the flag stays true.
     */
    public boolean isRequesting;
    /**
     * Holds only the newest Call; earlier ones are dropped when startRequest runs again.
     */
    private Call<List<CourseVideoProgressBean>> call;
    private ApiService apiService = NetWorkUtils.getTestService();

    public void startRequest(String courseId, final DefaultPresenterInterface<List<CourseVideoProgressBean>> defaultPresenterInterface) {
        isRequesting = true;
        Map<String, String> map = new HashMap<>();
        // Only cid varies: vtype "rate" and format "list" are sent the same way on every request,
        // so course "5" gives {cid: "5", vtype: "rate", format: "list"}.
        map.put("cid", courseId);
        map.put("vtype", "rate");
        map.put("format", "list");
        // Kept in a final local so the callback can compare it with the field after newer requests
        // have replaced it.
        final Call<List<CourseVideoProgressBean>> current = apiService.getVideoProgress(map);
        call = current;
        call.enqueue(new DefaultCallback<List<CourseVideoProgressBean>>() {
            @Override
            public void onResponseSuccessful(int statusCode, List<CourseVideoProgressBean> courseVideoProgressBean) {
                defaultPresenterInterface.onResponseSuccessful(statusCode, courseVideoProgressBean);
            }

            @Override
            public void onResponseFailure(int errorCode, ErrorBean errorBean) {
                defaultPresenterInterface.onResponseFailure(errorCode, errorBean);
            }

            @Override
            public void onComplete(String apiName) {
                // Reset before forwarding, for the newest request only, so the flag already reads
                // false inside the caller's onComplete.
                if (call == current)
                    isRequesting = false;
                defaultPresenterInterface.onComplete(apiName);
            }
        });

    }

    /**
     * Skips cancelling before any request has begun and after the latest request has completed.
     */
    public void cancle() {
        if (call != null && isRequesting)
            call.cancel();
    }
}
