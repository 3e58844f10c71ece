/*
 * Holds the display data for one download card: course name, image and id, sizes already formatted
 * as text, counts of finished and total videos, and the checkbox flags a list uses. getProgress
 * turns the summed per-video percent into an average. The list of DownloadTempBean groups is
 * stored and returned as given.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import java.util.List;

public class DownloadCardBean {
    /**
     * Sizes are kept as display strings, and no arithmetic is done on them here.
     */
    private String downloadedFileSize;
    private String toDownloadTotalFileSize;
    private String courseImg;
    private String courseName;
    private String courseID;
    private String seqId;

    private boolean isChecked;
    private boolean isDownloaded;
    private boolean showCb;

    /**
     * Defaults to 0 until a caller sets it; it is only stored and returned here.
     */
    private long lastInsertTime = 0;

    // 下载完成的数量
    private int downloadedCount;
    /**
     * Kept apart from downloadTotalCount; getProgress divides by downloadTotalCount, not by this.
     */
    private int sequenceTotalNum;
    // 总共需要下载的数量
    private int downloadTotalCount;
    // 各视频下载百分比之和
    private int percent;

    private List<DownloadTempBean> downloadTempBeen;

    public boolean isShowCb() {
        return showCb;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setShowCb(boolean showCb) {
        this.showCb = showCb;
    }

    public List<DownloadTempBean> getDownloadTempBeen() {
        return downloadTempBeen;
    }

    public void setDownloadTempBeen(List<DownloadTempBean> downloadTempBeen) {
        this.downloadTempBeen = downloadTempBeen;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    /**
     * Averages percent over downloadTotalCount with integer division and returns 0 when the count
     * is zero. For example, a sum of 250 across 3 videos gives 83.
     */
    public int getProgress() {
        return downloadTotalCount == 0 ? 0 : percent / downloadTotalCount;
    }

    /**
     * Expects the sum of all videos' percents, not an average, because getProgress does the
     * division.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setToDownloadTotalFileSize(String toDownloadTotalFileSize) {
        this.toDownloadTotalFileSize = toDownloadTotalFileSize;
    }

    public long getLastInsertTime() {
        return lastInsertTime;
    }

    public void setLastInsertTime(long lastInsertTime) {
        this.lastInsertTime = lastInsertTime;
    }

    public int getSequenceTotalNum() {
        return sequenceTotalNum;
    }

    public void setSequenceTotalNum(int sequenceTotalNum) {
        this.sequenceTotalNum = sequenceTotalNum;
    }


    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDownloadedFileSize() {
        return downloadedFileSize;
    }

    public void setDownloadedFileSize(String downloadedFileSize) {
        this.downloadedFileSize = downloadedFileSize;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public int getDownloadedCount() {
        return downloadedCount;
    }

    public void setDownloadedCount(int downloadedCount) {
        this.downloadedCount = downloadedCount;
    }

    public int getDownloadTotalCount() {
        return downloadTotalCount;
    }

    public void setDownloadTotalCount(int downloadTotalCount) {
        this.downloadTotalCount = downloadTotalCount;
    }

    /**
     * Leaves out the checkbox flags, the group list, percent and the seq id.
     */
    @Override
    public String toString() {
        return "DownloadCardBean{" +
                "courseImg='" + courseImg + '\'' +
                ", courseName='" + courseName + '\'' +
                ", downloadedFileSize='" + downloadedFileSize + '\'' +
                ", isDownloaded=" + isDownloaded +
                ", downloadedCount=" + downloadedCount +
                ", downloadTotalCount=" + downloadTotalCount +
                ", courseID='" + courseID + '\'' +
                ", sequenceTotalNum=" + sequenceTotalNum +
                '}';
    }
}
