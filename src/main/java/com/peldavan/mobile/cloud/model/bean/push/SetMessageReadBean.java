package com.peldavan.mobile.cloud.model.bean.push;

import com.peldavan.mobile.cloud.model.base.BaseBean;

/**
 * Result of marking notifications as read.
 */
public class SetMessageReadBean extends BaseBean {
}
