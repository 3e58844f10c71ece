/*
 * Requests removal of one comment by its rreply_id and forwards the response to the caller's
 * listener. The id goes in a one-entry query map passed to delComment. No call is kept, so unlike
 * the presenters that store their call, this one offers no way to cancel.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

public class DelCommentPresenter {
    private ApiService apiService;

    public DelCommentPresenter(){
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String rreplyId, final DefaultPresenterInterface<DiscussSendBean> callback){
        Map<String,String> params = new HashMap<>();
        params.put("rreply_id",rreplyId);
        // Success, failure and completion are each handed to the caller with the same arguments
        // they arrived with.
        apiService.delComment(params).enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean discussSendBean) {
                callback.onResponseSuccessful(requestCode,discussSendBean);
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
