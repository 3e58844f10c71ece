/*
 * Loads the list data of a course, optionally narrowed to one class, through
 * NetWorkUtils.getTestService(). The two-argument startRequest delegates to the three-argument one
 * with an empty class id. That method builds the optional query map, stores the new Call in a
 * field and enqueues it. cancle aborts whichever Call was stored last.
 */
package com.peldavan.mobile.cloud.presenter.course;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class CourseListPresenter {
    /**
     * Holds only the latest Call; it is replaced on every startRequest.
     */
    private Call<CourseListBean> call;
    private ApiService apiService;

    public CourseListPresenter() {
        apiService = NetWorkUtils.getTestService();
    }

    public void startRequest(String courseId, DefaultPresenterInterface<CourseListBean> defaultPresenterInterface) {
        // Passing "" drops the class filter, because the empty check below then skips the class_id
        // entry.
        this.startRequest(courseId, "", defaultPresenterInterface);
    }

    public void startRequest(String courseId, String classId, final DefaultPresenterInterface<CourseListBean> defaultPresenterInterface) {
        Map<String, String> params = new HashMap<>();
        // Example: classId "12" gives {"class_id": "12"}, while null or "" gives an empty map, so
        // only courseId reaches getCourseListInfo.
        if (!TextUtils.isEmpty(classId))
            params.put("class_id", classId);
        call = apiService.getCourseListInfo(courseId, params);
        call.enqueue(new DefaultCallback<CourseListBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, CourseListBean courseListBean) {
                defaultPresenterInterface.onResponseSuccessful(statusCode, courseListBean);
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
     * Cancels the latest stored Call without checking whether it has finished; this is a no-op
     * before the first startRequest.
     */
    public void cancle() {
        if (call != null)
            call.cancel();
    }

}
