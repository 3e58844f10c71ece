package com.peldavan.mobile.cloud.model.bean.findpass;

/**
 * Data of the password reset call; callers only look at the envelope.
 */
public class FindPassResetBean {
}
