/*
 * Starts app-wide services and keeps global state. onCreate first publishes the instance and the
 * application context in static fields. It then sets the log level, starts the web-view service,
 * creates tables and storage folders, registers the image picker, and starts crash reporting and
 * analytics. Static helpers throttle clicks and check the network, and an instance map holds
 * values through weak references.
 */
package com.peldavan.mobile.cloud;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.umeng.commonsdk.UMConfigure;
import com.peldavan.mediaplayer.utils.ConstantUtils;
import com.peldavan.mobile.cloud.model.bean.download.DBManager;
import com.peldavan.mobile.cloud.util.ConfigLogUtil;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.util.photoUtil.BoxingGlideLoader;
import com.peldavan.mobile.cloud.util.photoUtil.BoxingUcrop;
import com.peldavan.mobile.cloud.utils.MyStorageManager;
import com.peldavan.mobile.cloud.view.widget.x5browser.X5NetService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

/**
 * des:用于存储提供全局变量(应用创建就会创建) context里最准
 */

public class MyApp extends Application {

    /**
     * Null until onCreate runs.
     */
    private static MyApp instance;
    private String mtype;
    private String mywuuid;
    private String imei;
    /**
     * Values are held weakly, so an object can be collected once nothing else refers to it.
     */
    private HashMap<String, WeakReference> params;

    public static MyApp getInstance() {
        return instance;
    }

    private final String TAG = "MyApp";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here so secondary dex files are loaded before onCreate uses classes from them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        LogUtil.i(TAG, "--onCreate()--");
        super.onCreate();
        // Set before the init steps, because initDB and checkNetHint read mContext.
        mApp = this;
        mContext = getApplicationContext();
        params = new HashMap<>();
        instance = this;

        //初始化log
        initLog();

        //初始化x5WebView
        initX5WebView();

        //初始化DB
        initDB();

        //初始化文件夹
        initSystemStorage();

        //初始化图片上传
        initPhotoBoxing();

        // 集成Bugly 用于BUG统计
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
        // 友盟初始化
        UMConfigure.init(mContext, UMConfigure.DEVICE_TYPE_PHONE, null);
        // 腾讯统计的初始化
        StatConfig.setDebugEnable(ConfigLogUtil.isDebug);
        StatService.registerActivityLifecycleCallbacks(this.getApplication());
    }

    /**
     * Registers a Glide-based loader and a uCrop-based cropper with the Boxing singletons, which
     * its picker uses to load and crop images.
     */
    private void initPhotoBoxing() {
        BoxingGlideLoader loader = new BoxingGlideLoader();
        BoxingMediaLoader.getInstance().init(loader);
        BoxingCrop.getInstance().init(new BoxingUcrop());
    }

    private void initX5WebView() {
        Intent intent = new Intent(this, X5NetService.class);
        startService(intent);
    }

    private void initLog() {
        // Debug builds set LEVEL to 1, and other builds set it to 6.
        if (ConfigLogUtil.isDebug) {
            LogUtil.LEVEL = 1;
        } else {
            LogUtil.LEVEL = 6;
        }
    }


    /**
     * Shared by every caller, so a click anywhere affects the next check everywhere.
     */
    private static long mLastClickTime;

    /// 定义快速点击时间
    public static boolean isFastClick() {
        // Say the last accepted click was at 1000 ms. A call at 1300 is fast and keeps the stamp,
        // so a burst keeps measuring from 1000. A call at 1600 is not fast and moves the stamp to
        // 1600. A gap of zero or less counts as not fast.
        boolean isFast = false;
        int spaceTime = 500;// 快速点击间隔时间
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (0 < timeD && timeD < spaceTime) {
            isFast = true;
        } else {
            mLastClickTime = time;
        }
        return isFast;
    }


    public static String sid;

    /**
     * 检查网络环境 不可用提示
     *
     * @return false 有网络 |true 无网络
     */
    public static boolean checkNetHint() {
        // Toasts only on the offline path, and mContext must already be set by onCreate.
        if (SystemUtils.checkAllNet(mContext)) {
            return false;
        } else {
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.hint_nointenet_try));
            return true;
        }
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }


    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }


    public String getMywuuid() {
        return mywuuid;
    }

    public void setMywuuid(String mywuuid) {
        this.mywuuid = mywuuid;
    }

    /// 获取uuid数据
    private void getUUID() {

        SharedPreferences sharedPreferences = getSharedPreferences("mywuuid", MODE_PRIVATE);

        if (sharedPreferences != null) {
            mywuuid = sharedPreferences.getString("mywuuid", "");
        }

        if (TextUtils.isEmpty(mywuuid)) {
            mywuuid = UUID.randomUUID().toString();//首次运行时生成UUID并保存到本地
            // commit writes synchronously, so the caller waits until the new id is stored.
            sharedPreferences.edit().putString("mywuuid", mywuuid).commit();
        }

        setMywuuid(mywuuid);

    }


    private static MyApp mApp = null;
    public static Context mContext;

    public static MyApp getApplication() {
        return mApp;
    }


    /**
     * 存入数据
     *
     * @param key
     * @param value
     */
    public void putParam(String key, Object value) {
        // A second put with the same key replaces the earlier reference.
        WeakReference ref = new WeakReference(value);
        params.put(key, ref);
    }

    /**
     * 取出数据
     *
     * @param key
     * @return
     */
    public Object getParam(String key) {
        // Returns null both for an unknown key and for a collected value. A collected entry stays
        // until it is removed or replaced.
        Object value = null;
        WeakReference ref = params.get(key);
        if (ref != null) {
            value = ref.get();
        } else {
            params.remove(key);
        }

        return value;
    }

    /**
     * 删除指定的key
     *
     * @param key
     */
    public void removeParam(String key) {
        params.remove(key);
    }

    /**
     * 初始化数据库表
     */
    public void initDB() {
        final DBManager dbManager = new DBManager();
        dbManager.initTables(mContext);
    }


    public void initSystemStorage() {

        MyStorageManager sm = new MyStorageManager();
        // findDefaultStorage runs after getVolumePaths and sets the static currentPath that both
        // folders below build on.
        sm.getVolumePaths();
        sm.findDefaultStorage();

        File path = new File(MyStorageManager.currentPath);
        File pathVideo = new File(MyStorageManager.currentPath + File.separator + ConstantUtils.P_VIDEO);
        // Separate try blocks mean the video folder is still tried if the root throws. mkdirs also
        // creates any missing parents.
        try {
            if (!path.exists()) {
                path.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!pathVideo.exists()) {
                pathVideo.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
