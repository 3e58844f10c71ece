package com.peldavan.mediaplayer;

import android.content.Context;
import android.widget.Toast;

import com.peldavan.mediaplayer.view.DefaultToast;

/**
 * 播放器界面用到的小工具：尺寸换算和错误提示。
 */
public class PlayerUtils {

    /**
     * dp 转 px。Adding 0.5 before the cast rounds to the nearest pixel, e.g. 40dp at density 2.0
     * gives 80.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 播放出错时的提示
     */
    public static void getErrorToast(Context context, String message) {
        DefaultToast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
