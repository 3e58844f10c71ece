/*
 * Records a study event for a course item by posting a JSON body, then relays the response to the
 * caller's listener. The five string arguments become map entries, and Gson serializes the map.
 * The resulting text is wrapped as an application/json request body for setStudyRecord. The
 * service comes from getTestService, and no call is kept for cancelling.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.SetStudyRecord;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

public class SetStudyRecordPresenter {
    private ApiService apiService;

    public SetStudyRecordPresenter(){
        apiService = NetWorkUtils.getTestService();
    }

    public void startRequest(String courseId,String versionId,String itemId,String type,String classId, final DefaultPresenterInterface<SetStudyRecord> callback){
        // None of the five values is checked or filtered here; each is put into the map exactly as
        // the caller passed it.
        Map<String, String> params = new HashMap<> ();
        params.put("course_id",courseId);
        params.put("version_id",versionId);
        params.put("item_id",itemId);
        params.put("type",type);
        params.put("class_id",classId);
        Gson gson = new Gson();
        String str = gson.toJson(params);
        // With a String argument, OkHttp encodes the body as UTF-8 when the media type names no
        // charset.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"),str);
        apiService.setStudyRecord(body).enqueue(new DefaultCallback<SetStudyRecord>() {
            @Override
            public void onResponseSuccessful(int requestCode, SetStudyRecord setStudyRecord) {
                callback.onResponseSuccessful(requestCode,setStudyRecord);
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorBean) {
                callback.onResponseFailure(requestCode,errorBean);
            }

            @Override
            public void onComplete(String permission) {
                callback.onComplete(permission);
            }
        });
    }
}
