/*
 * Groups download rows under one course for a list, with the course name, id and image, a checkbox
 * state and the rows themselves. A caller builds a group from its first row with
 * buildTempWithTableDownloadBean and appends later rows with addCourseItem. Counting and deleting
 * then walk the rows, and a row counts as finished when its percent is 100 or its status value is
 * COMPLETE.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import android.text.TextUtils;

import com.peldavan.mobile.cloud.model.bean.table.TableDownloadBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按课程聚合的下载视频条目
 */
public class DownloadTempBean {
    // 课程的名字
    private String courseName;
    // 课程的id
    private String courseId;
    // 课程的图片url
    private String courseImage;

    // 是否选择，整个课程bean被选中，全部被选中
    private boolean isChecked;
    // 是否显示课程的选择框
    private boolean showCb;

    // 这个课程下的视频
    private List<TableDownloadBean> courseItems = new ArrayList<TableDownloadBean>();

    /**
     * Replaces the list as given; getDownloadedSeqCount returns 0 for a null or empty list.
     */
    public void setCourseItems(List<TableDownloadBean> courseItems) {
        this.courseItems = courseItems;
    }

    public void addCourseItem(TableDownloadBean tableDownloadBean) {
        courseItems.add(tableDownloadBean);
    }

    /**
     * 用下载条目填充课程信息并加入该条目，images不为空时从中取课程图片
     */
    public DownloadTempBean buildTempWithTableDownloadBean(TableDownloadBean tableDownloadBean, ConcurrentHashMap<String, String> images, boolean showCb) {
        this.showCb = showCb;
        this.courseId = tableDownloadBean.courseId;
        this.courseName = tableDownloadBean.courseName;
        this.courseImage = tableDownloadBean.courseImage;
        this.isChecked = false;
        // Appends to the existing list, so building twice on the same object keeps both rows.
        addCourseItem(tableDownloadBean);
        // A non-empty images map replaces the row's image with its entry for the course, even when
        // that entry is missing and yields null, and getCourseImage then returns an empty string.
        // A null course id makes the map lookup throw, and the catch keeps the row's image.
        try {
            if (null != images && !images.isEmpty())
                this.courseImage = images.get(tableDownloadBean.courseId);
        } catch (Exception ex) {
        }
        return this;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseImage() {
        return TextUtils.isEmpty(courseImage) ? "" : courseImage;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    public List<TableDownloadBean> getCourseItems() {
        return courseItems;
    }

    /**
     * 获得已经下载的数量
     */
    public int getDownloadedSeqCount() {
        int downloadedSeqCount = 0;
        if (null != courseItems && courseItems.size() != 0) {
            for (TableDownloadBean bean : courseItems) {
                if (bean.percent == 100 || bean.downloadStatus == DownloadStatus.COMPLETE.getValue()) {
                    downloadedSeqCount++;
                }
            }
        }
        return downloadedSeqCount;
    }

    public boolean isShowCb() {
        return showCb;
    }

    public void setShowCb(boolean showCb) {
        this.showCb = showCb;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * 是否删除已经下载的
     */
    public void deleteDownload(boolean isDeleteFinished) {
        // Deletes only rows whose finished state equals isDeleteFinished: true removes completed
        // videos and false removes unfinished ones. Each row goes through a temporary
        // DownloadBean, so its task is stopped and the shared file is kept while any other row has
        // the same cc id. The rows stay in courseItems afterwards.
        for (TableDownloadBean courseItem : courseItems) {
            boolean finished = courseItem.percent == 100 || courseItem.downloadStatus == DownloadStatus.COMPLETE.getValue();
            if (isDeleteFinished == finished) {
                DownloadBean mechanism = new DownloadBean();
                mechanism.setTableDownloadBean(courseItem);
                mechanism.deleteDownload();
            }
        }
    }

}
