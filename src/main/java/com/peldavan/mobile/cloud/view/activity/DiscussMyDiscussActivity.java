/*
 * Shows the user's discussions as swipeable pages in a ViewPager with a linked TabLayout, opening
 * on the page index passed in the launching intent. initView reads that index first, then builds
 * the pager, so the starting page is known before the adapter is attached. The adapter is released
 * in onDestroy. onStart re-styles the tab indicator, so it needs mTabLayout to have been assigned
 * by initView beforehand.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.view.adapter.MyDisscussAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.TabLayoutSetting;

/**
 * 我的讨论
 *
 */

public class DiscussMyDiscussActivity extends BaseActivity {

    private final String TAG = "DiscussMyDiscussActivity";
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Page to open first, taken from the "mPosition" intent extra; 0 when the extra is absent.
     */
    private int mPosition;
    private MyDisscussAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_disscuss);
    }

    @Override
    public void initView() {
        initIntent();
        Banner.init(this, "我的讨论");
        initViewPager();
    }

    @Override
    public void initListener() {
    }

    private void initIntent() {
        mPosition = getIntent().getIntExtra("mPosition", 0);
    }

    private void initViewPager() {
        mPagerAdapter = new MyDisscussAdapter(getSupportFragmentManager(), "my_disscuss");
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps up to two pages on each side of the current one alive instead of recreating their
        // fragments on swipe.
        mViewPager.setOffscreenPageLimit(2);
        // Set before the tabs are linked, so setupWithViewPager selects the matching tab.
        mViewPager.setCurrentItem(mPosition);

        mTabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void onDestroy() {
        // Lets the adapter finish its own work before the activity is torn down.
        mPagerAdapter.toFinish();
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Posted to the tab layout's queue rather than run directly, so the indicator line is set
        // on an already attached view.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutSetting.setTabLine(MyApp.mContext, mTabLayout, 30, 30);
            }
        });
    }
}
