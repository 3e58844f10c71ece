package com.peldavan.mobile.cloud.view.listener;

import java.util.List;

/**
 * 动态权限申请的结果回调
 */
public interface PermissionListener {

    /**
     * 申请的权限全部通过
     */
    void onGranted();

    /**
     * 只通过了一部分，参数为已通过的权限
     */
    void onGranted(List<String> grantedPermissionList);

    /**
     * 参数为被拒绝的权限
     */
    void onDenied(List<String> deniedPermission);
}
