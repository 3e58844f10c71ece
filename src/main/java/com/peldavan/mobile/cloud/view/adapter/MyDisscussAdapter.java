/*
 * Pages the user's own discussion lists: questions asked, answers given and followed items. Pages
 * are chosen by the title array. The private initData() builds the fragment list in title order.
 * It creates each of the three fragments only once and caches it in its own field, so
 * updatePageView reuses the same instances. toFinish drops every reference, and after it getCount
 * returns 0.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.peldavan.mobile.cloud.view.fragment.MyDiscussAnswerFragment;
import com.peldavan.mobile.cloud.view.fragment.MyDiscussAskFragment;
import com.peldavan.mobile.cloud.view.fragment.MyDiscussFocusFragment;

import java.util.ArrayList;
import java.util.List;

public class MyDisscussAdapter extends FragmentPagerAdapter {
    private final String TAG = "MyDisscussAdapter";
    private String objectId;

    /**
     * These three titles are the only strings initData() turns into pages.
     */
    private String[] TITLE_MYDISCUSS = new String[]{"我的提问", "我的回答", "我的关注"};

    private String[] TITLE;

    private List<Fragment> mFragments = new ArrayList<>();

    private Fragment mAfragment;
    private Fragment mBfragment;
    private Fragment mCfragment;

    /**
     * TITLE is set only when objectIdStr is "my_disscuss". initData() then reads TITLE.length, so
     * any other id leaves TITLE null and no pages can be built.
     */
    public MyDisscussAdapter(FragmentManager fm,String objectIdStr) {
        super(fm);
        objectId = objectIdStr;
        initData(objectId);
        initData();//初始化3个页面
    }

    /**
     * TITLE is set to the discussion titles, which getCount and getPageTitle read.
     */
    public MyDisscussAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
        TITLE = TITLE_MYDISCUSS;
    }

    /**
     * TITLE is chosen from the id and the given fragments are used as they are. initData() is not
     * run here, so no fragments are created or added.
     */
    public MyDisscussAdapter(FragmentManager fm,ArrayList<Fragment> fragments,String objectIdStr) {
        super(fm);
        mFragments = fragments;
        objectId = objectIdStr;
        initData(objectId);
    }

    /**
     * A switch on a String throws NullPointerException for null, so object must not be null.
     */
    private void initData(String object) {
        switch (object) {
            case "my_disscuss":
                TITLE = TITLE_MYDISCUSS;
                break;
            default:
                break;
        }
    }

    /**
     * The list is rebuilt, but notifyDataSetChanged is not called here. The caller has to refresh
     * the pager.
     */
    public void updatePageView() {
        initData();//重新生成Fragment列表
    }

    public void toFinish() {
        mFragments = null;
        TITLE_MYDISCUSS = null;
        TITLE = null;

        mAfragment = null;
        mBfragment = null;
        mCfragment = null;
    }



    /**
     * Clears the list and adds cached fragments in TITLE order. With the usual titles the list
     * becomes ask, answer, focus. Titles it does not recognise add nothing. mFragments and TITLE
     * must both be non-null before this runs.
     */
    private void initData() {
        if (mFragments != null) {
            mFragments.clear();
        }

        for (int i = 0; i < TITLE.length; i++) {
            switch (TITLE[i]) {
                case "我的提问":
                    if(mAfragment == null){
                        mAfragment = new MyDiscussAskFragment();
                    }
                    mFragments.add(mAfragment);
                    break;
                case "我的回答":
                    if(mBfragment == null){
                        mBfragment = new MyDiscussAnswerFragment();
                    }
                    mFragments.add(mBfragment);
                    break;
                case "我的关注":
                    if(mCfragment == null){
                        mCfragment = new MyDiscussFocusFragment();
                    }
                    mFragments.add(mCfragment);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside TITLE. With three titles, position 4 gives index 1,
        // "我的回答".
        return TITLE[position % TITLE.length];
    }

    @Override
    public int getCount() {
        // Once the list is non-null, the count is the number of titles rather than the number of
        // fragments. getItem must therefore have a fragment for every title.
        return mFragments == null ? 0 : TITLE.length;
    }
}
