/*
 * Contract for presenters that receive a view and a model of the bounded types through two
 * setters.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.model.mvp.IMvpModel;
import com.peldavan.mobile.cloud.view.mvpview.IMvpView;

/**
 * Presenter层的接口
 */

public interface IMvpPresent<V extends IMvpView, M extends IMvpModel> {

    void setMvpView(V mvpView);

    void setMvpModel(M mvpModel);
}
