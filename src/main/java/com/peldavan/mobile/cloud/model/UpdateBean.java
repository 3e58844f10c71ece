package com.peldavan.mobile.cloud.model;

/**
 * Data of the account update calls. Callers only look at the envelope around it.
 */
public class UpdateBean {
}
