/*
 * Empty marker type that model classes such as VersionUpgradeModel implement.
 */
package com.peldavan.mobile.cloud.model.mvp;

public interface IMvpModel {
}
