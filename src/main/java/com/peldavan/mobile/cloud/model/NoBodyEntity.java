package com.peldavan.mobile.cloud.model;

/**
 * Result of the calls whose body is ignored; any 2xx response counts as success.
 */
public class NoBodyEntity {
}
