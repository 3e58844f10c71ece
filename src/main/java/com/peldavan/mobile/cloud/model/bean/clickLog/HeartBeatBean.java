/*
 * Holds one player event for a video: the report interval, event type, position, seek points and
 * speed, plus the course, video, page and user it belongs to. A caller fills it through one of the
 * constructors or through the setters, and toString renders every field on one line. All event
 * values are strings, and only id is numeric, as a boxed Long.
 */
package com.peldavan.mobile.cloud.model.bean.clickLog;

public class HeartBeatBean {
    /**
     * A boxed Long, so it is null, not 0, when the object comes from the no-argument or
     * twelve-argument constructor and setId is never called.
     */
    private Long id;
    private String beatLength;//上报间隔时间
    private String eventType;//播放器事件类型
    private String videoPosition;//播放进度
    private String seekStart;//开始拖动的播放点
    private String seekEnd;//结束拖动的播放点
    private String speed;//倍速
    private String courseId;
    private String videoId;//视频ID
    private String ccId;//Video id on CC
    private String videoLength;//Video duration
    private String pageID;//用户所在网页的 ID
    private String eventOrderID;//事件序号
    private String uid;//用户ID

    /**
     * Leaves every field null, so the caller sets each value through the setters.
     */
    public HeartBeatBean() {
    }

    /**
     * Sets the twelve event fields but leaves id and uid null. Every parameter is a String, so the
     * compiler won't catch two swapped arguments, for example seekStart and seekEnd passed in
     * reverse. Keep each argument in the position the parameter list gives it.
     */
    public HeartBeatBean(String beatLength, String eventType, String videoPosition, String seekStart, String seekEnd, String speed, String courseId, String videoId, String ccId, String videoLength, String pageID, String eventOrderID) {
        this.beatLength = beatLength;
        this.eventType = eventType;
        this.videoPosition = videoPosition;
        this.seekStart = seekStart;
        this.seekEnd = seekEnd;
        this.speed = speed;
        this.courseId = courseId;
        this.videoId = videoId;
        this.ccId = ccId;
        this.videoLength = videoLength;
        this.pageID = pageID;
        this.eventOrderID = eventOrderID;
    }

    /**
     * Same as the twelve-argument constructor but with id first and uid last, so all fourteen
     * fields are set in one call.
     */
    public HeartBeatBean(Long id, String beatLength, String eventType, String videoPosition, String seekStart, String seekEnd, String speed, String courseId, String videoId, String ccId, String videoLength, String pageID, String eventOrderID, String uid) {
        this.id = id;
        this.beatLength = beatLength;
        this.eventType = eventType;
        this.videoPosition = videoPosition;
        this.seekStart = seekStart;
        this.seekEnd = seekEnd;
        this.speed = speed;
        this.courseId = courseId;
        this.videoId = videoId;
        this.ccId = ccId;
        this.videoLength = videoLength;
        this.pageID = pageID;
        this.eventOrderID = eventOrderID;
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * uid is filled only by the fourteen-argument constructor or by this setter.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBeatLength() {
        return beatLength;
    }

    public void setBeatLength(String beatLength) {
        this.beatLength = beatLength;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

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

    /**
     * Builds a one-line dump: id is printed bare and every other field inside single quotes. A
     * null field prints as the text null, for example id=null and uid='null'.
     */
    @Override
    public String toString() {
        return "HeartBeatBean{" +
                "id=" + id +
                ", beatLength='" + beatLength + '\'' +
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
                ", uid='" + uid + '\'' +
                '}';
    }
}
