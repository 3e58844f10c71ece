/*
 * Feeds a ViewPager with one page per title and builds each tab from tab_item, using the title and
 * a fixed point icon. Fragments arrive later through setFragmentDate. Until then, and for any
 * index past the fragment list, getItem returns null. getPageTitle returns null, so tab text comes
 * from getTabView.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.view.base.BaseFragment;

import java.util.List;

public class FragmentIconAdapter extends FragmentPagerAdapter {

    private List<String> mTitleList;
    /**
     * This stays null until setFragmentDate runs. The caller's list is then kept by reference.
     */
    private List<BaseFragment> mFragmentList;
    private Context context;

    public FragmentIconAdapter(FragmentManager fm, Context context, List<String> titleList) {
        super(fm);
        this.mTitleList = titleList;
        this.context = context;
    }

    public void setFragmentDate(List<BaseFragment> fragments) {
        this.mFragmentList = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count depends only on the titles, so pages can be requested before any fragments are
        // set.
        return mTitleList == null ? 0 : mTitleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    public View getTabView(int position) {
        // The view is inflated without a parent, so root layout parameters are dropped. The point
        // icon is set to the same drawable on every tab.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
        TextView tv1 = (TextView) v.findViewById(R.id.tv_name);
        tv1.setText(mTitleList.get(position));
        ImageView pointView = (ImageView) v.findViewById(R.id.iv_read_point);
        pointView.setImageResource(R.drawable.ic_point_down_detail);
        return v;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList != null && mFragmentList.size() > position ? mFragmentList.get(position) : null;
    }

}
