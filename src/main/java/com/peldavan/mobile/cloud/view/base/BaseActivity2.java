/*
 * Adds runtime permission requests on top of BaseActivity. A page calls
 * requestPermissionsWithListener, which asks the system only for the permissions not yet held and
 * keeps the listener and that list in fields. onRequestPermissionsResult later sorts the answers
 * into granted and refused and calls the stored listener. Only one request is tracked at a time,
 * so a second call replaces the listener of the first.
 */
package com.peldavan.mobile.cloud.view.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.peldavan.mobile.cloud.view.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放、下载、成绩等页面的基类：在 BaseActivity 之上加了动态权限申请。
 */
public class BaseActivity2 extends BaseActivity {

    /**
     * The result method ignores every request code except this one, so permission requests made
     * elsewhere never reach the listener.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1;
    private PermissionListener mPermissionListener;
    /**
     * Holds what was last sent to the system, so a result that comes back with an empty array can
     * still report every one of those permissions as refused.
     */
    private List<String> mRequestedPermissions = new ArrayList<>();

    /**
     * 申请权限。已全部拥有时直接回调 onGranted()，否则只申请还没有的那些，结果在
     * onRequestPermissionsResult 中回调。
     */
    public void requestPermissionsWithListener(String[] permissions, PermissionListener listener) {
        mPermissionListener = listener;
        List<String> needList = new ArrayList<>();
        for (String permission : permissions) {
            // Example: asked for CAMERA and STORAGE while CAMERA is already held, only STORAGE
            // goes into needList. Permissions that are already held are never reported later
            // through onGranted(list).
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needList.add(permission);
            }
        }
        // With nothing to ask for, onGranted() is called right away and synchronously, and no
        // system dialog appears.
        if (needList.isEmpty()) {
            listener.onGranted();
        } else {
            mRequestedPermissions = needList;
            ActivityCompat.requestPermissions(this, needList.toArray(new String[needList.size()]), REQUEST_CODE_PERMISSIONS);
        }
    }

    /**
     * All granted: onGranted(). Otherwise the granted part goes to onGranted(list) when there is
     * one, and the refused part to onDenied(list).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSIONS || mPermissionListener == null) {
            return;
        }
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A cancelled request comes back with no results; it counts as refused.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedList.add(permissions[i]);
            } else {
                deniedList.add(permissions[i]);
            }
        }
        // An empty permissions array means the loop above added nothing, so every permission from
        // the last request is counted as refused.
        if (permissions.length == 0) {
            deniedList.addAll(mRequestedPermissions);
        }
        if (deniedList.isEmpty()) {
            mPermissionListener.onGranted();
        } else {
            // Example: if STORAGE is refused and LOCATION granted, onGranted([LOCATION]) runs
            // first and then onDenied([STORAGE]). If nothing is granted, only onDenied runs.
            if (!grantedList.isEmpty()) {
                mPermissionListener.onGranted(grantedList);
            }
            mPermissionListener.onDenied(deniedList);
        }
    }
}
