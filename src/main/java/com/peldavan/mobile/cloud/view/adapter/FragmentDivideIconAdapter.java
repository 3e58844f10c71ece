/*
 * Feeds a ViewPager with fragments, one page per title, and builds a custom tab view for each
 * title. The page count comes from the title list. Pages come from the fragment list, and an index
 * that list does not cover returns null. getPageTitle returns null, so tab text has to come from
 * getTabView.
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

import java.util.ArrayList;
import java.util.List;

public class FragmentDivideIconAdapter extends FragmentPagerAdapter {

    private List<String> mTitleList;
    private List<BaseFragment> mFragmentList;
    private Context context;

    public FragmentDivideIconAdapter(FragmentManager fm, Context context, List<String> titleList, List<BaseFragment> fragments) {
        super(fm);
        // The constructor copies the given fragments into a list the adapter owns. setFragmentDate
        // instead keeps the caller's list by reference.
        this.mFragmentList = new ArrayList<>();
        this.mTitleList = titleList;
        this.context = context;
        mFragmentList.clear();
        mFragmentList.addAll(fragments);
    }

    public void setFragmentDate(List<BaseFragment> fragments) {
        this.mFragmentList = fragments;
        notifyDataSetChanged();
    }

    public List<BaseFragment> getFragments() {
        return mFragmentList;
    }

    @Override
    public int getCount() {
        // The count follows the titles, not the fragments. If there are more titles than
        // fragments, getItem returns null for the extra positions.
        return mTitleList == null ? 0 : mTitleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return null;
    }

    public View getTabView(int position) {
        // The tab is inflated with no parent, so the layout parameters on the root of
        // tab_divide_item are not applied. Its title comes from mTitleList, which must cover
        // position.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_divide_item, null);
        TextView tv1 = (TextView) v.findViewById(R.id.tv_tab_name);
        tv1.setText(mTitleList.get(position));
        ImageView pointView = (ImageView) v.findViewById(R.id.iv_read_point);
        return v;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList != null && mFragmentList.size() > position ? mFragmentList.get(position) : null;
    }

}
