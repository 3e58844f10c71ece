/*
 * Shows the score report for one course and class. It reads course_id and class_id from the
 * launching intent and asks ScorePresenter for a ScoreBean. From the response it fills the header
 * with the full and passing marks and a round progress bar, and hands the same bean to five tab
 * fragments in a ViewPager. It also reports the course's score notification as read. The 考核说明
 * action builds a score formula plus teacher, time and description from the stored bean and passes
 * them to ActivityUtils.startScoreIntroActivity; isLoaded ties that action to the asynchronous
 * response.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.push.SetMessageReadBean;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.course.ScorePresenter;
import com.peldavan.mobile.cloud.presenter.push.SetMessageReadPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.FragmentDivideIconAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity2;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.fragment.score.ScoreExamFragment;
import com.peldavan.mobile.cloud.view.fragment.score.ScoreOnLineFragment;
import com.peldavan.mobile.cloud.view.fragment.score.ScoreTalkFragment;
import com.peldavan.mobile.cloud.view.fragment.score.ScoreVideoFragment;
import com.peldavan.mobile.cloud.view.fragment.score.ScoreWorkFragment;
import com.peldavan.mobile.cloud.view.widget.RoundProgressBar;
import com.peldavan.mobile.cloud.view.widget.player.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程报告 容器
 */

