package com.peldavan.net.interf;

/**
 * 请求过程中的提示窗：开始时 show，结束时 dismiss。
 * com.peldavan.mobile.cloud.view.widget.ShowDialogInterf 是它在 app 包下的名字。
 */
public interface ShowDialogInterf {

    void show();

    void dismiss();
}
