/*
 * Keeps one process-wide record of open activities so the app can close them all at once.
 * BaseActivity adds each page in onCreate and removes it in onDestroy, and AppExit finishes
 * whatever is still recorded. The stack is static and is created together with the single
 * instance, so getAppManager must be called before any other method is used.
 */
package com.peldavan.mobile.cloud.view.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 页面栈管理：BaseActivity 创建时入栈、销毁时出栈，退出应用时关闭全部页面。
 */
public class AppManager {

    /**
     * Ordered oldest to newest. It is created only inside getAppManager, so it is null until the
     * first call there.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                    activityStack = new Stack<Activity>();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // The contains check keeps an activity from being recorded twice, so one removeActivity
        // call is enough to drop it.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从堆栈移除Activity（页面已销毁，不再 finish）
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束所有Activity
     */
    private void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // finish() is asynchronous and onDestroy runs later, so the stack is cleared here to leave
        // it empty straight away.
        activityStack.clear();
    }

    /**
     * 退出应用程序：关闭全部页面。结束进程由调用方自己处理。
     */
    public void AppExit() {
        try {
            finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
