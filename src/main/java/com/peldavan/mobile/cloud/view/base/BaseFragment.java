/*
 * Fragment base class. It inflates the layout from getLayoutId in onCreateView, stores the root
 * view, and then runs the three IViewOperate steps in order. Subclasses use mActivity as their
 * context and call this class's findViewById to find controls inside that root.
 */
package com.peldavan.mobile.cloud.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：onCreateView 加载 getLayoutId 的布局，随后依次执行 initView、initDate、initListener。
 */
public abstract class BaseFragment extends Fragment implements IViewOperate {

    /**
     * 所在的 Activity，onAttach 时赋值
     */
    protected Activity mActivity;
    private View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity. Any other context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The root is stored before initView runs, so findViewById already works
        // inside initView.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initDate();
        initListener();
        return mRootView;
    }

    /**
     * 在本页面的布局中查找控件
     */
    public View findViewById(int id) {
        // This only works after onCreateView has run. Before that mRootView is null.
        return mRootView.findViewById(id);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initDate() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public abstract int getLayoutId();
}
