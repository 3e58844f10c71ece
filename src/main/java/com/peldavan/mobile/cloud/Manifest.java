/*
 * Holds the push service's permission name as a string constant.
 */
package com.peldavan.mobile.cloud;

public final class Manifest {
  public static final class permission {
    public static final String newxuetangcloud="getui.permission.GetuiService.com.peldavan.mobile.newxuetangcloud";
  }
}
