package com.peldavan.mobile.cloud.view.base;

/**
 * 页面初始化的统一步骤：先找控件，再加载数据，最后设置监听。
 */
public interface IViewOperate {

    /**
     * 查找控件
     */
    void initView();

    /**
     * 加载数据，运行在 initView 之后
     */
    void initDate();

    /**
     * 设置监听，运行在 initDate 之后
     */
    void initListener();

    /**
     * 布局 id；返回 0 表示页面自己调用 setContentView
     */
    int getLayoutId();
}
