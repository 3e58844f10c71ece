/*
 * Holds four separate lists for the course about page; each getter returns its list reference, or
 * null when never set.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mobile.cloud.model.bean.discuss.CourseQuestionBean;
import com.peldavan.mobile.cloud.model.bean.discuss.TeachersBean;

import java.util.List;

/**
 * Extra data of the course about page: teachers, outline, chapters and related courses.
 */
public class CourseAboutOtherBean {
    private List<TeachersBean> teachers;
    /**
     * Holds question and answer pairs, not chapters; the chapters come in their own list below.
     */
    private List<CourseQuestionBean> outline;
    private List<CourseChapterBean> chapters;
    private List<FindCourseBean> courses;

    public List<TeachersBean> getTeachers() {
        return teachers;
    }

    public List<CourseQuestionBean> getOutline() {
        return outline;
    }

    public List<CourseChapterBean> getChapters() {
        return chapters;
    }

    public List<FindCourseBean> getCourses() {
        return courses;
    }
}
