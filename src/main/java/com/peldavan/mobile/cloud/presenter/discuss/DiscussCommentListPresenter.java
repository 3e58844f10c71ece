/*
 * Fetches one page of comments under a reply. startRequest sends reply_id, page and limit as
 * string form fields through ApiService.getDiscussCommentList. It passes every result, failure and
 * completion event straight to the caller's callback. The last enqueued Call is kept so cancle can
 * abort it.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.discuss.CommentBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class DiscussCommentListPresenter {
    private ApiService apiService = NetWorkUtils.getService();
    /**
     * Holds only the most recent request. A second startRequest replaces it, and the earlier
     * request can then no longer be cancelled from here.
     */
    private Call<HttpResults<CommentBean>> call;

    @SuppressWarnings("unchecked")
    public void startRequest(String replyId, int page, int limit, final DefaultPresenterInterface<HttpResults<CommentBean>> callback) {
        final Map<String, String> map = new HashMap<>();
        map.put("reply_id", replyId);
        // Numbers are sent as decimal text, e.g. page 3 and limit 20 become "3" and "20".
        map.put("page", page + "");
        map.put("limit", limit + "");
        call = apiService.getDiscussCommentList(map);
        call.enqueue(new DefaultCallback<HttpResults<CommentBean>>() {
            @Override
            public void onResponseSuccessful(int responseCode, HttpResults<CommentBean> result) {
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

    /**
     * Does nothing if startRequest was never called; otherwise it cancels the latest Call.
     */
    public void cancle() {
        if (call != null)
            call.cancel();
    }
}
