/*
 * Requests a filtered, paged course list as HttpResult<List<FindCourseBean>> from the service of
 * NetWorkUtils.getService(). startRequest turns its filter arguments into a query map and leaves
 * out empty or default values. It stores the new Call so cancle can abort the latest search, then
 * forwards the three callbacks unchanged.
 */
package com.peldavan.mobile.cloud.presenter.course;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.FindCourseBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.DataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FindCourseListPresenter {
    private ApiService apiService;
    private Call<HttpResult<List<FindCourseBean>>> call;

    public FindCourseListPresenter() {
        apiService = NetWorkUtils.getService();
    }

    public void startRequest(String categoryId, String termId, String courseStatus, String query
            , int offset, int count, final DefaultPresenterInterface<HttpResult<List<FindCourseBean>>> defaultPresenterInterface) {
        Map<String, String> map = new HashMap<>();
        // term_id is always sent: an empty termId or "-100" becomes "", so "-100" gives "" and "3"
        // gives "3".
        map.put("term_id", TextUtils.isEmpty(termId) || "-100".equals(termId) ? "" : ("" + termId));
        // plat_id is added only when AccountManager reports a non-empty platform id; getPlatId()
        // is read twice, once for the check and once for the value.
        if (!TextUtils.isEmpty(AccountManager.getPlatId()))
            map.put("plat_id", AccountManager.getPlatId());
        // A category of "0" or an empty one counts as no filter and is left out of the map.
        if (!TextUtils.isEmpty(categoryId) && !"0".equals(categoryId))
            map.put("category_id", categoryId);
        // DataUtils maps the status string to a code; when the mapping yields null or empty,
        // running_status is left out.
        String statusCode = DataUtils.getCourseStatusCode(courseStatus);
        if (!TextUtils.isEmpty(statusCode))
            map.put("running_status", statusCode);
        if (!TextUtils.isEmpty(query))
            map.put("query", query);
        // qt carries the same fixed value on every search, whatever the other filters are.
        map.put("qt", "18");
        // offset and count are sent as decimal strings, so offset 20 and count 10 give pn "20" and
        // num "10". No range checks are made here.
        map.put("pn", "" + offset);
        map.put("num", "" + count);
        call = apiService.getFindCourseList(map);
        call.enqueue(new DefaultCallback<HttpResult<List<FindCourseBean>>>() {
            // Inside this callback, statusCode is the method's own parameter, which shadows the
            // local running-status code computed above.
            @Override
            public void onResponseSuccessful(int statusCode, HttpResult<List<FindCourseBean>> courseList) {
                defaultPresenterInterface.onResponseSuccessful(statusCode,courseList);

            }

            @Override
            public void onResponseFailure(int errorCode, ErrorBean errorBean) {
                defaultPresenterInterface.onResponseFailure(errorCode, errorBean);
            }

            @Override
            public void onComplete(String apiName) {
                defaultPresenterInterface.onComplete(apiName);
            }
        });
    }

    /**
     * Cancels the latest search Call without checking whether it has finished; this is a no-op
     * before the first startRequest.
     */
    public void cancle() {
        if (call != null)
            call.cancel();
    }
}
