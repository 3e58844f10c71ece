/*
 * Prepares the X5 browser core away from the main thread. As an IntentService it runs
 * onHandleIntent on a worker thread, which starts X5 environment setup with the application
 * context. It then pre-initialises the core if that core is not ready yet.
 */
package com.peldavan.mobile.cloud.view.widget.x5browser;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.tencent.smtt.sdk.QbSdk;
import com.peldavan.mobile.cloud.util.app.LogUtil;

public class X5NetService extends IntentService {

    public static final String TAG = "X5NetService";

    public X5NetService() {
        super("X5NetService");
    }

    public X5NetService(String name) {
        super(name);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        initX5WebView();
    }

    private void initX5WebView(){
        //x5内核初始化完成的回调
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                LogUtil.i(TAG, "----X5WebView---- onViewInitFinished is " + arg0);
            }
            @Override
            public void onCoreInitFinished() {
                LogUtil.i(TAG, "----X5WebView---- onCoreInitFinished()");
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
        // Checked right after the environment setup call starts; preInit is given no callback of
        // its own.
        if(!QbSdk.isTbsCoreInited()){
            QbSdk.preInit(getApplicationContext(), null);
        }
    }
}
