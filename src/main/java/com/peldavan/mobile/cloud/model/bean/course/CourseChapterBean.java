package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter of the course structure. unit_type "2" is an exam chapter, whose open_time and end_time
 * are epoch seconds. A chapter whose visible is false is dropped. The structure is passed between
 * screens in Intents, so it stays Serializable. chapterNum is only set locally to sort downloaded
 * chapters.
 */
public class CourseChapterBean implements Serializable {

    private String unit_id;
    private String unit_name;
    private String unit_type;
    private boolean visible;
    private String open_time;
    private String end_time;
    private List<CourseSequentialsBean> children;
    private int chapterNum;

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getUnit_type() {
        return unit_type;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public List<CourseSequentialsBean> getChildren() {
        return children;
    }

    public void setChildren(List<CourseSequentialsBean> children) {
        this.children = children;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }
}
