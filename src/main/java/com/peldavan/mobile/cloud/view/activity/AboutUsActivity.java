/*
 * Shows contact details and a list of customer-service entries loaded from the server, with
 * pull-to-refresh and an empty/loading layout. initView looks up the views, including those in the
 * list header, and must run before initListener and initDate, which use them. initDate shows
 * loading and calls onRefresh. onRefresh checks the network, then post requests data through
 * AboutUsPresenter. On success setViewData fills the header rows and adapter. Tapping QQ, phone or
 * email opens an external app with the stored value, and onDestroy clears the list data and image
 * drawables.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.AboutUsBean;
import com.peldavan.mobile.cloud.model.bean.CustomerBean;
import com.peldavan.mobile.cloud.presenter.AboutUsPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.AboutUsUserAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.RefreshLayout;

import java.util.List;

/**
 * 关于我们页面
 */

public class AboutUsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RefreshLayout swipeLayout;
    private ListView mListView;
    private AboutUsUserAdapter mAdapter;
    /**
     * Null until the first successful response; the adapter is created with this null value and
     * receives the real list in setViewData.
     */
    private List<CustomerBean> mData;
    private AboutUsPresenter mPresenter;
    /**
     * Set only by a successful response; onClick reads it to build the QQ, tel and mailto targets.
     */
    private AboutUsBean mAboutUsBean;

    private LinearLayout mBtnQQ, mBtnPhone, mBtnEmail, mBtnAdress;
    private LinearLayout mBoxUserTop;

    private TextView mViewDesc, mViewQQ, mViewPhone, mViewEmail, mViewAdress;
    private ImageView mViewImageQQ, mViewImagePhone, mViewImageEmail, mViewImagePosition;

    private EmptyLayout mEmptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initView() {
        Banner.init(this, "关于我们", true);

        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar, R.color.bg_actionbar,
                R.color.bg_actionbar, R.color.bg_actionbar);
        swipeLayout.setDistanceToTriggerSync(160);

        mListView = (ListView) findViewById(R.id.mListView);
        View vHeaderView = LayoutInflater.from(this).inflate(R.layout.headerview_about_us, mListView, false);
        // The header holds the description and contact rows, and it scrolls with the customer
        // list. Passing false for isSelectable keeps it from acting as a clickable list item.
        mListView.addHeaderView(vHeaderView,null,false);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mListView);

        mBtnQQ = (LinearLayout) vHeaderView.findViewById(R.id.mBtnQQ);
        mBtnPhone = (LinearLayout) vHeaderView.findViewById(R.id.mBtnPhone);
        mBtnEmail = (LinearLayout) vHeaderView.findViewById(R.id.mBtnEmail);
        mBtnAdress = (LinearLayout) vHeaderView.findViewById(R.id.mBtnAdress);
        mBoxUserTop = (LinearLayout) vHeaderView.findViewById(R.id.mBoxUserTop);

        mViewDesc = (TextView) vHeaderView.findViewById(R.id.mViewDesc);
        mViewQQ = (TextView) vHeaderView.findViewById(R.id.mViewQQ);
        mViewPhone = (TextView) vHeaderView.findViewById(R.id.mViewPhone);
        mViewEmail = (TextView) vHeaderView.findViewById(R.id.mViewEmail);
        mViewAdress = (TextView) vHeaderView.findViewById(R.id.mViewAdress);

        mViewImageQQ = (ImageView) vHeaderView.findViewById(R.id.mViewImageQQ);
        mViewImagePhone = (ImageView) vHeaderView.findViewById(R.id.mViewImagePhone);
        mViewImageEmail = (ImageView) vHeaderView.findViewById(R.id.mViewImageEmail);
        mViewImagePosition = (ImageView) vHeaderView.findViewById(R.id.mViewImagePosition);

        mAdapter = new AboutUsUserAdapter(this, mData);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        // The address row has no listener, so tapping it does nothing; only QQ, phone and email
        // react.
        mBtnQQ.setOnClickListener(this);
        mBtnPhone.setOnClickListener(this);
        mBtnEmail.setOnClickListener(this);
    }

    @Override
    public void initDate() {
        mEmptyLayout.showLoading();
        onRefresh();
    }

    private void post() {
        if (mPresenter == null) {
            // The presenter is created lazily once and reused by every later refresh.
            mPresenter = new AboutUsPresenter();
        }
        mPresenter.startRequest(new DefaultCallback<HttpResult<AboutUsBean>>() {
            @Override
            public void onResponseSuccessful(int requestCode, HttpResult<AboutUsBean> result) {
                if (result != null) {
                    mEmptyLayout.showSuccess();
                    // The token-failure check runs before the return code, so an expired token
                    // goes to ErrorCodeUtils' handling instead of showing data or the failure
                    // view.
                    if (ErrorCodeUtils.isTokenFailed(result.getCode())) {
                        ErrorCodeUtils.failedSkip(AboutUsActivity.this, result.getCode(), result.getMessage());
                    } else if (ContantUtils.STATUS_CODE_SUCC == result.getReturn_code()) {
                        mAboutUsBean = result.getData();
                        setViewData();
                        // The data branch also calls removeLoading on the refresh layout; the
                        // failure branches leave it as is.
                        swipeLayout.removeLoading();
                    } else {
                        //网络请求失败
                        mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_data_failed), R.mipmap
                                .empty_indi_none_err);
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorBean) {
                //网络请求失败
                mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_data_failed), R.mipmap
                        .empty_indi_none_err);
            }

            @Override
            public void onComplete(String requestTag) {
                // The refresh spinner is cleared here rather than in each branch.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private void setViewData() {
        // Each contact row is shown only when its value is non-empty and is hidden otherwise, so a
        // refresh that returns a blank field hides a row shown earlier.
        if (!TextUtils.isEmpty(mAboutUsBean.getQq())){
            mViewQQ.setText(mAboutUsBean.getQq());
            mBtnQQ.setVisibility(View.VISIBLE);
        }else{
            mBtnQQ.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mAboutUsBean.getPhone())){
            mViewPhone.setText(mAboutUsBean.getPhone());
            mBtnPhone.setVisibility(View.VISIBLE);
        }else{
            mBtnPhone.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mAboutUsBean.getEmail())){
            mViewEmail.setText(mAboutUsBean.getEmail());
            mBtnEmail.setVisibility(View.VISIBLE);
        }else{
            mBtnEmail.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mAboutUsBean.getAddress())){
            mViewAdress.setText(mAboutUsBean.getAddress());
            mBtnAdress.setVisibility(View.VISIBLE);
        }else{
            mBtnAdress.setVisibility(View.GONE);
        }
        mViewDesc.setText(mAboutUsBean.getAbout());
        mData = mAboutUsBean.getCustomer_service();
        mAdapter.setData(mData);

        // The customer-list title box is hidden when the list is null or empty.
        if(mData==null||mData.size()==0){
            mBoxUserTop.setVisibility(View.GONE);
        }else{
            mBoxUserTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored so one tap cannot start several external activities.
        if (MyApp.isFastClick()) return;
        Intent intent;
        Uri uri;
        switch (v.getId()) {
            case R.id.mBtnQQ:
                try {
                    // Builds a chat URL from the stored QQ value. If no app handles the scheme,
                    // startActivity throws and the catch just logs it.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + mAboutUsBean.getQq();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.mBtnPhone:
                try {
                    intent = new Intent(Intent.ACTION_DIAL);
                    uri = Uri.parse("tel:" + mAboutUsBean.getPhone());
                    intent.setData(uri);

                    // resolveActivity checks for a dialer first; without one, the number is shown
                    // in a long toast so the user can dial it by hand.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "请拨打：" + mAboutUsBean.getPhone(), Toast.LENGTH_LONG).show();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.mBtnEmail:
                try {
                    intent = new Intent(Intent.ACTION_SENDTO);
                    uri = Uri.parse("mailto:" + mAboutUsBean.getEmail());
                    intent.setData(uri);
                    // A chooser lets the user pick a mail app for the mailto address.
                    startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void onRefresh() {
        // Without any network, no request is sent: the spinner stops and the no-internet message
        // replaces the list.
        if(SystemUtils.checkAllNet(this)){
            post();
        }else{
            swipeLayout.setRefreshing(false);
            mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_nointenet), R.mipmap.empty_indi_none_err);
        }
    }
    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy while the views are still set.
        toFinish();
        super.onDestroy();
    }
    private void toFinish(){
        // The adapter's data is cleared too, so it stops holding the loaded customer list.
        mData = null;
        if(mAdapter!=null){
            mAdapter.setData(null);
        }
        releaseImageView(mViewImageQQ);
        releaseImageView(mViewImagePhone);
        releaseImageView(mViewImageEmail);
        releaseImageView(mViewImagePosition);

        mViewImageQQ =null;
        mViewImagePhone =null;
        mViewImageEmail =null;
        mViewImagePosition =null;
    }
    /**
     * Clearing the drawable's callback means it no longer references this ImageView. Then the
     * image and background are removed from the view.
     */
    private void releaseImageView(ImageView iv){
        Drawable d = iv.getDrawable();
        if (d != null) d.setCallback(null);

        iv.setImageDrawable(null);
        iv.setBackgroundDrawable(null);
    }
}
