/*
 * Hosts a two-page download screen with a fixed tab strip: page 0 holds a DownloadedFrag and page
 * 1 a DownloadingFrag. One shared edit button in the action bar is kept in step with whichever
 * page is showing. Tab selection only restyles the custom tab views, while page changes and edit
 * clicks go through setEditText and onEditClick, which hand delete mode to the current child. The
 * children call setEditText with their own page index once their data loads, and the button shows
 * only when the current page has data.
 */
package com.peldavan.mobile.cloud.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.view.adapter.FragmentDivideIconAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载
 */
public class DownloadFragment extends BaseFragment {
    private TextView tvTopTitle, tvEdit;
    private ImageView mBack;
    private static DownloadFragment fragment;
    private boolean showDeleteLayout;//是否显示底部删除条
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private RelativeLayout mMemeryLayout;
    private FragmentDivideIconAdapter mAdapter;
    private DownloadingFrag mDowningFrag;
    private DownloadedFrag mDownedFrag;
    private List<BaseFragment> mFragmentList;

    /**
     * Returns each new instance without keeping it.
     */
    public static DownloadFragment newInstance() {
        DownloadFragment fragment = new DownloadFragment();
        return fragment;
    }

    @Override
    public void initView() {
        mMemeryLayout = (RelativeLayout) findViewById(R.id.download_storage_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.tabPageIndicator);
        tvTopTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        tvEdit = (TextView) findViewById(R.id.tv_actionbar_edit);
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.GONE);
        tvTopTitle.setText("下载");
        tvEdit.setVisibility(View.VISIBLE);

        mFragmentList = new ArrayList<>();

        // Both children must exist before getFragments runs on the next line, because it copies
        // these two fields into the adapter's list.
        mDowningFrag = new DownloadingFrag();
        mDownedFrag = new DownloadedFrag();
        mAdapter = new FragmentDivideIconAdapter(getChildFragmentManager(), getContext(), getTitles(), getFragments());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(mAdapter.getTabView(i));
        }
        // Tab 1 gets the selected styling here, matching the page that initDate opens on.
        View tabItem = mTabLayout.getTabAt(1).getCustomView();
        ImageView icDivide = (ImageView) tabItem.findViewById(R.id.ic_divide);
        TextView tvTabTitle = (TextView) tabItem.findViewById(R.id.tv_tab_name);
        tvTabTitle.setTextColor(getResources().getColor(R.color.bg_actionbar));
        icDivide.setVisibility(View.VISIBLE);

    }

    @Override
    public void initDate() {
        super.initDate();
        // Opening on page 1 means a child that calls setEditText(0) during its own load only
        // relabels the button until the user moves to page 0.
        mViewPager.setCurrentItem(1);
        setEditText(1);
    }

    /**
     * This order fixes the page indices: 0 is the downloaded list and 1 the in-progress list. It
     * must match getTitles and the index checks in setEditText, isShowingEdit and onEditClick.
     */
    private List<BaseFragment> getFragments() {
        List<BaseFragment> list = new ArrayList<>();
        list.add(mDownedFrag);
        list.add(mDowningFrag);
        return list;
    }

    private List<String> getTitles() {
        List<String> strings = new ArrayList<>();
        strings.add("已下载");
        strings.add("下载中");
        return strings;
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
        // The two callbacks mirror each other: the newly selected tab gets a coloured title and a
        // visible divider, and the tab being left reverts both.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                View tabItem = tab.getCustomView();
                ImageView icDivide = (ImageView) tabItem.findViewById(R.id.ic_divide);
                TextView tvTabTitle = (TextView) tabItem.findViewById(R.id.tv_tab_name);
                tvTabTitle.setTextColor(getResources().getColor(R.color.bg_actionbar));
                icDivide.setVisibility(View.VISIBLE);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                View tabItem = tab.getCustomView();
                ImageView icDivide = (ImageView) tabItem.findViewById(R.id.ic_divide);
                TextView tvTabTitle = (TextView) tabItem.findViewById(R.id.tv_tab_name);
                tvTabTitle.setTextColor(getResources().getColor(R.color.black));
                icDivide.setVisibility(View.GONE);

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
                // position equals the current item here, so setEditText takes its branch and
                // closes delete mode on the page just left.
                setEditText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 切换编辑按钮显示
     *
     * @param visible 是否显示
     */
    public void setEditTextVisible(boolean visible) {
        tvEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 设置编辑按钮是否显示
     */
    public void setEditText(int dataPos) {
        // A branch runs only when dataPos names the page on screen, so a report from a hidden
        // page, or the -1 from onEditClick, skips both and only relabels the button. When a branch
        // runs, the button shows only if the current page has data, and the other page leaves
        // delete mode. Example: on page 1 with items downloading, setEditText(1) shows the button
        // and resets DownloadedFrag.
        if (dataPos == 0 && mViewPager.getCurrentItem() == 0) {
            boolean isEmpty = mDownedFrag.isEmptyData();
            setEditTextVisible(!isEmpty);
            mDowningFrag.resetUi();
        } else if (dataPos == 1 && mViewPager.getCurrentItem() == 1) {
            boolean isEmpty = mDowningFrag.isEmptyData();
            setEditTextVisible(!isEmpty);
            mDownedFrag.resetUi();
        }
        // The label reads 取消 while the current page is in delete mode and 编辑 otherwise.
        tvEdit.setText(isShowingEdit() ? "取消" : "编辑");
    }


    public boolean isShowingEdit() {
        return mViewPager.getCurrentItem() == 0 ? mDownedFrag.isShowDeleteLayout() : mDowningFrag.isShowDeleteLayout();
    }

    private void checkAllCheckedState() {
    }

    /**
     * Leaves delete mode by toggling it through onEditClick, so nothing happens when it is already
     * off.
     */
    public void resetUi() {
        if (isShowingEdit()) {
            onEditClick();
        }
    }

    /**
     * Only pages 0 and 1 are handled. After toggling, the -1 argument refreshes the label without
     * changing visibility or resetting the other page.
     */
    public void onEditClick() {
        int pos = mViewPager.getCurrentItem();
        if (pos == 0) {
            mDownedFrag.onEditClick();
        } else if (pos == 1) {
            mDowningFrag.onEditClick();
        }
        setEditText(-1);


    }


}
