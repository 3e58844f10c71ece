package com.peldavan.mobile.cloud.view.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity 基类。
 * 页面在 onCreate 里调用 setContentView(布局) 后，依次执行 initView、initDate、initListener；
 * getLayoutId 不为 0 时由这里直接设置布局。创建的页面都记录在 AppManager 中。
 */
public class BaseActivity extends AppCompatActivity implements IViewOperate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Pages returning 0 call setContentView themselves after super.onCreate.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * Views exist once the layout is set, so the three init steps run here, in this order.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initDate();
        initListener();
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
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
