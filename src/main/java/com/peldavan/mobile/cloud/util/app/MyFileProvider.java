/*
 * Inherits all behavior from the support library's FileProvider and adds no members of its own.
 */
package com.peldavan.mobile.cloud.util.app;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
