package com.peldavan.mobile.cloud.util.clickLog;

/**
 * 描述：埋点各个事件常量
 */
public interface EventConstants {

    /**
     * 点击播放按钮
     */
    String EVENT_PLAY = "play";
    /**
     * 点击暂停按钮
     */
    String EVENT_PAUSE = "pause";
    /**
     * 拖动播放进度
     */
    String EVENT_SEEKING = "seeking";
    /**
     * 心跳通知
     */
    String EVENT_HEARTBEAT = "heartbeat";
    /**
     * 视频播放结束
     */
    String EVENT_VIDEOEND = "videoend";

}
