/*
 * Loads a page of written answers for a question through ApiService.getDiscussWriteAnswerList. The
 * two shorter startRequest overloads delegate to the six-argument one with an empty class id, so
 * every request is built in one place; the first overload also passes isSelf false. The latest
 * Call is stored in a field so cancle can abort it, and callback events are forwarded unchanged.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class DiscussDetailPresenter {
    private ApiService apiService = NetWorkUtils.getService();
    private Call<HttpResults<WriteAnswerBean>> call;

    /**
     * Equivalent to passing an empty class id and isSelf false, so target_class_id is left out and
     * isself is "0".
     */
    public void startRequest(String quesId, int page, int limit,
                             final DefaultPresenterInterface<HttpResults<WriteAnswerBean>> callback) {
        startRequest(quesId, "", page, limit, false, callback);
    }

    /**
     * Equivalent to the full overload with an empty class id, so target_class_id is left out.
     */
    public void startRequest(String quesId, int page, int limit, boolean isSelf,
                             final DefaultPresenterInterface<HttpResults<WriteAnswerBean>> callback) {
        startRequest(quesId, "", page, limit, isSelf, callback);
    }

    @SuppressWarnings("unchecked")
    public void startRequest(String quesId,
                             String f_classId,
                             int page, int limit, boolean isSelf,
                             final DefaultPresenterInterface<HttpResults<WriteAnswerBean>> callback) {
        final Map<String, String> map = new HashMap<>();
        map.put("question_id", quesId);
        // TextUtils.isEmpty is true for both null and "", so either one omits the field. Any other
        // value, including "0", is sent.
        if (!TextUtils.isEmpty(f_classId))
            map.put("target_class_id", f_classId);
        map.put("page", page + "");
        map.put("limit", limit + "");
        // Encoded as "1" for true and "0" for false.
        map.put("isself", isSelf ? "1" : "0");
        // Overwrites the previous Call, so cancle only reaches the newest request.
        call = apiService.getDiscussWriteAnswerList(map);
        call.enqueue(new DefaultCallback<HttpResults<WriteAnswerBean>>() {
            @Override
            public void onResponseSuccessful(int responseCode, HttpResults<WriteAnswerBean> result) {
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

    public void cancle() {
        if (call != null)
            call.cancel();
    }
}
