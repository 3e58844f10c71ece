/*
 * Shows a swipeable pager of images passed to this screen, lets the user delete the current one or
 * save it, and reports every deletion back to the caller. ImageBrowsePresenter supplies the images
 * through setImageBrowse, which builds the ViewPageAdapter once. Each delete removes the entry
 * from the adapter's list and re-sets the activity result with the full list of removed entries.
 * Saving first asks for storage write permission under request code 107; PermissionGen then calls
 * onSuccess or onFail. The loading animation runs from onSuccess until the presenter calls
 * hideOWLoadingView.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.avi.indicators.LoadingIconDialogUtil;
import com.peldavan.mobile.cloud.view.widget.preview.ImageBrowsePresenter;
import com.peldavan.mobile.cloud.view.widget.preview.ImageBrowseView;
import com.peldavan.mobile.cloud.view.widget.preview.OWLoadingView;
import com.peldavan.mobile.cloud.view.widget.preview.ViewPageAdapter;
import com.peldavan.mobile.cloud.view.widget.preview.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ImageBrowseDelActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener,
        View.OnClickListener,
        ImageBrowseView {
    private static String TAG = "ImageBrowseDelActivity";
    private LinearLayout mBtnBack;
    private TextView mBtnDel;
    private ViewPageAdapter adapter;
    private ViewPagerFixed vp;
    private TextView save;
    private TextView hint;
    private OWLoadingView owLoadingView;
    private ProgressDialog mSaveDialog = null;
    private ImageBrowsePresenter presenter;
    /**
     * Index of the page being deleted; it is re-read from the pager on each delete and then moved
     * back by one.
     */
    private int currentPosition;
    /**
     * Accumulates the data string of every image deleted while this screen is open, so the result
     * intent always carries all deletions, not just the latest.
     */
    private ArrayList<String> mDataDelPosition= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG,"----onCreate()----");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse_del);
    }

    /**
     * Uses the views looked up in initView, so initView must have run first or these calls fail on
     * null fields.
     */
    @Override
    public void initListener() {
        mBtnBack.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnBack://返回
                finish();
                break;
            case R.id.mBtnDel://删除

                LogUtil.i(TAG,"----clickDel()   case R.id.mBtnDel://删除----");
                clickDel();
                break;
            default:
                break;
        }
    }


    /**
     * 删除
     */
    private void clickDel() {
        currentPosition = vp.getCurrentItem();
        LogUtil.i(TAG,"----clickDel() currentPosition="+currentPosition);
        //记录被删除的图片
        mDataDelPosition.add(adapter.getData().get(currentPosition));
        // A new result intent is set with code 1008 on every delete and holds the whole
        // accumulated list, so the result the caller gets reflects all deletions so far.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("mDataDelPosition", mDataDelPosition);
        setResult(1008, intent);
        List<String> data = adapter.getData();
        // Removes the entry after its value has been recorded above; reversing these steps would
        // record the neighbouring image instead.
        data.remove(currentPosition);
        adapter.setData(data);
        // Steps back one page but not below zero: deleting index 3 of 5 shows index 2 with hint
        // "3/4", and deleting index 0 of 5 stays on 0 with hint "1/4".
        currentPosition = currentPosition - 1;
        currentPosition = currentPosition > 0 ? currentPosition : 0;
        hint.setText((currentPosition + 1) + "/" + data.size());
        vp.setCurrentItem(currentPosition);
        // Once the last image is gone there is nothing left to show, so the screen closes and the
        // caller keeps the result set above.
        if (adapter.getCount() == 0) {
            finish();
        }
    }

    @Override
    public void initView() {
        LogUtil.i(TAG,"----initView()----");
        mBtnBack = (LinearLayout) findViewById(R.id.mBtnBack);
        mBtnDel = (TextView) findViewById(R.id.mBtnDel);
        vp = (ViewPagerFixed) findViewById(R.id.viewPager);
        hint = (TextView) findViewById(R.id.hint);
        save = (TextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving only asks for the permission here; the actual save starts in onSuccess
                // once PermissionGen reports the grant for request code 107.
                PermissionGen.with(ImageBrowseDelActivity.this)
                        .addRequestCode(107)
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request();
            }
        });
        owLoadingView = (OWLoadingView) findViewById(R.id.owloading);
        presenter = new ImageBrowsePresenter(this);
        presenter.loadImage();

        LoadingIconDialogUtil.showLoading(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system's permission result to PermissionGen, which calls the method annotated
        // with the matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 107)
    public void onSuccess() {
        // The animation started here keeps running until the presenter calls hideOWLoadingView.
        owLoadingView.setColor(ContextCompat.getColor(this, R.color.ow_loading));
        owLoadingView.startAnim();
        presenter.saveImage();
    }

    @PermissionFail(requestCode = 107)
    public void onFail() {
        ToastUtils.showToastApplication("授权失败");
    }

    @Override
    public Intent getDataIntent() {
        LogUtil.i(TAG,"---- getDataIntent()----");
        return getIntent();
    }

    @Override
    public void setImageBrowse(List<String> mData, int position) {

        LogUtil.i(TAG,"---- setImageBrowse()----");
        // The adapter is built only once and only for a non-empty list, so later calls, null or
        // empty lists leave the pager unchanged.
        if (adapter == null && mData != null && mData.size() != 0) {
            adapter = new ViewPageAdapter(this, mData);
            // Keeps two pages on each side of the current one alive while swiping.
            vp.setOffscreenPageLimit(2);
            vp.setAdapter(adapter);
            vp.setCurrentItem(position);
            vp.addOnPageChangeListener(this);
            // Shows a one-based counter, so position 0 of 3 images reads "1/3".
            hint.setText((position + 1) + "/" + mData.size());
        }
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public void hideOWLoadingView() {
        owLoadingView.stopAnim();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Passes the new index to the presenter and sizes the counter from the presenter's image
        // list.
        presenter.setPosition(position);
        hint.setText((position + 1) + "/" + presenter.getImages().size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
