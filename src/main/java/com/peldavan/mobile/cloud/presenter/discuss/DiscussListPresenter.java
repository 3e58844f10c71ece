/*
 * Builds a filtered, paged discussion-list query and sends it through ApiService.getDiscussList.
 * Optional ids are added only when they carry a real value. The discussion type label is turned
 * into a numeric p_type, and DataUtils.getParamsOrder converts the order label. The newest Call is
 * kept for cancle, and all callback events pass through unchanged.
 */
package com.peldavan.mobile.cloud.presenter.discuss;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.app.DataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class DiscussListPresenter {
    private ApiService apiService = NetWorkUtils.getService();
    private Call<HttpResults<List<DiscussListBean>>> call;

    @SuppressWarnings("unchecked")
    public void startRequest(String term_id,
                             String f_classId, String curClassId,
                             String courseId, String chapterId, String sectionId, String itemId, String discuType, String orderType, String query,
                             String courseType, String parentId, int page, int limit, final DefaultPresenterInterface<HttpResults<List<DiscussListBean>>> callback) {
        final Map<String, String> map = new HashMap<>();
        map.put("term_id", term_id);
        map.put("course_id", courseId);
        // The chapter, section and item ids are skipped when they are null, empty or "0", so "0"
        // works the same as no filter for these fields.
        if (!TextUtils.isEmpty(chapterId) && !"0".equals(chapterId))
            map.put("chapter_id", chapterId);
        if (!TextUtils.isEmpty(sectionId) && !"0".equals(sectionId))
            map.put("section_id", sectionId);
        if (!TextUtils.isEmpty(itemId) && !"0".equals(itemId))
            map.put("item_id", itemId);
        // Always sent as "1", whatever the arguments are.
        map.put("f_type", "1");
        // Label mapping: "全部讨论" gives "0" and "知识讨论" gives "1". Any other text, null included,
        // gives "2".
        if (!"全部讨论".equals(discuType))
            map.put("p_type", "知识讨论".equals(discuType) ? "1" : "2");
        else
            map.put("p_type", "0");
        map.put("order", DataUtils.getParamsOrder(orderType));
        if (!TextUtils.isEmpty(query))
            map.put("query", query);
        // f_classId is sent under the name platform_id and curClassId under class_id. Both use the
        // same null, empty or "0" skip rule as the chapter ids.
        if (!TextUtils.isEmpty(f_classId) && !"0".equals(f_classId))
            map.put("platform_id", f_classId);
        if (!TextUtils.isEmpty(curClassId) && !"0".equals(curClassId))
            map.put("class_id", curClassId);
        // These two values are put into the map without any check, like term_id and course_id, so
        // whatever the caller passes is used.
        map.put("course_type", courseType);
        map.put("parent_id", parentId);
        map.put("page", page + "");
        map.put("limit", limit + "");
        // Replaces the stored Call, so only the newest request can still be cancelled.
        call = apiService.getDiscussList(map);
        call.enqueue(new DefaultCallback<HttpResults<List<DiscussListBean>>>() {
            @Override
            public void onResponseSuccessful(int responseCode, HttpResults<List<DiscussListBean>> result) {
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
