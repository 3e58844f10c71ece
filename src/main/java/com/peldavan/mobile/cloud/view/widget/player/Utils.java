/*
 * Static helpers run before playing, downloading or installing; each of the three checks shows its
 * own toast when it fails, so callers only branch on the result. Mind the opposite senses:
 * checkNoNetworkTips returns true when the check fails, while checkOnlyWifi and checkAvailableSize
 * return true when it passes. The other methods convert dp to pixels, cache the screen size, read
 * the auto-rotate setting and hand an APK to the system installer.
 */
package com.peldavan.mobile.cloud.view.widget.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;

import com.peldavan.mediaplayer.utils.ConstantUtils;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.NetUtils;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.MyStorageManager;

import java.io.File;

/**
 * 播放、下载、安装用到的检查与工具：网络、WIFI、存储空间、屏幕尺寸、安装APK。
 */
public class Utils {

    /**
     * 下载前至少要剩余的存储空间
     */
    private static final long MIN_AVAILABLE_SIZE = 100L * 1024 * 1024;

    /**
     * 无网络时提示
     *
     * @return true 无网络（已提示）| false 有网络
     */
    public static boolean checkNoNetworkTips(Context context) {
        if (SystemUtils.checkAllNet(context)) {
            return false;
        }
        ToastUtils.showToast(context, context.getResources().getString(R.string.hint_nointenet_try));
        return true;
    }

    /**
     * 设置了仅WIFI下载而当前不是WIFI时提示
     *
     * @return true 可以下载 | false 不可以（已提示）
     */
    public static boolean checkOnlyWifi(Context context, boolean onlyWifi) {
        // With onlyWifi false the network type is never queried; any type other than 1 counts as
        // not WIFI.
        if (onlyWifi && NetUtils.getAPNType(context) != 1) {
            ToastUtils.showToast(context, "当前设置为仅在WIFI下下载，可在设置中修改");
            return false;
        }
        return true;
    }

    /**
     * 下载存储位置（MyStorageManager.currentPath）的剩余空间是否足够
     *
     * @return true 足够 | false 不足（已提示）
     */
    public static boolean checkAvailableSize(Context context) {
        // File.getUsableSpace returns 0 when the path names no partition, so such a path fails the
        // check and shows the toast.
        long available = new File(MyStorageManager.currentPath).getUsableSpace();
        if (available < MIN_AVAILABLE_SIZE) {
            ToastUtils.showToast(context, "存储空间不足，请清理后再下载");
            return false;
        }
        return true;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 1.5 is 22.5,
        // giving 23 instead of 22.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 把当前屏幕宽高（随横竖屏变化）写入 ConstantUtils.SCREEN_WIDTH / SCREEN_HEIGHT
     */
    public static void getScreenMessage(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics follow the current orientation, so the stored width and height swap after a
        // rotation and this must be called again to stay current.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ConstantUtils.SCREEN_WIDTH = dm.widthPixels;
        ConstantUtils.SCREEN_HEIGHT = dm.heightPixels;
    }

    /**
     * 系统是否开启了自动旋转屏幕
     */
    public static boolean isSystemRotate(Context context) {
        // A missing setting reads as 0 and so counts as off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * 打开系统安装界面安装 path 处的APK；Android 7.0 起经 FileProvider 授权访问
     */
    public static void installAPK(String path, Context context) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
