/*
 * Fetches the latest app version information for the "android" platform through the JSON
 * ApiService, handing the caller's DefaultCallback straight to the asynchronous enqueue.
 */
package com.peldavan.mobile.cloud.model.mvp;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.bean.VersionUpgradeBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;

public class VersionUpgradeModel implements IMvpModel {

    private ApiService apiService;

    public VersionUpgradeModel(){
        apiService = NetWorkUtils.getServiceJSON(true);
    }

    public void getLatestVersionInfo(DefaultCallback<VersionUpgradeBean> callback) {
        // Recreates the service before a request if it is null.
        if (apiService == null) {
            apiService = NetWorkUtils.getServiceJSON(true);
        }
        apiService.getVersionInfo("android").enqueue(callback);
    }
}
