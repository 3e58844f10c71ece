package com.peldavan.mobile.cloud.view.mvpview;

/**
 * View层的接口，MVP 中 presenter 持有的一方
 */
public interface IMvpView {
}
