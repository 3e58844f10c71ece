package com.peldavan.mediaplayer;

import java.util.List;

/**
 * 播放器对外的操作接口，BasePlayer 和 BaseVideoPlayer 实现它。
 */
public interface VideoPlayerInterf {

    /**
     * 是否处于播放状态（播放暂停键是否选中）
     */
    boolean isAutoPlaying();

    void setAutoPlaying(boolean isAutoPlay);

    /**
     * Raw-list form; the players also offer a typed overload with a title and a position.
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

    void setDataSource(List<VideoBaseBean> videos, OtherParamsBean otherParams);

    void setDataSource(List<VideoBaseBean> videos);

    void setDataSource(VideoBaseBean video, OtherParamsBean otherParams);

    void setDataSource(String url);

    void setDataSource(VideoBaseBean video);

    boolean isPlaying();

    void pause();

    void reset();
}
