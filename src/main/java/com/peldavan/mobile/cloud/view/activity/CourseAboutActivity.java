/*
 * Shows one course's detail page and lets the user join one of its classes. initDate reads the
 * course_id extra and starts the detail request. Only when that succeeds are mCourseBean and the
 * header filled, and then the terms and other-content requests start, each callback filling its
 * own views. The play button fetches the intro video's address on demand and opens it in an
 * external player. The register button keeps the classes whose enrolment window is open, confirms
 * one and posts the join, then flips the local registered flag. initListener uses views and
 * adapters made in initView, and the play and join paths return early until mCourseBean is set.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutAddCourseBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutOtherBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutVideoBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseInfoBean;
import com.peldavan.mobile.cloud.model.bean.course.FindCourseBean;
import com.peldavan.mobile.cloud.model.bean.discuss.AboutTerms;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.course.CourseAboutAddCoursePresenter;
import com.peldavan.mobile.cloud.presenter.course.CourseAboutDetailPresenter;
import com.peldavan.mobile.cloud.presenter.course.CourseAboutOtherPresenter;
import com.peldavan.mobile.cloud.presenter.course.CourseAboutPlayUrlPresenter;
import com.peldavan.mobile.cloud.presenter.course.CourseAboutTermsPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.HtmlUtil;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.AboutTeachersAdapter;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.CourseOutlineAdapter;
import com.peldavan.mobile.cloud.view.adapter.FindCourseAdapter;
import com.peldavan.mobile.cloud.view.adapter.OutlineAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.CustomExpandableListView;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.MyListView;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomProgressDialog;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程详情（课程关于）：课程信息与介绍视频、开课班级、授课教师、课程大纲、课程目录、相关课程、所在学期，
 * 以及加入课程（选择选课时间内的班级报名）。
 */
