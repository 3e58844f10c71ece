/*
 * Loads one page of entries for a question through getAnnounceDetailList and passes the outcome to
 * the caller's listener. The paging and filter values are sent as string query parameters. The
 * call is not kept, so the request cannot be cancelled from here.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceDetailBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

public class AnnounceDetailPresenter {
    private ApiService apiService;

    public AnnounceDetailPresenter(){
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String questionId,String targetClassId,int page,int limit,boolean isSelf, final DefaultPresenterInterface<AnnounceDetailBean> callback){
        Map<String,String> params = new HashMap<>();
        params.put("question_id",questionId);
        // target_class_id is sent only when it is non-empty; otherwise the request carries no
        // class filter key at all.
        if(!TextUtils.isEmpty(targetClassId))
        params.put("target_class_id",targetClassId);
        params.put("page",""+page);
        // The page size goes out under the key limit here, not page_size as in the course list
        // request.
        params.put("limit",""+limit);
        // The boolean is encoded as the string "1" for true and "0" for false.
        params.put("isself",isSelf?"1":"0");
        apiService.getAnnounceDetailList(params).enqueue(new DefaultCallback<AnnounceDetailBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, AnnounceDetailBean announceDetailBean) {
                callback.onResponseSuccessful(requestCode,announceDetailBean);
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
