/*
 * Shows course and discussion notifications as two pages of a ViewPager, under a fixed TabLayout
 * whose tabs use custom views from FragmentDivideIconAdapter. initView builds the adapter from the
 * title and fragment lists, links the tabs to the pager, swaps in the custom tab views and
 * highlights page 0. initListener then keeps the highlight in step with tab selection and makes
 * the back arrow close the page.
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
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.fragment.CourseNotifyFragment;
import com.peldavan.mobile.cloud.view.fragment.DiscussNotifyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知：两个页面，0 为课程通知（CourseNotifyFragment），1 为讨论通知（DiscussNotifyFragment）。
 * 每个页面在自己的 onResume 里从第一页重新加载。
 */
public class MessageActivity extends BaseActivity {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private TextView tvTopTitle;
    private ImageView mBack;

    /**
     * Supplies both the pages and the custom tab views. Its getTabView layout must contain
     * ic_divide and tv_tab_name, because setTabSelected looks them up.
     */
    private FragmentDivideIconAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.tabPageIndicator);
        tvTopTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        tvTopTitle.setText(getResources().getString(R.string.text_message_title));

        // Titles and fragments go in as two lists paired by index, so index 0 is course
        // notifications in both.
        mAdapter = new FragmentDivideIconAdapter(getSupportFragmentManager(), this, getTitles(), getFragments());
        mViewPager.setAdapter(mAdapter);
        // Custom tab views can only be set after setupWithViewPager has built the tabs.
        mTabLayout.setupWithViewPager(mViewPager);
        // Fixed mode shows both tabs at once, without scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // Each tab gets the adapter's view for its own index, which setTabSelected later looks
            // into.
            tab.setCustomView(mAdapter.getTabView(i));
        }
        // Page 0 is shown first, and that first selection does not reach the tab listener.
        setTabSelected(mTabLayout.getTabAt(0), true);
    }

    /**
     * Order must match getTitles().
     */
    private List<BaseFragment> getFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(CourseNotifyFragment.newInstance());
        fragments.add(DiscussNotifyFragment.newInstance());
        return fragments;
    }

    private List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("课程通知");
        titles.add("讨论通知");
        return titles;
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelected(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelected(tab, false);
            }

            // Tapping the current tab again changes nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The selected tab gets the bar colour and its divider, like the download tabs.
     */
    private void setTabSelected(TabLayout.Tab tab, boolean selected) {
        // Needs the custom view that initView set on every tab.
        View v = tab.getCustomView();
        ImageView divide = (ImageView) v.findViewById(R.id.ic_divide);
        TextView textView = (TextView) v.findViewById(R.id.tv_tab_name);
        // Selected tabs get the bar colour and a visible divider; unselected ones go black, and
        // their divider is removed from the layout with GONE.
        textView.setTextColor(getResources().getColor(selected ? R.color.bg_actionbar : R.color.black));
        divide.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
