/*
 * Holds the view and model that a presenter works with, typed by the generic bounds; the setters
 * fill them from outside, and subclasses read the protected fields or getters, which stay null
 * until set.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.model.mvp.IMvpModel;
import com.peldavan.mobile.cloud.view.mvpview.IMvpView;

/**
 * Presenter层的基类
 */

public class BaseMvpPresenter<V extends IMvpView, M extends IMvpModel> implements IMvpPresent<V, M> {

    protected V mvpView;
    protected M mvpModel;

    @Override
    public void setMvpView(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void setMvpModel(M mvpModel) {
        this.mvpModel = mvpModel;
    }

    public V getMvpView(){
        return mvpView;
    }

    public M getMvpModel(){
        return mvpModel;
    }

}
