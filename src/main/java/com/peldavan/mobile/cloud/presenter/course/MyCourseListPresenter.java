/*
 * Fetches one page of the user's course list and relays the result to a listener supplied by the
 * caller. startRequest turns the filter and paging arguments into a query map, keeps the Retrofit
 * call in a field and enqueues it. Success, failure and completion are each forwarded to the
 * listener unchanged. cancle stops whichever call is held in that field.
 */
package com.peldavan.mobile.cloud.presenter.course;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.MyCourseBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class MyCourseListPresenter {
    private ApiService apiService;
    /**
     * Holds only the most recent call, so after a second startRequest, cancle can no longer reach
     * the earlier request.
     */
    private Call<MyCourseBean> call;

    public MyCourseListPresenter(){
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String searchkey,String status,String searchstr,int page,int limit,final DefaultPresenterInterface<MyCourseBean> callback){
        Map<String,String> params = new HashMap<>();
        // An empty searchkey and the value "-100" both send term_id as an empty string; for
        // example "-100" gives "" and "7" gives "7".
        params.put("term_id", TextUtils.isEmpty(searchkey)||"-100".equals(searchkey)?"":""+searchkey);
        // DataUtils maps the status label to a code, and running_status is left out when that code
        // is empty.
        String code = DataUtils.getCourseStatusCode(status);
        if(!TextUtils.isEmpty(code))
        params.put("running_status",code);
        if(!TextUtils.isEmpty(searchstr))
        params.put("search",searchstr);
        // page and limit go out as decimal strings, and limit is sent under the key page_size.
        params.put("page",""+page);
        params.put("page_size",""+limit);
        call = apiService.getMyCourseListInfo(params);
        LogUtil.i("StudyList",""+params.toString());
        call.enqueue(new DefaultCallback<MyCourseBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, MyCourseBean myCourseBean) {
                callback.onResponseSuccessful(requestCode,myCourseBean);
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

    /**
     * Does nothing when no request has been started yet.
     */
    public void cancle(){
        if(call != null)
            call.cancel();
    }

}
