/*
 * Hosts the download screen: a ViewPager with two pages, downloaded items on page 0 and
 * in-progress downloads on page 1, linked to a TabLayout whose tabs use custom views holding a
 * name and a divider icon. The screen opens on page 1. On each page change it shows the title-bar
 * edit button only when the visible fragment has data, and it resets the other fragment's UI. The
 * edit button forwards clicks to the visible fragment and then relabels itself from that
 * fragment's delete-layout state, so the activity keeps no edit state of its own.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.view.adapter.FragmentDivideIconAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity2;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.fragment.DownloadedFrag;
import com.peldavan.mobile.cloud.view.fragment.DownloadingFrag;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity2 {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private TextView tvTopTitle;
    private TextView tvEdit;
    private ImageView mBack;

    private FragmentDivideIconAdapter mAdapter;
    private DownloadedFrag mDownedFrag;
    private DownloadingFrag mDowningFrag;
    private List<BaseFragment> mFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
    }

    @Override
    public void initView() {
        // These lookups need activity_download to be the content view already, as set in onCreate.
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout=(TabLayout)findViewById(R.id.tabPageIndicator);
        tvTopTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        tvEdit = (TextView) findViewById(R.id.tv_actionbar_edit);
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);

        tvTopTitle.setText("下载");
        tvEdit.setVisibility(View.VISIBLE);

        mFragmentList = new ArrayList<>();
        // Both fragments must exist before getFragments() runs on the next line, or the adapter
        // would get null entries; the list order, downloaded then downloading, must match
        // getTitles().
        mDowningFrag=new DownloadingFrag();
        mDownedFrag=new DownloadedFrag();
        mAdapter = new FragmentDivideIconAdapter(this.getSupportFragmentManager(), DownloadActivity.this, getTitles(), getFragments());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Replaces each tab's default view with the adapter's custom view; the highlight below and
        // the tab listener read the name and divider back out of it by id, so each tab needs this
        // custom view.
        for (int i=0;i<mTabLayout.getTabCount();i++){
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(mAdapter.getTabView(i));
        }
        // Highlights tab 1 by hand, in the selected color with its divider shown, to match page 1,
        // which initDate opens; later changes are styled by the tab listener set in initListener.
        View v=mTabLayout.getTabAt(1).getCustomView();
        ImageView divide=(ImageView)v.findViewById(R.id.ic_divide);
        TextView textView=(TextView)v.findViewById(R.id.tv_tab_name);
        textView.setTextColor(getResources().getColor(R.color.bg_actionbar));
        divide.setVisibility(View.VISIBLE);



    }

    @Override
    public void initDate() {
        super.initDate();
        mViewPager.setCurrentItem(1);
        setEditText(1);

    }

    /**
     * 获取Fragment
     */
    private List<BaseFragment> getFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(mDownedFrag);
        fragments.add(mDowningFrag);
        return fragments;
    }

    /**
     * 获取Tab 显示的内容
     */
    private List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("已下载");
        titles.add("下载中");
        return titles;
    }

    @Override
    public void initListener() {
        super.initListener();
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClick();
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The selected tab gets the action-bar color and a visible divider; the unselected one
        // turns black and hides its divider.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                ImageView divide=(ImageView)v.findViewById(R.id.ic_divide);
                TextView textView=(TextView)v.findViewById(R.id.tv_tab_name);
                textView.setTextColor(getResources().getColor(R.color.bg_actionbar));
                divide.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                ImageView divide=(ImageView)v.findViewById(R.id.ic_divide);
                TextView textView=(TextView)v.findViewById(R.id.tv_tab_name);
                textView.setTextColor(getResources().getColor(R.color.black));
                divide.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is the newly selected page, so it equals getCurrentItem() and
                // setEditText takes that page's branch.
                setEditText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 设置编辑按钮是否显示
     */
    public void setEditTextVisible(boolean show) {
        tvEdit.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据Fragment ，设置 右上角是否显示编辑按钮
     */
    public void setEditText(int position) {
        // Both checks must hold, so a position that is not the current page, such as the -1 passed
        // by onEditClick, skips visibility and reset and only refreshes the label. On page 0 the
        // button shows when the downloaded list is not empty and the downloading fragment's UI is
        // reset; page 1 is the mirror case.
        if (position == 0 && mViewPager.getCurrentItem() == 0) {
            setEditTextVisible(!mDownedFrag.isEmptyData());
            mDowningFrag.resetUi();
        } else if (position == 1 && mViewPager.getCurrentItem() == 1) {
            setEditTextVisible(!mDowningFrag.isEmptyData());
            mDownedFrag.resetUi();
        }
        // The label reads cancel while the visible fragment shows its delete layout, and edit
        // otherwise.
        tvEdit.setText(isShowingEdit() ? "取消" : "编辑");
    }

    /**
     * 判断当前状态
     */
    public boolean isShowingEdit() {
        // Page 0 asks the downloaded fragment; any other page asks the downloading one.
        return mViewPager.getCurrentItem() == 0 ? mDownedFrag.isShowDeleteLayout() : mDowningFrag.isShowDeleteLayout();
    }

    public void onEditClick() {
        int tabCount = mViewPager.getCurrentItem();
        if (tabCount == 0) {
            mDownedFrag.onEditClick();
        } else if (tabCount == 1) {
            mDowningFrag.onEditClick();
        }
        // Passing -1 only relabels the button after the fragment has toggled its edit mode,
        // leaving the button's visibility and the other fragment untouched.
        setEditText(-1);
    }
}
