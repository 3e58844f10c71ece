package com.peldavan.mobile.cloud.model.bean.oss;

import java.io.Serializable;

/**
 * Signature data kept in shared preferences.
 */
public class OssSignatureBean implements Serializable {

    private String accessid;

    public String getAccessid() {
        return accessid;
    }
}
