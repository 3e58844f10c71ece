package com.peldavan.mediaplayer;

/**
 * 正在播放的视频数据，由 XTVideoPlayerInterf#getPlayeringDataBean 返回。
 * The wrappers hand out a new, empty instance on every call; no caller reads anything from it.
 */
public class PlayeringDataBean {

    public PlayeringDataBean() {
    }
}
