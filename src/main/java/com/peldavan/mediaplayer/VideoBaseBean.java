package com.peldavan.mediaplayer;

/**
 * 播放列表中的一个视频：播放地址和时长。
 */
public class VideoBaseBean {

    //播放地址
    private String strSource;
    //视频时长，单位秒
    private int intLength;

    public VideoBaseBean() {
    }

    public void setStrSource(String strSource) {
        this.strSource = strSource;
    }

    /**
     * Length in seconds; 0 until known.
     */
    public int getIntLength() {
        return intLength;
    }
}