public class CourseAboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only by the log line in the detail request's onComplete.
     */
    private final String TAG = "CourseAboutActivity";

    private ImageView mBack;
    private TextView mTitle;
    private ScrollView mScrollView;
    private EmptyLayout mEmptyLayout;
    private ImageView mViewCover;
    private ImageView mBtnPlay;
    private TextView mViewName;
    private TextView mViewSubtitle;
    private TextView mViewSource;
    private TextView mViewTerm;
    private TextView mViewCount;
    private TextView mViewClasses;
    private TextView mViewIntro;
    private LinearLayout mBoxTeachers;
    private LinearLayout mBoxOutline;
    private LinearLayout mBoxChapters;
    private LinearLayout mBoxRelated;
    private MyListView mListTeachers;
    private MyListView mListOutline;
    private ExpandableListView mListChapters;
    private RecyclerView mListRelated;
    private Button mBtnRegister;

    /**
     * These four adapters back the teachers, outline, chapters and related-courses sections. All
     * are created empty in initView and filled by setOtherInfo.
     */
    private AboutTeachersAdapter mTeachersAdapter;
    private CourseOutlineAdapter mOutlineAdapter;
    private OutlineAdapter mChaptersAdapter;
    private FindCourseAdapter mRelatedAdapter;

    /**
     * One presenter per request, all created in initDate before the first request is posted.
     */
    private CourseAboutDetailPresenter mPresenterDetail;
    private CourseAboutOtherPresenter mPresenterOther;
    private CourseAboutTermsPresenter mPresenterTerms;
    private CourseAboutPlayUrlPresenter mPresenterPlayUrl;
    private CourseAboutAddCoursePresenter mPresenterAddCourse;

    /**
     * Created on the first join request and reused after that. It is shown before the join request
     * and dismissed in its onComplete and in onDestroy.
     */
    private CustomProgressDialog mDialog;

    /**
     * Replaced in initDate by the intent extra, which is null when the extra is absent. postDetail
     * treats null and "" alike.
     */
    private String mCourseId = "";
    /**
     * Stays null until a detail response carries data. postPlayUrl, selectClass and the term
     * matching in postTerms check for null before using it. After a successful join, its
     * is_register flag is changed in place.
     */
    private CourseAboutBean mCourseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_about);
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.iv_title_left);
        // The title-bar back button is shown here, and a tap on it calls finish() in onClick.
        mBack.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mTitle.setText(getResources().getString(R.string.text_course_about_title));

        mScrollView = (ScrollView) findViewById(R.id.sv_course_about);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mScrollView);

        mViewCover = (ImageView) findViewById(R.id.iv_course_about_cover);
        mBtnPlay = (ImageView) findViewById(R.id.iv_course_about_play);
        mViewName = (TextView) findViewById(R.id.tv_course_about_name);
        mViewSubtitle = (TextView) findViewById(R.id.tv_course_about_subtitle);
        mViewSource = (TextView) findViewById(R.id.tv_course_about_source);
        mViewTerm = (TextView) findViewById(R.id.tv_course_about_term);
        mViewCount = (TextView) findViewById(R.id.tv_course_about_count);
        mViewClasses = (TextView) findViewById(R.id.tv_course_about_classes);
        mViewIntro = (TextView) findViewById(R.id.tv_course_about_intro);
        mBtnRegister = (Button) findViewById(R.id.btn_course_about_register);

        mBoxTeachers = (LinearLayout) findViewById(R.id.ll_course_about_teachers);
        mListTeachers = (MyListView) findViewById(R.id.lv_course_about_teachers);
        // The adapters start with no rows; the views they feed stay hidden or filled only after
        // setOtherInfo runs.
        mTeachersAdapter = new AboutTeachersAdapter(this, null);
        mListTeachers.setAdapter(mTeachersAdapter);

        mBoxOutline = (LinearLayout) findViewById(R.id.ll_course_about_outline);
        mListOutline = (MyListView) findViewById(R.id.lv_course_about_outline);
        mOutlineAdapter = new CourseOutlineAdapter(this, null);
        mListOutline.setAdapter(mOutlineAdapter);

        // The chapter list measures its full height inside the scroll view; it has no XML form.
        mBoxChapters = (LinearLayout) findViewById(R.id.ll_course_about_chapters);
        mListChapters = new CustomExpandableListView(this);
        mListChapters.setGroupIndicator(null);
        mListChapters.setDivider(null);
        mChaptersAdapter = new OutlineAdapter(this);
        mListChapters.setAdapter(mChaptersAdapter);
        // WRAP_CONTENT lets the chapter list take the full height it measures inside its box.
        mBoxChapters.addView(mListChapters, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mBoxRelated = (LinearLayout) findViewById(R.id.ll_course_about_related);
        mListRelated = (RecyclerView) findViewById(R.id.rv_course_about_related);
        mListRelated.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, the related list does not scroll on its own, and the outer
        // ScrollView moves the whole page.
        mListRelated.setNestedScrollingEnabled(false);
        mRelatedAdapter = new FindCourseAdapter(this, new ArrayList<FindCourseBean>());
        mListRelated.setAdapter(mRelatedAdapter);
    }

    @Override
    public void initDate() {
        // getStringExtra returns null when the extra is missing. postDetail then shows the
        // data-failed view instead of sending a request.
        mCourseId = getIntent().getStringExtra("course_id");
        mPresenterDetail = new CourseAboutDetailPresenter();
        mPresenterOther = new CourseAboutOtherPresenter();
        mPresenterTerms = new CourseAboutTermsPresenter();
        mPresenterPlayUrl = new CourseAboutPlayUrlPresenter();
        mPresenterAddCourse = new CourseAboutAddCoursePresenter();
        // Only the detail request starts here. The terms and other-content requests are chained
        // from its success callback because they need mCourseBean.
        postDetail();
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        // The retry button of the empty view re-runs the whole detail load. On success that also
        // re-requests the terms and other content.
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDetail();
            }
        });
        mRelatedAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // Opens another instance of this activity for the tapped related course. It does
                // so only when MyApp.checkNetHint() returns false and the position falls inside
                // the adapter's current data.
                if (!MyApp.checkNetHint() && mRelatedAdapter.getData() != null
                        && position < mRelatedAdapter.getData().size()) {
                    ActivityUtils.startCourseAboutActivity(CourseAboutActivity.this,
                            mRelatedAdapter.getData().get(position).getCourse_id());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        // The layout is set by setContentView in onCreate.
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.iv_course_about_play:
                // Play and register act only when MyApp.isFastClick() returns false for the tap.
                if (!MyApp.isFastClick()) {
                    postPlayUrl();
                }
                break;
            case R.id.btn_course_about_register:
                if (!MyApp.isFastClick()) {
                    selectClass();
                }
                break;
            default:
                break;
        }
    }

    //******************************* 课程信息 *******************************//

    private void postDetail() {
        // Checked in this order: a missing id first, then the network, and only then the loading
        // view and request. Both early exits show the empty view with the same icon but different
        // text.
        if (TextUtils.isEmpty(mCourseId)) {
            mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
            return;
        }
        if (!SystemUtils.checkAllNet(this)) {
            mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_nointenet), R.mipmap.empty_indi_none_err);
            return;
        }
        mEmptyLayout.showLoading();
        mPresenterDetail.startRequest(mCourseId, new DefaultPresenterInterface<HttpResult<CourseAboutBean>>() {
            @Override
            public void onResponseSuccessful(int statusCode, HttpResult<CourseAboutBean> result) {
                // A token-failure code is handled first, even when data is present. Otherwise a
                // non-null data payload is treated as success, and anything else shows the
                // data-failed view.
                if (result != null && ErrorCodeUtils.isTokenFailed(result.getCode())) {
                    ErrorCodeUtils.failedSkip(CourseAboutActivity.this, result.getCode(), result.getMessage());
                } else if (result != null && result.getData() != null) {
                    mEmptyLayout.showSuccess();
                    // Stored before setCourseInfo and the two follow-up requests, because all
                    // three read it.
                    mCourseBean = result.getData();
                    setCourseInfo();
                    // The terms and other-content requests are sent together. Their callbacks can
                    // arrive in either order, which works because each one writes only its own
                    // views.
                    postTerms();
                    postOther();
                } else {
                    mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                }
            }

            @Override
            public void onResponseFailure(int statusCode, ErrorBean errorBean) {
                // Every transport failure shows the data-failed view. The error is also passed to
                // ErrorCodeUtils.failedSkipFailure.
                mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                ErrorCodeUtils.failedSkipFailure(CourseAboutActivity.this, errorBean);
            }

            @Override
            public void onComplete(String apiName) {
                LogUtil.i(TAG, "--postDetail onComplete--" + apiName);
            }
        });
    }

    private void setCourseInfo() {
        // When info is null, the name, subtitle, cover, play button and intro keep whatever they
        // showed before. The source, count, classes and register button are still set from the
        // course bean.
        CourseInfoBean info = mCourseBean.getInfo();
        if (info != null) {
            mViewName.setText(info.getName());
            setTextOrGone(mViewSubtitle, info.getSubtitle());
            // The cover uses the video thumbnail when it is non-empty and otherwise the plain
            // thumbnail. The chosen value goes through DataUtils.getCourseThumbnail before
            // loading.
            ImageLoadUtil.loadImage(this, DataUtils.getCourseThumbnail(
                    TextUtils.isEmpty(info.getVideo_thumbnail()) ? info.getThumbnail() : info.getVideo_thumbnail()), mViewCover);
            // The play button is offered only when the course has an intro video.
            mBtnPlay.setVisibility(TextUtils.isEmpty(info.getIntro_video()) ? View.GONE : View.VISIBLE);
            HtmlUtil.fromHtml(info.getAbout(), mViewIntro);
        }
        setTextOrGone(mViewSource, mCourseBean.getSource_name());
        DataUtils.setNumSelectCourseStudent(mViewCount, mCourseBean.getRegister_count());
        // A null class list gives "", leaving the classes text blank.
        mViewClasses.setText(getClassesText(mCourseBean.getClasses()));
        // Sets the register button from the course's is_register flag.
        updateRegisterView();
    }

    /**
     * One block per class: its name, class time, enrolment time and teachers.
     */
    private String getClassesText(List<CourseAboutBean.ClassesEntity> classes) {
        StringBuilder builder = new StringBuilder();
        // A null list and an empty list both yield "".
        if (classes == null) {
            return "";
        }
        for (CourseAboutBean.ClassesEntity entity : classes) {
            if (builder.length() > 0) {
                // Blocks are separated by a blank line, and the first block gets none because the
                // builder is still empty. Two classes A and B give "A\n<class time>\n<enrol
                // time>\n\nB\n…".
                builder.append("\n\n");
            }
            builder.append(getNotNull(entity.getName()));
            builder.append("\n").append(getString(R.string.text_course_about_class_time,
                    getNotNull(entity.getStart()), getNotNull(entity.getEnd())));
            builder.append("\n").append(getString(R.string.text_course_about_enroll_time,
                    getNotNull(entity.getEnrollment_start()), getNotNull(entity.getEnrollment_end())));
            // The teachers line is left out when teachers is null or empty. The name and both time
            // lines are always written, with "" standing in for missing parts.
            if (!TextUtils.isEmpty(entity.getTeachers())) {
                builder.append("\n").append(getString(R.string.text_course_about_class_teachers, entity.getTeachers()));
            }
        }
        return builder.toString();
    }

    private String getNotNull(String text) {
        // Keeps null out of the appended text and out of the getString format arguments, where it
        // would print as "null".
        return text == null ? "" : text;
    }

    /**
     * Shows the view again whenever text is present. A reload that brings a value back therefore
     * undoes an earlier GONE.
     */
    private void setTextOrGone(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    private void updateRegisterView() {
        // A registered course gets a disabled button with the registered label. selectClass also
        // returns early on this flag.
        if (mCourseBean.isIs_register()) {
            mBtnRegister.setEnabled(false);
            mBtnRegister.setText(getResources().getString(R.string.text_course_about_registered));
        } else {
            mBtnRegister.setEnabled(true);
            mBtnRegister.setText(getResources().getString(R.string.text_course_about_register));
        }
    }

    //******************************* 学期 *******************************//

    /**
     * The terms list names the term of this course (its term_id).
     */
    private void postTerms() {
        // Requested with the course id. The response is searched for the entry whose id equals the
        // course's term_id, and only that entry's name is shown.
        mPresenterTerms.startRequest(mCourseId, new DefaultPresenterInterface<HttpResult<List<AboutTerms>>>() {
            @Override
            public void onResponseSuccessful(int statusCode, HttpResult<List<AboutTerms>> result) {
                if (result != null && ErrorCodeUtils.isTokenFailed(result.getCode())) {
                    ErrorCodeUtils.failedSkip(CourseAboutActivity.this, result.getCode(), result.getMessage());
                } else if (result != null && result.getData() != null && mCourseBean != null) {
                    for (AboutTerms term : result.getData()) {
                        // The first entry with a non-empty id equal to term_id wins. A null
                        // term_id never matches, and when nothing matches, mViewTerm keeps its
                        // layout visibility.
                        if (term != null && !TextUtils.isEmpty(term.getId())
                                && term.getId().equals(mCourseBean.getTerm_id())) {
                            mViewTerm.setText(getString(R.string.text_course_about_term, getNotNull(term.getName())));
                            mViewTerm.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int statusCode, ErrorBean errorBean) {
                // Failures of this secondary request are silent except for token failures, which
                // go to failedSkipFailure.
                if (errorBean != null && ErrorCodeUtils.isTokenFailed(errorBean.getCode())) {
                    ErrorCodeUtils.failedSkipFailure(CourseAboutActivity.this, errorBean);
                }
            }

            @Override
            public void onComplete(String apiName) {
            }
        });
    }

    //******************************* 教师、大纲、目录、相关课程 *******************************//

    private void postOther() {
        mPresenterOther.startRequest(mCourseId, new DefaultPresenterInterface<HttpResult<CourseAboutOtherBean>>() {
            @Override
            public void onResponseSuccessful(int statusCode, HttpResult<CourseAboutOtherBean> result) {
                if (result != null && ErrorCodeUtils.isTokenFailed(result.getCode())) {
                    ErrorCodeUtils.failedSkip(CourseAboutActivity.this, result.getCode(), result.getMessage());
                } else if (result != null && result.getData() != null) {
                    // Data that arrives with a non-token code is still passed to setOtherInfo when
                    // it is non-null.
                    setOtherInfo(result.getData());
                }
            }

            @Override
            public void onResponseFailure(int statusCode, ErrorBean errorBean) {
                if (errorBean != null && ErrorCodeUtils.isTokenFailed(errorBean.getCode())) {
                    ErrorCodeUtils.failedSkipFailure(CourseAboutActivity.this, errorBean);
                }
            }

            @Override
            public void onComplete(String apiName) {
            }
        });
    }

    /**
     * Each part is shown only when it has rows.
     */
    private void setOtherInfo(CourseAboutOtherBean other) {
        // The same rule applies to all four sections: a null or empty list hides the box, and the
        // adapter keeps whatever rows it had before.
        if (other.getTeachers() != null && other.getTeachers().size() > 0) {
            mTeachersAdapter.setList(other.getTeachers());
            mBoxTeachers.setVisibility(View.VISIBLE);
        } else {
            mBoxTeachers.setVisibility(View.GONE);
        }
        if (other.getOutline() != null && other.getOutline().size() > 0) {
            mOutlineAdapter.setData(other.getOutline());
            mBoxOutline.setVisibility(View.VISIBLE);
        } else {
            mBoxOutline.setVisibility(View.GONE);
        }
        if (other.getChapters() != null && other.getChapters().size() > 0) {
            mChaptersAdapter.setDate(other.getChapters());
            mBoxChapters.setVisibility(View.VISIBLE);
        } else {
            mBoxChapters.setVisibility(View.GONE);
        }
        if (other.getCourses() != null && other.getCourses().size() > 0) {
            mRelatedAdapter.setData(other.getCourses());
            mBoxRelated.setVisibility(View.VISIBLE);
        } else {
            mBoxRelated.setVisibility(View.GONE);
        }
    }

    //******************************* 介绍视频 *******************************//

    /**
     * The intro video's address is fetched on demand and handed to a video player.
     */
    private void postPlayUrl() {
        // Nothing happens before the detail has loaded, when info is null, or when
        // MyApp.checkNetHint() returns true.
        if (mCourseBean == null || mCourseBean.getInfo() == null || MyApp.checkNetHint()) {
            return;
        }
        // The request is keyed by the intro_video value from the course info, not by the course
        // id.
        mPresenterPlayUrl.startRequest(mCourseBean.getInfo().getIntro_video(), new DefaultPresenterInterface<CourseAboutVideoBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, CourseAboutVideoBean bean) {
                String url = "";
                if (bean != null && bean.getSources() != null) {
                    // Standard quality first, the high one when it is the only one.
                    url = DataUtils.isHaveGetUrl(bean.getSources().getQuality10());
                    if (TextUtils.isEmpty(url)) {
                        url = DataUtils.isHaveGetUrl(bean.getSources().getQuality20());
                    }
                }
                // A response with no usable address at either quality ends in the no-video toast.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showToast(getResources().getString(R.string.hint_course_about_no_video));
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getResources().getString(R.string.hint_course_about_no_video));
                }
            }

            @Override
            public void onResponseFailure(int statusCode, ErrorBean errorBean) {
                // Unlike the terms and other-content requests, every failure here is passed on,
                // not only token failures.
                ErrorCodeUtils.failedSkipFailure(CourseAboutActivity.this, errorBean);
            }

            @Override
            public void onComplete(String apiName) {
            }
        });
    }

    //******************************* 加入课程 *******************************//

    /**
     * Only classes whose enrolment window holds the server time can be joined. One such class is
     * confirmed directly; with several the user picks one first.
     */
    private void selectClass() {
        // Returns early when the detail is not loaded, the course is already joined, or
        // MyApp.checkNetHint() returns true.
        if (mCourseBean == null || mCourseBean.isIs_register() || MyApp.checkNetHint()) {
            return;
        }
        final List<CourseAboutBean.ClassesEntity> openClasses = new ArrayList<>();
        if (mCourseBean.getClasses() != null) {
            for (CourseAboutBean.ClassesEntity entity : mCourseBean.getClasses()) {
                // A class counts as open only when DataUtils.isSelectCourseOpen returns exactly
                // "1" for its enrolment window and the server time. Any other value, including
                // null, leaves it out.
                if ("1".equals(DataUtils.isSelectCourseOpen(entity.getEnrollment_start(),
                        entity.getEnrollment_end(), mCourseBean.getServer_time()))) {
                    openClasses.add(entity);
                }
            }
        }
        // With zero open classes the user gets the closed toast. With exactly one, the confirm
        // dialog opens directly. With more, a picker comes first.
        if (openClasses.size() == 0) {
            ToastUtils.showToast(getResources().getString(R.string.hint_course_about_register_closed));
        } else if (openClasses.size() == 1) {
            confirmAddCourse(openClasses.get(0));
        } else {
            // names is parallel to openClasses, so the picker's `which` index maps straight back
            // to the chosen class.
            String[] names = new String[openClasses.size()];
            for (int i = 0; i < openClasses.size(); i++) {
                names[i] = getNotNull(openClasses.get(i).getName());
            }
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.text_course_about_select_class))
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // openClasses is final so this listener can read it after selectClass
                            // returns.
                            confirmAddCourse(openClasses.get(which));
                        }
                    })
                    .show();
        }
    }

    private void confirmAddCourse(final CourseAboutBean.ClassesEntity entity) {
        // Only onComplete acts; cancel and show do nothing.
        CustomOKDialog dialog = new CustomOKDialog(this, new CustomOKDialog.InfoCallback() {
            @Override
            public void onComplete() {
                // The chosen class's id is sent together with the course id in postAddCourse.
                postAddCourse(entity.getId());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void show() {
            }
        });
        dialog.setDialogTitle(getString(R.string.text_course_about_register_confirm, getNotNull(entity.getName())));
        dialog.show();
    }

    private void postAddCourse(String classId) {
        // Checked again here, as well as in selectClass, before the loading dialog is shown.
        if (MyApp.checkNetHint()) {
            return;
        }
        if (mDialog == null) {
            mDialog = CustomProgressDialog.createLoadingDialog(this);
        }
        // Shown before the request and dismissed in onComplete, whatever the outcome.
        mDialog.show();
        mPresenterAddCourse.startRequest(mCourseId, classId, new DefaultPresenterInterface<CourseAboutAddCourseBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, CourseAboutAddCourseBean bean) {
                // The checks run in order: no body, then token failure, then code 0 as success.
                // Every other code goes to failedSkip with the server's message.
                if (bean == null) {
                    ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                } else if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                    ErrorCodeUtils.failedSkip(CourseAboutActivity.this, bean.getCode(), bean.getMessage());
                } else if (bean.getCode() == 0) {
                    ToastUtils.showToast(getResources().getString(R.string.hint_course_about_register_succ));
                    // The local flag is flipped rather than reloading the detail, so the button
                    // turns disabled and relabelled at once.
                    mCourseBean.setIs_register(true);
                    updateRegisterView();
                    // My courses reloads to show the new course.
                    EventBus.getDefault().post(new MessageEventBus(MessageEventBus.TYPE_COURSE_ADD_COURSE_SUCC, mCourseId, "选课成功"));
                } else {
                    ErrorCodeUtils.failedSkip(CourseAboutActivity.this, bean.getCode(), bean.getMessage());
                }
            }

            @Override
            public void onResponseFailure(int statusCode, ErrorBean errorBean) {
                ErrorCodeUtils.failedSkipFailure(CourseAboutActivity.this, errorBean);
            }

            @Override
            public void onComplete(String apiName) {
                // Null-checked because mDialog is assigned only on this method's first run.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
