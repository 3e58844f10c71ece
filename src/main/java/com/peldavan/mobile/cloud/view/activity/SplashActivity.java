/*
 * A launch screen that shows no content of its own and at once picks the next screen. initDate
 * runs initData, which sends a first launch (no stored last_boot time) to WelcomeActivity. Later
 * launches go to LoginActivity or MainActivity, depending on whether a user token is stored. When
 * the stored login has expired, AccountManager.loginout runs before the token is read.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.view.base.BaseActivity;

public class SplashActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);


    }




    @Override
    public void initView() {

    }

    @Override
    public void initDate() {
        initData();

    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * 第一次安装启动软件的时候，加载WelcomeActivity页面，
     * 非第一次登录，根据是否登录，加载不同的页面
     */
    private void initData() {
        // -1 marks a missing last_boot value. Any stored value, however old, counts as a later
        // launch.
        long time = SharePreferencesUtil.getLongValue(getApplicationContext(), "last_boot", -1L);
        Intent intent = null;
        if (time == -1L) {
            intent = new Intent(this, WelcomeActivity.class);
        } else {
            //判断登录是否过期
            boolean tokenXtIsExpire = AccountManager.isTokenXtIsExpire(this);
            if(tokenXtIsExpire){
                AccountManager.loginout(this);
            }
            // The token is read after the possible loginout call, so the check sees whatever state
            // loginout left behind.
            String token= new SPUserUtils(getApplicationContext()).getUserToken();
            if (TextUtils.isEmpty(token)) {
                intent = new Intent(this, LoginActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
        }

        startActivity(intent);

        // The time is written after the choice is made, so once a first run has finished, later
        // runs skip WelcomeActivity.
        SharePreferencesUtil.putLongValue(getApplicationContext(), "last_boot", System.currentTimeMillis());

        // finish() removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }



    /**
     * 隐藏虚拟按键
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        int uiOptions;
        // From KitKat on, SYSTEM_UI_FLAG_IMMERSIVE keeps the bars hidden while the user interacts
        // with the screen. Older versions get only the hide-navigation flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
}