public class ScoreActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;
    private TextView mEdit;

    private TextView tv_full_score;//满分
    private TextView tv_pass_score;//及格分数
    private RoundProgressBar rpb_score_progressbar;

    private TabLayout tabPageIndicator;
    private ViewPager viewPager;
    private FragmentDivideIconAdapter pagerAdapter2;

    /**
     * These fragment instances are created with the activity and serve two roles: they are the
     * pages handed to the adapter, and they receive the ScoreBean on success. Replacing one here
     * changes both.
     */
    ScoreVideoFragment videoFragment = new ScoreVideoFragment();
    ScoreWorkFragment workFragment = new ScoreWorkFragment();
    ScoreExamFragment examFragment = new ScoreExamFragment();
    ScoreTalkFragment talkFragment = new ScoreTalkFragment();
    ScoreOnLineFragment onLineFragment = new ScoreOnLineFragment();
    private ScorePresenter mPresenter;
    private ScoreBean scoreBean;
    /**
     * Both ids are overwritten in initDate by getStringExtra, which yields null when the extra is
     * absent; the TextUtils.isEmpty checks there treat null and "" alike.
     */
    private String course_id = "";
    private String class_id = "";

    // 推送消息是否已读
    private String notification_type = "score";
    /**
     * Created lazily on the first setMessageRead call and reused after that.
     */
    private SetMessageReadPresenter mPushReadPresenter;
    /**
     * Becomes true after either a success or a failure response, and never before. Until then the
     * 考核说明 button does nothing, so the formula is never built from a request still in flight.
     */
    private boolean isLoaded = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
    }

    @Override
    public void initView() {
        super.initView();
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mEdit = (TextView) findViewById(R.id.tv_actionbar_edit);
        mTitle.setText("课程成绩");
        mEdit.setText("考核说明");
        mEdit.setVisibility(View.VISIBLE);

        tv_full_score = (TextView) findViewById(R.id.tv_full_score);
        tv_pass_score = (TextView) findViewById(R.id.tv_pass_score);//及格分数
        rpb_score_progressbar = (RoundProgressBar) findViewById(R.id.rpb_score_progressbar);//分数进度条

        tabPageIndicator = (TabLayout) findViewById(R.id.tablayout_score);
        viewPager = (ViewPager) findViewById(R.id.vp_course_detail_content);
        viewPager.setOffscreenPageLimit(3);

        // Titles and fragments are paired by index, so the order in getTitles must match the order
        // in getFragments: index 2 is 考试 and examFragment.
        pagerAdapter2 = new FragmentDivideIconAdapter(getSupportFragmentManager(),this, getTitles(), getFragments());
        viewPager.setAdapter(pagerAdapter2);
        tabPageIndicator.setupWithViewPager(viewPager);
        tabPageIndicator.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setOffscreenPageLimit(4);
        // Every tab gets the adapter's custom view, and the selection listener in initListener
        // depends on that. It looks up ic_divide and tv_tab_name inside getCustomView().
        for (int i = 0; i < tabPageIndicator.getTabCount(); i++) {
            TabLayout.Tab tab = tabPageIndicator.getTabAt(i);
            tab.setCustomView(pagerAdapter2.getTabView(i));
        }

        // The listener added in initListener handles later selection changes. The first tab's
        // selected look (accent colour, visible divider) is set here directly.
        View view = tabPageIndicator.getTabAt(0).getCustomView();
        ImageView ic_divide = (ImageView) view.findViewById(R.id.ic_divide);
        TextView tv_tab_name = (TextView) view.findViewById(R.id.tv_tab_name);
        tv_tab_name.setTextColor(getResources().getColor(R.color.bg_actionbar));
        ic_divide.setVisibility(View.VISIBLE);


        mPresenter = new ScorePresenter();
        // Starts as an empty bean, so startScoreDes has something to read even when the request
        // failed and nothing replaced it.
        scoreBean = new ScoreBean();
    }

    /**
     * Order fixes the page positions: video, assignment, exam, discussion, offline.
     */
    private List<BaseFragment> getFragments() {
        List<BaseFragment> fragments = new ArrayList<>();

        fragments.add(videoFragment);
        fragments.add(workFragment);
        fragments.add(examFragment);
        fragments.add(talkFragment);
        fragments.add(onLineFragment);
        return fragments;
    }

    private List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("视频");
        titles.add("作业");
        titles.add("考试");
        titles.add("讨论");
        titles.add("线下");
        return titles;
    }


    @Override
    public void initDate() {
        super.initDate();
        // Requests go out only when checkNoNetworkTips returns false and both ids are non-empty.
        // Otherwise isLoaded stays false and the 考核说明 button stays inert.
        course_id = getIntent().getStringExtra("course_id");
        class_id = getIntent().getStringExtra("class_id");
        if(!Utils.checkNoNetworkTips(this)){
            if (!TextUtils.isEmpty(course_id) && !TextUtils.isEmpty(class_id)) {
                setMessageRead();
                mPresenter.startRequest(course_id, class_id, new DefaultPresenterInterface<ScoreBean>() {
                    @Override
                    public void onResponseSuccessful(int requestCode, ScoreBean bean) {
                        // Set before the null and token checks, so even an empty or token-failed
                        // response enables the 考核说明 button.
                        isLoaded = true;
                        if (bean != null) {
                            if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                                ErrorCodeUtils.failedSkip(ScoreActivity.this, bean.getCode(), bean.getMessage());
                            } else {
                                // Stored before the theory/reality check. When either part is
                                // missing, the fragments and header are left as they were, but
                                // startScoreDes can still read the description, teacher and class
                                // scores from this bean.
                                scoreBean = bean;
                                ScoreBean.DataBean data = bean.getData();
                                ScoreBean.DataBean.TheoryBean theory = data == null ? null : data.getTheory();
                                ScoreBean.DataBean.RealityBean reality = data == null ? null : data.getReality();
                                if (theory != null && reality != null) {
                                videoFragment.setScoreBean(scoreBean);
                                workFragment.setScoreBean(scoreBean);
                                examFragment.setScoreBean(scoreBean);
                                talkFragment.setScoreBean(scoreBean);
                                onLineFragment.setScoreBean(scoreBean);
                                //设置各项进度
                                // The gray label and the blue number are joined as HTML, so one
                                // TextView shows both colours.
                                String full_score = "<font color='#666666'>课程满分&nbsp;&nbsp;</> <font color='#009BFF'>"+ SystemUtils.getNum(theory.getTotal()) +"</><font color='#666666'>分</>";

                                tv_full_score.setText(Html.fromHtml(full_score));

                                String pass_score = "<font color='#666666'>及格分数&nbsp;&nbsp;</> <font color='#009BFF'>"+ SystemUtils.getNum(theory.getPassing()) +"</><font color='#666666'>分</>";
                                tv_pass_score.setText(Html.fromHtml(pass_score));

                                //设置进度条
                                rpb_score_progressbar.setTextSize(90);
                                // The ring's maximum is the theory total and its progress is the
                                // reality total. For a real score of 75 out of 100, max becomes
                                // 100 and progress 75.
                                rpb_score_progressbar.setMax(Float.parseFloat(SystemUtils.getNum(theory.getTotal())));//满分
                                rpb_score_progressbar.setProgress(Float.parseFloat(SystemUtils.getNum(reality.getTotal())));//实际分数
                                }
                            }
                        }

                    }

                    @Override
                    public void onResponseFailure(int requestCode, ErrorBean bean) {
                        // Token failures go to ErrorCodeUtils.failedSkip; any other failure only
                        // shows its message as a toast, and the header keeps its layout defaults.
                        isLoaded = true;
                        if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                            ErrorCodeUtils.failedSkip(ScoreActivity.this, bean.getCode(), bean.getMessage());
                        } else {
                            Toast.makeText(ScoreActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete(String message) {

                    }
                });
            }
        }

    }

    /**
     * Relies on initView having assigned mBack, mEdit and tabPageIndicator.
     */
    @Override
    public void initListener() {
        super.initListener();
        mBack.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        // Selection and unselection mirror each other. The selected tab gets the bg_actionbar
        // colour and a visible divider, and the tab it replaces reverts to black with the divider
        // gone.
        tabPageIndicator.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                ImageView ic_divide = (ImageView) view.findViewById(R.id.ic_divide);
                TextView tv_tab_name = (TextView) view.findViewById(R.id.tv_tab_name);
                tv_tab_name.setTextColor(getResources().getColor(R.color.bg_actionbar));
                ic_divide.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                ImageView ic_divide = (ImageView) view.findViewById(R.id.ic_divide);
                TextView tv_tab_name = (TextView) view.findViewById(R.id.tv_tab_name);
                tv_tab_name.setTextColor(getResources().getColor(R.color.black));
                ic_divide.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_actionbar_edit:
                startScoreDes();

                break;
        }
    }

    //开始跳转成绩说明
    private void startScoreDes() {
        // Every part starts as "0" or "" so the formula and the extras are always filled, even
        // when the response had no data. With no data the result is
        // "0分=视频0+作业0+考试0+线下成绩0+讨论回复0+直播0".
        if(isLoaded) {
            //全部成绩
            String scoreAll = "0";
            //视频
            String scoreVideo = "0";
            //作业
            String scoreWork = "0";
            //考试
            String scoreExam = "0";
            //线下
            String scoreLine = "0";
            //讨论
            String scoreTalk = "0";
            //直播分数
            String scoreLive = "0";
            //置换公式
            String scoreSwap = scoreAll + "分="
                    + "视频" + scoreVideo + "+"
                    + "作业" + scoreWork + "+"
                    + "考试" + scoreExam + "+"
                    + "线下成绩" + scoreLine + "+"
                    + "讨论回复" + scoreTalk + "+"
                    + "直播" + scoreLive + "";
            //老师
            String scoreTeacher = "";
            //时间
            String scoreTime = "";
            //说明
            String scoreDes = "";
            // scoreBean is either the initial empty bean or the last successful response that
            // passed the token check.
            ScoreBean.DataBean data = scoreBean.getData();
            if (data != null) {

                ScoreBean.DataBean.TheoryBean theory = data.getTheory();
                if (theory != null) {
                    //全部成绩
                    scoreAll = SystemUtils.getNum(theory.getTotal());
                    //视频
                    scoreVideo = SystemUtils.getNum(theory.getVideo());
                    //作业
                    scoreWork = SystemUtils.getNum(theory.getAssignment());
                    //考试
                    scoreExam = SystemUtils.getNum(theory.getExam());
                    //讨论
                    scoreTalk = SystemUtils.getNum(theory.getForum());

                }
                // Offline and live-broadcast scores come from cla_score rather than theory; each
                // stays "0" when its own part is null.
                ScoreBean.DataBean.ClaScoreBean cla_score = data.getCla_score();
                if (cla_score != null) {

                    ScoreBean.DataBean.ClaScoreBean.LivecastBean livecast = cla_score.getLivecast();

                    ScoreBean.DataBean.ClaScoreBean.OfflineBean offline = cla_score.getOffline();
                    if (offline != null) {
                        //线下成绩
                        scoreLine = SystemUtils.getNum(offline.getTotal());
                    }
                    if (livecast != null) {
                        //直播分数
                        scoreLive = SystemUtils.getNum(livecast.getTotal());
                    }
                }

                //置换公式
                scoreSwap = scoreAll + "分="
                        + "视频" + scoreVideo + "+"
                        + "作业" + scoreWork + "+"
                        + "考试" + scoreExam + "+"
                        + "线下成绩" + scoreLine + "+"
                        + "讨论回复" + scoreTalk + "+"
                        + "直播" + scoreLive + "";
                //老师
                scoreTeacher = data.getMarking_teacher();
                //时间
                scoreTime = data.getMarking_created();
                //说明
                scoreDes = data.getDescription();

            }
            // Teacher, time and description are whatever the getters return, possibly null, and
            // are passed on unchanged.
            ActivityUtils.startScoreIntroActivity(ScoreActivity.this, scoreSwap, scoreTeacher, scoreTime, scoreDes);

        }
    }

    /**
     * Reports course_id with the "score" type. Only token failures are acted on, by either
     * callback; every other outcome is ignored, and the score request does not wait for it.
     */
    public void setMessageRead() {
        if (mPushReadPresenter == null) {
            mPushReadPresenter = new SetMessageReadPresenter();
        }
        mPushReadPresenter.startRequestType(course_id, notification_type, new DefaultPresenterInterface<SetMessageReadBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, SetMessageReadBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(ScoreActivity.this, bean.getCode(), bean.getMessage());
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean errorBean) {
                if (ErrorCodeUtils.isTokenFailed(errorBean.getCode())) {
                    ErrorCodeUtils.failedSkip(ScoreActivity.this, errorBean.getCode(), errorBean.getMessage());
                }
            }

            @Override
            public void onComplete(String msg) {

            }
        });
    }
}
