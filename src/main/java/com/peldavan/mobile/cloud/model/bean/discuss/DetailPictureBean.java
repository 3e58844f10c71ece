package com.peldavan.mobile.cloud.model.bean.discuss;

/**
 * One picture of a discussion item.
 */
public class DetailPictureBean {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
