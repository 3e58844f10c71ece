/*
 * Describes one row of the T_DOWNLOAD_CLOUD table, one downloadable course item, whose annotated
 * fields map onto the column-name constants declared below. convertData fills the course, chapter,
 * sequence and item fields from course-structure beans and builds uniqueId as courseId#ccId. That
 * is the column marked unique and also the identity used by equals. getDownloadStatus turns the
 * stored integer into a DownloadStatus, and getUniqueSequence and getUniqueChapter build
 * courseId-prefixed keys at sequence and chapter level. courseImg and selectStatus carry no
 * ColumnAnnotation.
 */
package com.peldavan.mobile.cloud.model.bean.table;

import android.text.TextUtils;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.download.DownloadStatus;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;

/**
 * The unique_id column holds {course_id#ccId}.
 */
public class TableDownloadBean extends BaseDbBean implements Serializable {

    public static final long serialVersionUID = -6472110723912362785L;

    /**
     * Most string fields start as "mooc" and most numeric fields as -1. path starts null, and
     * videoLength, isWatch, videoFileSize and insertTime start at Java's 0.
     */
    @ColumnAnnotation(column = CC_ID)
    public String ccId = "mooc";

    @ColumnAnnotation(column = COURSE_ID)
    public String courseId = "mooc";

    @ColumnAnnotation(column = COURSE_NAME)
    public String courseName = "mooc";

    @ColumnAnnotation(column = COURSE_IMAGE)
    public String courseImage = "mooc";

    @ColumnAnnotation(column = ITEM_NAME)
    public String itemName = "mooc";

    @ColumnAnnotation(column = ITEM_NUM, defaultValue = "-1", info = "INTEGER")
    public int itemNum = -1;

    @ColumnAnnotation(column = SEQ_ID)
    public String sequenceId = "mooc";

    @ColumnAnnotation(column = SEQ_NAME)
    public String sequenceName = "mooc";

    @ColumnAnnotation(column = SEQ_NUM, defaultValue = "-1", info = "INTEGER")
    public int sequenceNum = -1;

    @ColumnAnnotation(column = CHAPTER_ID)
    public String chapterId = "mooc";

    @ColumnAnnotation(column = CHAPTER_NAME)
    public String chapterName = "mooc";

    @ColumnAnnotation(column = CHAPTER_NUM, defaultValue = "-1", info = "INTEGER")
    public int chapterNum = -1;

    @ColumnAnnotation(column = VIDEO_ID)
    public String videoId = "mooc";

    @ColumnAnnotation(column = VIDEO_NUM, defaultValue = "-1", info = "INTEGER")
    public int videoNum = -1;

    @ColumnAnnotation(column = VIDEO_LENGTH, defaultValue = "-1", info = "INTEGER")
    public int videoLength;

    @ColumnAnnotation(column = IS_WATCH, defaultValue = "-1", info = "INTEGER")
    public int isWatch;

    @ColumnAnnotation(column = VIDEO_FILE_SIZE, defaultValue = "-1", info = "LONG")
    public long videoFileSize;

    @ColumnAnnotation(column = PERCENT, defaultValue = "-1", info = "INTEGER")
    public int percent = -1;

    /**
     * getDownloadStatus reads these codes as: -1 unstarted, 0 downloading, 1 paused, 2 complete, 3
     * queued.
     */
    @ColumnAnnotation(column = STATUS, defaultValue = "-100", info = "INTEGER")
    public int downloadStatus = -1;

    @ColumnAnnotation(column = PATH)
    public String path;

    @ColumnAnnotation(column = INSERT_TIME, defaultValue = "-1", info = "LONG")
    public long insertTime;

    /**
     * convertData sets this to courseId#ccId, e.g. course "C1" with item "V9" gives "C1#V9". It is
     * the only field equals compares.
     */
    @ColumnAnnotation(column = UNIQUE_ID, info = "unique")
    public String uniqueId = "mooc";

    @ColumnAnnotation(column = QUALITY, defaultValue = "-1", info = "INTEGER")
    public int quality = -1;

    @ColumnAnnotation(column = TRACK_JSON)
    public String trackJson = "mooc";

    @ColumnAnnotation(column = USER_STOP)
    public String user_stop_down = "mooc";


    /**
     * Not annotated, so it is not one of the mapped columns; courseImage is the column-mapped
     * image field.
     */
    private String courseImg;

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    /**
     * In-memory selection flag with no column, read through isSelect.
     */
    private boolean selectStatus = false;

