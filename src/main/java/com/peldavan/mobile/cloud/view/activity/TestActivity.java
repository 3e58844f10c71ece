/*
 * An activity that calls window and system-service APIs. On create it asks ActivityManager and
 * PackageManager for memory, task and home-launcher information, then adds a plain Button straight
 * to the activity's window through WindowManager. The added view is kept in mOverlayButton so
 * onDestroy can remove it before the window goes away.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.view.base.BaseActivity;

import java.util.List;

public class TestActivity  extends BaseActivity{

    /**
     * Holds the view added through WindowManager. It is null when nothing is attached and is reset
     * to null after removal, so the view is removed at most once.
     */
    private Button mOverlayButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        activityManagerMethod();

        windowManagerMethod();
    }

    @Override
    protected void onDestroy() {
        if (mOverlayButton != null) {
            // Removal happens before super.onDestroy, while the window manager still holds the
            // view. A view added with addView and never removed would leak its window when the
            // activity ends.
            getWindowManager().removeViewImmediate(mOverlayButton);
            mOverlayButton = null;
        }
        super.onDestroy();
    }

    private void windowManagerMethod() {
        Button button = new Button(this);
        // The button uses WRAP_CONTENT size at offset 0,0 with a translucent pixel format.
        // FLAG_NOT_TOUCH_MODAL lets touches outside it reach the windows behind, and
        // TYPE_APPLICATION makes it an application window on this activity's window manager.
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                0, 0, PixelFormat.TRANSPARENT);
        wl.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wl.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        getWindowManager().addView(button, wl);
        mOverlayButton = button;
    }

    private void activityManagerMethod() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        //获取处于runnning状态下的程序
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(Integer.MAX_VALUE);

        getPackageName();

        PackageManager packageManager = getPackageManager();
        Intent mainAct = new Intent(Intent.ACTION_MAIN);
        mainAct.addCategory(Intent.CATEGORY_HOME);
        // Finds the activities that handle ACTION_MAIN with CATEGORY_HOME, which are the installed
        // home launchers.
        List<ResolveInfo> reslousinfo = packageManager.queryIntentActivities(mainAct,0);

        boolean lowRamDevice = manager.isLowRamDevice();

        List<ActivityManager.AppTask> appTasks = manager.getAppTasks();


    }






}
