package com.peldavan.mobile.cloud.model.bean.push;

import com.peldavan.mobile.cloud.model.base.BaseBean;

/**
 * Result of registering the device for push.
 */
public class UploadDeviceBean extends BaseBean {
}
