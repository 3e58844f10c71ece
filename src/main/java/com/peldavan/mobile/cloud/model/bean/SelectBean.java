package com.peldavan.mobile.cloud.model.bean;

/**
 * One entry of the wheel dialog: the value id and the label shown.
 */
public class SelectBean {

    private String attrValueId;
    private String attrValueName;

    public String getAttrValueId() {
        return attrValueId;
    }

    public String getAttrValueName() {
        return attrValueName;
    }
}