    public void setSelectStatus(boolean selectStatus) {
        this.selectStatus = selectStatus;
    }

    public boolean isSelect() {
        return selectStatus;
    }

    public DownloadStatus getDownloadStatus() {
        DownloadStatus status;
        // Values outside -1..3 fall to UNSTART, e.g. the -100 column default, so callers always
        // get a non-null status.
        switch (downloadStatus) {
            case -1:
                status = DownloadStatus.UNSTART;
                break;
            case 0:
                status = DownloadStatus.DOWNLAODING;
                break;
            case 1:
                status = DownloadStatus.PAUSE;
                break;
            case 2:
                status = DownloadStatus.COMPLETE;
                break;
            case 3:
                status = DownloadStatus.INQUEUQ;
                break;
            default:
                //这里就是错误 重置 或者没有状态
                status = DownloadStatus.UNSTART;
                break;
        }

        return status;
    }

    public String getSeqId() {
        return sequenceId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    /**
     * Groups items by sequence within a course, e.g. course "C1" and sequence "S3" give "C1#S3";
     * untouched defaults give "mooc#mooc".
     */
    public String getUniqueSequence() {
        return courseId + "#" + sequenceId;
    }

    public String getUniqueChapter() {
        return courseId + "#" + chapterId;
    }

    /**
     * The annotations above pass these values as column names, so changing a value changes the
     * declared column, not just a Java identifier.
     */
    public static final String TABLE_NAME = "T_DOWNLOAD_CLOUD";
    public static final String CC_ID = "cc_id";
    public static final String COURSE_ID = "course_id";
    public static final String COURSE_NAME = "course_name";
    public static final String COURSE_IMAGE = "course_image";
    public static final String ITEM_NAME = "item_name";
    public static final String ITEM_NUM = "item_num";
    public static final String SEQ_ID = "sequence_id";
    public static final String SEQ_NAME = "sequence_name";
    public static final String SEQ_NUM = "sequence_num";
    public static final String CHAPTER_ID = "chapter_id";
    public static final String CHAPTER_NAME = "chapter_name";
    public static final String CHAPTER_NUM = "chapter_num";
    public static final String VIDEO_ID = "video_id";
    public static final String VIDEO_NUM = "video_num";
    public static final String VIDEO_LENGTH = "video_length";
    public static final String IS_WATCH = "is_watch";
    public static final String VIDEO_FILE_SIZE = "video_file_size";
    public static final String PERCENT = "percent";
    public static final String STATUS = "download_status";
    public static final String PATH = "path";
    public static final String INSERT_TIME = "insert_time";
    public static final String UNIQUE_ID = "unique_id";
    public static final String QUALITY = "quality";
    public static final String TRACK_JSON = "track_json";
    public static final String USER_STOP = "user_stop";

    /**
     * Copies identifiers and names from the item, chapter and sequence beans, converting the
     * numeric unit ids with String.valueOf, and stores courseJson in trackJson. videoId, the
     * number fields, status, path and percent are not assigned and keep whatever they held.
     * uniqueId is built after courseId and ccId are set, so it uses the new values.
     */
    public void convertData(CourseSequentialsBean.ItemsBeanX itemsBeanX, CourseChapterBean chapter, CourseSequentialsBean seq,
                            String courseJson, String courseName, String courseImage, String courseId
    ) {
        this.ccId = itemsBeanX.getItem_id();
        this.chapterId = String.valueOf(chapter.getUnit_id());
        this.sequenceId = String.valueOf(seq.getUnit_id());
        this.courseId = courseId;
        this.chapterName = chapter.getUnit_name();
        this.sequenceName = seq.getUnit_name();
        this.courseName = courseName;
        this.itemName = itemsBeanX.getName();
        this.courseImage = courseImage;
        this.uniqueId = this.courseId + "#" + this.ccId;
        this.trackJson = courseJson;
    }

    /**
     * Identity is uniqueId alone: two beans for the same course item are equal even if their
     * status or progress differ. The exact-class check excludes subclasses, and TextUtils.equals
     * treats two null ids as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != TableDownloadBean.class) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        TableDownloadBean othersBean = (TableDownloadBean) obj;
        return TextUtils.equals(uniqueId, othersBean.uniqueId);
    }

    @Override
    public String toString() {
        // Only the status code is printed, e.g. TableDownloadBean{downloadStatus=2}.
        return "TableDownloadBean{" +
                "downloadStatus=" + downloadStatus +
                '}';
    }

}
