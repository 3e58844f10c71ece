package com.peldavan.mobile.cloud.model.bean.push;

import com.peldavan.mobile.cloud.model.base.BaseBean;

/**
 * Result of changing a push switch.
 */
public class ChangePushSettingBean extends BaseBean {
}
