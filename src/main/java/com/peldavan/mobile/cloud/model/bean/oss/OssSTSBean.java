package com.peldavan.mobile.cloud.model.bean.oss;

import java.io.Serializable;

/**
 * STS credentials kept in shared preferences.
 */
public class OssSTSBean implements Serializable {
}
