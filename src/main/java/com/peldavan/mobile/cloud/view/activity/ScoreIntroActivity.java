/*
 * Shows the score explanation page: initDate reads four string extras (score_all, score_teacher,
 * score_time, score_des) from the launching intent and copies each into its TextView. That works
 * only after initView has found the views, and the back arrow closes the page.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.view.base.BaseActivity2;

/**
 * 成绩说明
 */

public class ScoreIntroActivity extends BaseActivity2 {
    private ImageView mBack;
    private TextView mTitle;

    private TextView mScoreAll;//总成绩
    private TextView mTeacher;//老师
    private TextView mTime;//时间
    private TextView mDescrible;//说明

    private String scoreAll;
    private String scoreteacher;
    private String scoreTime;
    private String scoreDes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_intro);
    }

    @Override
    public void initView() {
        super.initView();
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mTitle.setText("考核说明");
        mScoreAll = (TextView) findViewById(R.id.tv_score_all);
        mTeacher = (TextView) findViewById(R.id.tv_dec_teacher);
        mTime = (TextView) findViewById(R.id.tv_dec_time);
        mDescrible = (TextView) findViewById(R.id.tv_dec_dec);

    }

    @Override
    public void initDate() {
        super.initDate();
        // An absent extra comes back as null, which is passed straight to setText.
        scoreAll = getIntent().getStringExtra("score_all");
        scoreteacher = getIntent().getStringExtra("score_teacher");
        scoreTime = getIntent().getStringExtra("score_time");
        scoreDes = getIntent().getStringExtra("score_des");
        mScoreAll.setText(scoreAll);
        mTeacher.setText(scoreteacher);
        mTime.setText(scoreTime);
        mDescrible.setText(scoreDes);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Finishing only closes this page; nothing is returned to the activity that launched it.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
