package com.peldavan.mobile.cloud.view.widget;

/**
 * 与 com.peldavan.net.interf.ShowDialogInterf 是同一个接口，app 的提示窗用这个名字。
 */
public interface ShowDialogInterf extends com.peldavan.net.interf.ShowDialogInterf {
}
