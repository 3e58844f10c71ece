/*
 * Maps one row of the xt_vertical table. Each entry is keyed by the unique unionKey and tied to a
 * course id and a sequence id, with its child JSON, total duration, display name and version.
 * deleteVerticals removes every row for a given course and sequence pair through the inherited
 * rawDelete.
 */
package com.peldavan.mobile.cloud.model.bean.table;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;

/**
 * 主键 unionKey
 */
public class TableVerticalVideo extends BaseDbBean implements Serializable {
    public static final String TABLE_NAME = "xt_vertical";//表名
    public static final String COLUMN_UNION_KEY = "unionKey";//key unionKey
    public static final String COLUMN_COURSE_ID = "strCourseID";//课程id
    public static final String COLUMN_VERTICAL_ID = "strVerticalID";//竖向视频id
    public static final String COLUMN_SUB_CHAPTER_ID = "strSequenceID";//所属子节id
    public static final String COLUMN_LIST_CHILD_JSON = "childJson";//子Json
    public static final String COLUMN_VIDEO_TOTAL_TIME = "longVideoTotalTime";//总时长
    public static final String COLUMN_DISPLAY_NAME = "strDisplayName";//显示名称
    public static final String COLUMN_VERSION = "strVersion";//版本

    /*
     * unionKey 唯一键
     * strCourseID 课程id
     * strVerticalID
     * strSequenceID 所属子节点id
     * childJson
     * longVideoTotalTime 视频总时长
     * strDisplayName 显示名称
     * strVersion
     * */

    @ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
    public String unionKey = "mooc";

    @ColumnAnnotation(column = COLUMN_COURSE_ID)
    public String strCourseID = "mooc";

    @ColumnAnnotation(column = COLUMN_VERTICAL_ID)
    public String strVerticalID = "mooc";

    @ColumnAnnotation(column = COLUMN_SUB_CHAPTER_ID)
    public String strSequenceID = "mooc";

    @ColumnAnnotation(column = COLUMN_LIST_CHILD_JSON)
    public String childJson = "mooc";

    @ColumnAnnotation(column = COLUMN_VIDEO_TOTAL_TIME, defaultValue = "-1", info = "LONG")
    public long longVideoTotalTime = -1L;

    @ColumnAnnotation(column = COLUMN_DISPLAY_NAME)
    public String strDisplayName = "mooc";

    @ColumnAnnotation(column = COLUMN_VERSION, defaultValue = "-1", info = "INTEGER")
    public int intVersion = -1;

    /**
     * Both conditions must hold, so only rows matching both the course and the sequence go. The
     * ids bind to the placeholders in array order, course first: ("C1","S3") gives strCourseID =
     * C1 and strSequenceID = S3. The instance's own fields are not used, and the result comes from
     * rawDelete.
     */
    public int deleteVerticals(String strCourseID, String strSequenceID) {
        String whereC = COLUMN_COURSE_ID + " = ? and " + COLUMN_SUB_CHAPTER_ID + " = ?";
        String[] value = {strCourseID, strSequenceID};
        return this.rawDelete(whereC, value);
    }
}
