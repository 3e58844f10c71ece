package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mobile.cloud.model.base.BaseBean;

/**
 * Result of saving the last studied item.
 */
public class SetStudyRecord extends BaseBean {
}
