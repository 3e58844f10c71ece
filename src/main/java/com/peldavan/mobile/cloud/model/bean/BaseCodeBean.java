package com.peldavan.mobile.cloud.model.bean;

/**
 * Result of the page beat call; its body is not read.
 */
public class BaseCodeBean {
}
