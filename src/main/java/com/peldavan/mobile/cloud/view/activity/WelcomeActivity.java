/*
 * Runs a swipeable welcome tour of four full-screen images in a ViewPager, and reveals a button on
 * the last page that opens LoginActivity and closes this screen. initDate decodes each image
 * resource into a Bitmap and hands the views to XTBasePagerAdapter. onDestroy recycles the held
 * bitmap and asks the adapter to release its images.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.BitmapUtil;
import com.peldavan.mobile.cloud.view.adapter.XTBasePagerAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity{
    private ViewPager viewPager;//滑动的viewpager
    private ImageView ivButton;//按钮
    private List<View> mListImg;
    private XTBasePagerAdapter mPagerAdapter;
    /**
     * Every getImageView call overwrites this field, so after initDate it holds only the bitmap of
     * the fourth page.
     */
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }
    @Override
    public void initView() {
        viewPager= (ViewPager) findViewById(R.id.viewpager_welcome);
        ivButton= (ImageView) findViewById(R.id.iv_button);

    }
    @Override
    public void initDate() {
        mListImg=new ArrayList<View>();
        mListImg.add(getImageView(R.mipmap.welcome_1, ImageView.ScaleType.FIT_XY));
        mListImg.add(getImageView(R.mipmap.welcome_2, ImageView.ScaleType.FIT_XY));
        mListImg.add(getImageView(R.mipmap.welcome_3, ImageView.ScaleType.FIT_XY));
        mListImg.add(getImageView(R.mipmap.welcome_4, ImageView.ScaleType.FIT_XY));

        mPagerAdapter=new XTBasePagerAdapter(mListImg);
        viewPager.setAdapter(mPagerAdapter);
    }

    /**
     * Decodes the drawable into a Bitmap rather than setting the drawable directly; a null scale
     * leaves the ImageView's default scale type in place.
     */
    private View getImageView(int imagId,ImageView.ScaleType scale){
        ImageView imageView =new ImageView(this);
        mBitmap= BitmapUtil.drawableToBitmap(getResources().getDrawable(imagId));
        imageView.setImageBitmap(mBitmap);
        if(scale!=null){
           imageView.setScaleType(scale);
        }
        return imageView;
    }
    @Override
    public void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the index of the leftmost page on screen, so with four pages the
                // button shows only when position equals 3. Dragging from page 3 toward page 2
                // drops position to 2 and hides the button again, and while swiping from page 2 to
                // page 3 it stays hidden until page 3 settles.
                if(position==mListImg.size()-1){
                    ivButton.setVisibility(View.VISIBLE);
                }else{
                    ivButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ivButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
                // Finishing here keeps the welcome screen out of the back stack once login opens.
                finish();
                }
        });
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
        mPagerAdapter.releaseAllImageRes();
        System.gc();
        super.onDestroy();
    }
}
