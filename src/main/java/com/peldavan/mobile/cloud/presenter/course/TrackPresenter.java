/*
 * Fetches the track list for one video and forwards it to the caller's listener. The video id goes
 * in the query map as video_id, and the response is a list of TrackBean. No call is stored, so the
 * request cannot be cancelled from here.
 */
package com.peldavan.mobile.cloud.presenter.course;

import com.peldavan.mediaplayer.bean.TrackBean;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackPresenter {
    private ApiService apiService;

    public TrackPresenter(){
        apiService = NetWorkUtils.getTestService();
    }

    public void startRequest(String videoId, final DefaultPresenterInterface<List<TrackBean>> callback){
        Map<String,String> params = new HashMap<>();
        params.put("video_id",videoId);
        // On success the list is handed over exactly as received; failure and completion also pass
        // through without change.
        apiService.getCourseTrack(params).enqueue(new DefaultCallback<List<TrackBean>>() {
            @Override
            public void onResponseSuccessful(int requestCode, List<TrackBean> trackBeanList) {
                callback.onResponseSuccessful(requestCode,trackBeanList);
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
