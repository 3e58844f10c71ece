/*
 * Keeps a static list of live activities: each activity registers itself once and may remove
 * itself later, and AppExit finishes every listed activity, clears the list, then kills the
 * process.
 */
package com.peldavan.mobile.cloud.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UIActivityUtils {
    /**
     * Created lazily on first registration; null means no activity has registered yet.
     */
    private static List<Activity> mALiveActicity=null;

    /**
     * 创建Activity,同时添加到集合中
     */
    public static void creatActivity(Activity pCActivity) {
        if (mALiveActicity == null) {
            mALiveActicity = new ArrayList<Activity>();
        }
        // Skips duplicates, so an activity appears in the list at most once.
        if (!mALiveActicity.contains(pCActivity)) {
            mALiveActicity.add(pCActivity);
        }
    }

    /**
     * 从集合中删除Activity
     */
    public static boolean removeActivity(Activity pCActivity) {
        if (mALiveActicity == null) {

            return false;
        } else {

            return mALiveActicity.remove(pCActivity);
        }

    }
    public static int getActivitys(){
        // Returns zero before any activity has registered.
        return  mALiveActicity==null?0:mALiveActicity.size();
    }

    private static void finishAllActivity() {
        for (int i = 0; i < mALiveActicity.size(); i++) {
            Activity l_CurrentActivity = mALiveActicity.get(i);
            // Skips activities that are already finishing, so finish is not called on them again.
            if(l_CurrentActivity != null && !l_CurrentActivity.isFinishing()){
            l_CurrentActivity.finish();}
        }
        mALiveActicity.clear();
    }

    public static void AppExit() {
        try {
            finishAllActivity();
            //结束所有Activity后杀死进程,完全退出
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
