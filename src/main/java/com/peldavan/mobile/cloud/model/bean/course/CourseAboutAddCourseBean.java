package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mobile.cloud.model.base.BaseBean;

/**
 * Result of registering for a class.
 */
public class CourseAboutAddCourseBean extends BaseBean {
}
