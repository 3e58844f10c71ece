/*
 * Sends a heartbeat log record to a separate heartbeat endpoint. startRequest fills a string map
 * with the page and timing fields, puts defaults in place of empty values and converts the four
 * time arguments with DateUtil. It then enqueues the call and relays the DefaultCallback events to
 * the caller's callback.
 */
package com.peldavan.mobile.cloud.presenter.clickLog;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.API.UrlsContants;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.clickLog.EventLogBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.DateUtil;

import java.util.HashMap;
import java.util.Map;

public class HeartBeatPresenter {
    /**
     * This service is built for the heartbeat URL rather than for the test service that the
     * announce presenters use.
     */
    private ApiService apiService = NetWorkUtils.getService(UrlsContants.getHeartBeatUrl(), null);

    public void startRequest(long ts, String u, String i, String et, String cp, String fp,
                          String tp, String sp, String c, String v, String d,String _pg, String _sq, final DefaultPresenterInterface<EventLogBean> callback) {
        Map<String, String> map =  new HashMap();
        // TextUtils.isEmpty treats null and "" alike, so either input gets the default: blank for
        // most fields, "5" for i and "1.0" for sp.
        map.put("v", TextUtils.isEmpty(v)? "": v);
        map.put("cc", TextUtils.isEmpty(v)? "": v);
        map.put("d", DateUtil.getMilliseconds2Seconds(d));
        map.put("i", TextUtils.isEmpty(i)? "5": i);
        map.put("et", TextUtils.isEmpty(et)? "": et);
        map.put("p", "android");
        map.put("cp", DateUtil.getMilliseconds2Seconds(cp));
        map.put("fp", DateUtil.getMilliseconds2Seconds(fp));
        map.put("tp", DateUtil.getMilliseconds2Seconds(tp));
        map.put("sp", TextUtils.isEmpty(sp)? "1.0": sp);
        // A ts of 0 or a negative value is replaced by the current time in milliseconds, so ts=-1
        // sends the clock's value while ts=1700 is sent as "1700".
        map.put("ts", String.valueOf((ts<=0? System.currentTimeMillis(): ts)));
        map.put("c", TextUtils.isEmpty(c)? "": c);
        map.put("pg", TextUtils.isEmpty(_pg)? "": _pg);
        map.put("sq", TextUtils.isEmpty(_sq)? "": _sq);
        // A real user id is sent as given; an empty id or "0" falls back to the id held by
        // AccountManager.
        if(!TextUtils.isEmpty(u)&&!"0".equals(u))
            map.put("u", u);
        else
            map.put("u", AccountManager.getUid());
        map.put("logInfo", DataUtils.getLogInfo());
        apiService.getHeartBeatInfo(map)
                .enqueue(new DefaultCallback<EventLogBean>() {
                    @Override
                    public void onResponseSuccessful(int responseCode, EventLogBean responseBody) {
                        callback.onResponseSuccessful(responseCode, responseBody);
                    }

                    @Override
                    public void onResponseFailure(int responseCode, ErrorBean errorInfo) {
                        callback.onResponseFailure(responseCode, errorInfo);
                    }

                    @Override
                    public void onComplete(String url) {
                        callback.onComplete(url);
                    }
                });
    }
}
