/*
 * A plain mutable holder for one player heartbeat record: beat length, event type, playback
 * position, seek range, speed, video length, page and event-order numbers, and the course, video
 * and subtitle identifiers. Every value is a String, so callers format any numbers before setting
 * them. The class has no logic beyond constructors, getters, setters and toString.
 */
package com.peldavan.mediaplayer.bean;

public class HeartBeatBeanPlayer {


    //时长
    private String beatLength;
    //事件类型
    private String eventType;
    //当前播放时间
    private String videoPosition;
    //seek事件的开始时间
    private String seekStart;
    //seek事件的结束时间
    private String seekEnd;
    //速度
    private String speed;
    //课程id
    private String courseId;
    //视频id
    private String videoId;
    //cc的uuid
    private String ccId;

    //视频长度
    private String videoLength;
    //当前播放序号
    private String pageID;
    //当前播放组件
    private String eventOrderID;

    /**
     * Leaves every field null; values are then filled in through the setters.
     */
    public HeartBeatBeanPlayer() {
    }

    /**
     * Sets eleven fields in the order shown. ccId is not a parameter and stays null until setCcId
     * is called.
     */
    public HeartBeatBeanPlayer(String beatLength, String eventType, String videoPosition, String seekStart,
                               String seekEnd, String speed, String courseId, String videoId,
                               String videoLength, String pageID, String eventOrderID) {
        this.beatLength = beatLength;
        this.eventType = eventType;
        this.videoPosition = videoPosition;
        this.seekStart = seekStart;
        this.seekEnd = seekEnd;
        this.speed = speed;
        this.courseId = courseId;
        this.videoId = videoId;
        this.videoLength = videoLength;
        this.pageID = pageID;
        this.eventOrderID = eventOrderID;
    }


    public String getBeatLength() {
        return beatLength;
    }

    /**
     * The setters store the value as given, without parsing or validation, so empty or non-numeric
     * strings pass through unchanged.
     */
    public void setBeatLength(String beatLength) {
        this.beatLength = beatLength;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * The player position and the seek bounds are stored as text; this class gives them no unit or
     * range.
     */
    public String getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(String videoPosition) {
        this.videoPosition = videoPosition;
    }

    public String getSeekStart() {
        return seekStart;
    }

    public void setSeekStart(String seekStart) {
        this.seekStart = seekStart;
    }

    public String getSeekEnd() {
        return seekEnd;
    }

    public void setSeekEnd(String seekEnd) {
        this.seekEnd = seekEnd;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCcId() {
        return ccId;
    }

    /**
     * This is the only way to set ccId, because neither constructor takes it.
     */
    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public String getEventOrderID() {
        return eventOrderID;
    }

    public void setEventOrderID(String eventOrderID) {
        this.eventOrderID = eventOrderID;
    }

    @Override
    public String toString() {
        // Lists all twelve fields under the label HeartBeatBean. A null field prints as the word
        // null inside the quotes, for example beatLength='null'.
        return "HeartBeatBean{" +
                "beatLength='" + beatLength + '\'' +
                ", eventType='" + eventType + '\'' +
                ", videoPosition='" + videoPosition + '\'' +
                ", seekStart='" + seekStart + '\'' +
                ", seekEnd='" + seekEnd + '\'' +
                ", speed='" + speed + '\'' +
                ", courseId='" + courseId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", ccId='" + ccId + '\'' +
                ", videoLength='" + videoLength + '\'' +
                ", pageID='" + pageID + '\'' +
                ", eventOrderID='" + eventOrderID + '\'' +
                '}';
    }
}
