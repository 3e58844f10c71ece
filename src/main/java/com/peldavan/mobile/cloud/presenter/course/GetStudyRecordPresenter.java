/*
 * Fetches a study record for one course and class as a GetStudyRecord through
 * NetWorkUtils.getTestService(). startRequest builds a query map with a fixed shape, stores the
 * new Call so cancle can abort the latest one, and forwards success, failure and completion
 * unchanged.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.GetStudyRecord;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class GetStudyRecordPresenter {
    private ApiService apiService;
    private Call<GetStudyRecord> call;

    public GetStudyRecordPresenter() {
        apiService = NetWorkUtils.getTestService();
    }

    public void startRequest(String courseId, String classId, final DefaultPresenterInterface<GetStudyRecord> defaultPresenterInterface) {
        Map<String, String> map = new HashMap<>();
        // All three entries are always present: course_id and class_id as given, with no empty
        // checks, and type fixed to "0". For example, ("9", "2") gives {course_id: "9", class_id:
        // "2", type: "0"}.
        map.put("course_id", courseId);
        map.put("class_id", classId);
        map.put("type", "0");
        call = apiService.getStudyRecord(map);
        call.enqueue(new DefaultCallback<GetStudyRecord>() {
            @Override
            public void onResponseSuccessful(int statusCode, GetStudyRecord getStudyRecord) {
                defaultPresenterInterface.onResponseSuccessful(statusCode, getStudyRecord);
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
     * Cancels only the most recent Call, without checking whether it already finished.
     */
    public void cancle() {
        if (call != null)
            call.cancel();
    }
}
