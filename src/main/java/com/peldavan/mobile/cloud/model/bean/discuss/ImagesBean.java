package com.peldavan.mobile.cloud.model.bean.discuss;

import java.util.ArrayList;

/**
 * Images a page hands over to the image browser.
 */
public class ImagesBean {

    private ArrayList<String> imagesUrl;

    public ArrayList<String> getImagesUrl() {
        return imagesUrl;
    }

    @Override
    public String toString() {
        return "ImagesBean{" +
                "imagesUrl=" + imagesUrl +
                '}';
    }
}
