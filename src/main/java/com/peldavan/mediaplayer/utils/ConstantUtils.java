package com.peldavan.mediaplayer.utils;

/**
 * 播放器用到的常量和屏幕尺寸。
 * The fields are not final: the screen size is written at runtime by the host
 * (view.widget.player.Utils.getScreenMessage) and read by the gesture listener and the pages.
 */
public class ConstantUtils {

    /**
     * 视频缓存目录，相对于存储根目录（MyStorageManager.currentPath）；以 "/" 结尾，文件名可直接跟在后面。
     */
    public static String P_VIDEO = "mobilev1/videocache/";

    /**
     * 屏幕宽高，单位像素。-1 means not yet set.
     */
    public static int SCREEN_HEIGHT = -1;
    public static int SCREEN_WIDTH = -1;
}
