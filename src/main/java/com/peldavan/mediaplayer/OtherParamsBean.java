package com.peldavan.mediaplayer;

/**
 * 随视频源一起传给播放器的其他参数（见 VideoPlayerInterf#setDataSource）。
 * The players accept it but read nothing from it.
 */
public class OtherParamsBean {

    public OtherParamsBean() {
    }
}
