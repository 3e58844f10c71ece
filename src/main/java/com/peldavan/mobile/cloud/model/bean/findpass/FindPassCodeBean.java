package com.peldavan.mobile.cloud.model.bean.findpass;

/**
 * Data of the reset code call; callers only look at the envelope.
 */
public class FindPassCodeBean {
}
