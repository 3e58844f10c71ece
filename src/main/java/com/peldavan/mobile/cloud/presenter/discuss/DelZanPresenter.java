/*
 * Asks the server to remove a zan from a reply. startRequest puts the reply id under "reply_id" in
 * a form map and enqueues ApiService.delZan with it. It then relays each DefaultCallback event to
 * the caller's DefaultPresenterInterface without changing the code, body or tag.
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

public class DelZanPresenter {

    /**
     * Obtained once from NetWorkUtils when the presenter is constructed.
     */
    private ApiService apiService = NetWorkUtils.getService();

    @SuppressWarnings("unchecked")
    public void startRequest(String replyId, final DefaultPresenterInterface<DiscussSendBean> callback) {
        final Map<String,String> map = new HashMap<>();
        map.put("reply_id",replyId);
        // The returned Call is not kept, so unlike the list presenters this one gives no way to
        // cancel the request once it is enqueued.
        apiService.delZan(map).enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int responseCode, DiscussSendBean result) {
                callback.onResponseSuccessful(responseCode, result);
            }

            @Override
            public void onResponseFailure(int responseCode, ErrorBean errorMsg) {
                callback.onResponseFailure(responseCode, errorMsg);
            }

            @Override
            public void onComplete(String tag) {
                callback.onComplete(tag);
            }
        });
    }
}
