package com.peldavan.mediaplayer;

import java.util.List;

/**
 * 应用层播放器封装（MyVideoPlayer、VideoPlayerTest）实现的接口，宿主页面通过它控制播放器。
 */
public interface XTVideoPlayerInterf {

    /**
     * 是否处于播放状态（播放暂停键是否选中）
     */
    boolean isAutoPlaying();

    void setAutoPlaying(boolean isAutoPlay);

    /**
     * Raw-list form; the wrappers also offer a typed overload with a title and a position.
     */
    @Deprecated
    void setNevagationList(List list);

    /** 横屏 */
    void setLandscape();

    /** 竖屏 */
    void setPortrait();

    /**
     * @param visibility View.VISIBLE or View.GONE for the control layouts
     */
    void setLayoutVisible(int visibility);

    void startVideo(boolean playImmediately);

    void setVideoState(boolean playImmediately);

    /**
     * @param seektime start position in milliseconds, applied once the source is prepared
     */
    void startVideo(boolean playImmediately, int index, int seektime);

    /**
     * 退出播放器时释放播放资源
     */
    void release();

    /**
     * 播放区域的大小（像素），宿主在横竖屏切换后调用
     */
    void setFixSize(int videoWidth, int videoHeight);

    /**
     * 当前播放数据
     */
    PlayeringDataBean getPlayeringDataBean();

    boolean isPlaying();

    void pause();

    void reset();
}
