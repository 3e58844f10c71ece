/*
 * Shows a list of images full-screen in a swipeable pager, with an "n/total" counter and a save
 * button. ImageBrowsePresenter is given this activity as its view: it reads the launching intent
 * through getDataIntent and calls setImageBrowse to build the pager. On each page change its
 * position is updated. Saving first requests write access to external storage through
 * PermissionGen with request code 107. Only a grant starts the loading animation and
 * presenter.saveImage, and hideOWLoadingView stops the animation. The background fades from
 * transparent to opaque black on entry and back on finish.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.avi.indicators.LoadingIconDialogUtil;
import com.peldavan.mobile.cloud.view.widget.preview.ImageBrowsePresenter;
import com.peldavan.mobile.cloud.view.widget.preview.ImageBrowseView;
import com.peldavan.mobile.cloud.view.widget.preview.OWLoadingView;
import com.peldavan.mobile.cloud.view.widget.preview.ViewPageAdapter;
import com.peldavan.mobile.cloud.view.widget.preview.ViewPagerFixed;

import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ImageBrowseActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ImageBrowseView {
    private ProgressDialog mSaveDialog = null;
    private ViewPagerFixed vp;
    private OWLoadingView owLoadingView;
    private ImageBrowsePresenter presenter;
    private ViewPageAdapter adapter;
    private TextView hint;
    private TextView save;
    private View mBoxView;

    /**
     * These ARGB ints are transparent black and opaque black, the two ends of the background fade;
     * the exit fade runs them in reverse.
     */
    private int tran = 0x00000000;
    private int end = 0xff000000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
    }

    @Override
    public void initView() {
        mBoxView = findViewById(R.id.mBoxView);
        vp = (ViewPagerFixed) findViewById(R.id.viewPager);
        hint = (TextView) findViewById(R.id.hint);
        save = (TextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 107 must match the codes on the @PermissionSuccess and
                // @PermissionFail methods, or PermissionGen will not route the result to them.
                PermissionGen.with(ImageBrowseActivity.this).addRequestCode(107).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
            }
        });
        owLoadingView = (OWLoadingView) findViewById(R.id.owloading);
        // The presenter is created and loadImage called before the loading dialog shows, so
        // setImageBrowse may be called back during or after this step.
        presenter = new ImageBrowsePresenter(this);
        presenter.loadImage();
        LoadingIconDialogUtil.showLoading(this);
        findViewById(R.id.mBtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        enterAnimator();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // System permission results are forwarded to PermissionGen, which calls the annotated
        // method for request code 107.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 107)
    public void onSuccess() {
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
        return getIntent();
    }

    @Override
    public void setImageBrowse(List<String> images, int position) {
        // The adapter is built once, and only for a non-null, non-empty list; later calls are
        // ignored. For example, position 2 of 5 images opens the third page with the counter
        // "3/5".
        if (adapter == null && images != null && images.size() != 0) {
            adapter = new ViewPageAdapter(this, images);
            // Keeping two pages on each side of the current one alive means nearby images do not
            // reload on short swipes.
            vp.setOffscreenPageLimit(2);
            vp.setAdapter(adapter);
            vp.setCurrentItem(position);
            vp.addOnPageChangeListener(this);
            hint.setText((position + 1) + "/" + images.size());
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
        // The presenter tracks the current page, presumably so saveImage can act on the image
        // being viewed.
        presenter.setPosition(position);
        // The total comes from the presenter's list, not the adapter's.
        hint.setText((position + 1) + "/" + presenter.getImages().size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void enterAnimator() {
        ValueAnimator animator = ObjectAnimator.ofInt(mBoxView, "backgroundColor", tran, end);
        animator.setDuration(500);
        // Without ArgbEvaluator, ofInt would interpolate the packed colour as a single number and
        // pass through unrelated colours; with it, each channel moves separately from transparent
        // to black.
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }

    public void exitAnimator() {
        ValueAnimator animator = ObjectAnimator.ofInt(mBoxView, "backgroundColor", end, tran);
        animator.setDuration(500);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();

    }

    @Override
    public void finish() {
        // The back button also ends up here. exitAnimator only starts the 500 ms fade;
        // super.finish follows at once without waiting for it to end.
        exitAnimator();
        super.finish();
    }
}
