/*
 * Fetches one page of DiscussMyAskListBean items through ApiService.getDiscussMyFocusList.
 * startRequest sends only page and limit, as text, and forwards every callback event unchanged.
 * The enqueued Call is kept so cancle can abort it.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussMyAskListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MyFocusListPresenter {

    private ApiService apiService = NetWorkUtils.getService();

    /**
     * Holds only the latest request; calling startRequest again replaces it.
     */
    private Call<HttpResults<List<DiscussMyAskListBean>>> call;

    @SuppressWarnings("unchecked")
    public void startRequest(int page, int limit, final DefaultPresenterInterface<HttpResults<List<DiscussMyAskListBean>>> callback) {
        final Map<String, String> map = new HashMap<>();
        // The request carries paging fields only, e.g. page 1 and limit 20 become "1" and "20".
        map.put("page", page + "");
        map.put("limit", limit + "");
        // Replaces the stored Call, so an earlier request can no longer be cancelled through this
        // presenter.
        call = apiService.getDiscussMyFocusList(map);
        call.enqueue(new DefaultCallback<HttpResults<List<DiscussMyAskListBean>>>() {
            @Override
            public void onResponseSuccessful(int responseCode, HttpResults<List<DiscussMyAskListBean>> result) {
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
     * Cancels the latest Call, or does nothing if no request has been started.
     */
    public void cancle() {
        if (call != null)
            call.cancel();
    }
}
