package com.peldavan.mobile.cloud.model.bean.push;

import com.peldavan.mobile.cloud.model.base.BaseBean;

/**
 * Result of unbinding the device from push.
 */
public class PushUnbindBean extends BaseBean {
}
