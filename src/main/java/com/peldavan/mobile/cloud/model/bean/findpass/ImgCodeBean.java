/*
 * Pairs an image string with the captcha key that goes with it, using plain setters and getters
 * that neither check nor convert either value.
 */
package com.peldavan.mobile.cloud.model.bean.findpass;

public class ImgCodeBean {

    private String img;
    private String captcha_key;

    public void setImg(String img) {
        this.img = img;
    }

    public void setCaptcha_key(String captcha_key) {
        this.captcha_key = captcha_key;
    }

    public String getImg() {
        return img;
    }

    public String getCaptcha_key() {
        return captcha_key;
    }
}
