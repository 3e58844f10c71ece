/*
 * Runs a course detail page built around one video player, a single courseware tab and a landscape
 * chapter popup. postInit shows a loading dialog and starts five requests: course structure, last
 * study record, per-video progress, the drag permission and marking push messages read. The
 * structure, record and progress callbacks store their responses in fields and post to mHandler,
 * which rebuilds the chapter tree, the resume position and the progress marks once the structure
 * has arrived. The current item is held in item_id plus the three m*Position indices into
 * mChapterList. List taps, previous/next, the start button and score results all go through
 * startRequestPlay, then itemVideoPlay, getPlayDetail and getVideoProgress, which finally passes
 * the play URLs and a start offset to the player. Orientation is tracked in isLandscape, and a
 * one-time dialog asks for confirmation before playing over a non-WiFi network.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mediaplayer.BaseVideoPlayer;
import com.peldavan.mediaplayer.OnPlayerListener;
import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mediaplayer.bean.TrackBean;
import com.peldavan.mediaplayer.utils.ConstantUtils;
import com.peldavan.mobile.cloud.API.UrlsContants;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseDragBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseItemPlayBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseListBean;
import com.peldavan.mobile.cloud.model.bean.course.CoursePlayDetailBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseVideoProgressBean;
import com.peldavan.mobile.cloud.model.bean.course.GetStudyRecord;
import com.peldavan.mobile.cloud.model.bean.course.SetStudyRecord;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.model.bean.push.SetMessageReadBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.course.CourseDetailPresenter;
import com.peldavan.mobile.cloud.presenter.course.CourseDragPresenter;
import com.peldavan.mobile.cloud.presenter.course.CourseListPresenter;
import com.peldavan.mobile.cloud.presenter.course.CourseVideoProgressPresenter;
import com.peldavan.mobile.cloud.presenter.course.GetStudyRecordPresenter;
import com.peldavan.mobile.cloud.presenter.course.SetStudyRecordPresenter;
import com.peldavan.mobile.cloud.presenter.login.RefreshTokenPresenter;
import com.peldavan.mobile.cloud.presenter.push.SetMessageReadPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.NetUtils;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.PowerSetUtils;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.utils.VideoListUtils;
import com.peldavan.mobile.cloud.view.adapter.FragmentDivideIconAdapter;
import com.peldavan.mobile.cloud.view.adapter.download.CourseHorizalAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity2;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.fragment.CoursewareFragment;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomPopDialog;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomProgressDialog;
import com.peldavan.mobile.cloud.view.widget.eventbus.NetStatusChangedEvent;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.player.Utils;
import com.peldavan.mobile.cloud.view.widget.player.VideoPlayerTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详情
 */
public class CoursewareActivity extends BaseActivity2 implements View.OnClickListener, BaseVideoPlayer.OutPreparedListener, OnPlayerListener
        , CourseHorizalAdapter.ExpHoritalViewListener, VideoPlayerTest.PlayVideoRefresh,
        CoursewareFragment.ExpListViewChildListener, CoursewareFragment.OnRefreshData, SensorEventListener {

    private final String TAG = CoursewareActivity.class.getSimpleName();

    private ImageView mBack;
    private ImageView mDownload;
    private TextView mScoreText;
    private TextView mTalkText;
    private RelativeLayout playerLayout;
    private TextView mAnnounceText;
    private TextView mQuizText;

    private ImageView mCoverImage;
    private ImageView mCoverBgImage;

    private TabLayout tabPageIndicator;

    //悬浮菜单
    private ExpandableListView mHoritalListView;
    //课程数据，横屏模式下展示的列表数据
    private CourseHorizalAdapter mHoritalAdapter = new CourseHorizalAdapter(this);

    /**
     * All four message codes fall into the same case in mHandler, so the rebuild does the same
     * work whichever request finished last.
     */
    public static final int STATUS_CODE_SUCC_COURSELIST = 100001;//数据获取成功
    public static final int STATUS_CODE_SUCC_STUDYRECORD = 100002;//数播放进度数据据获取成功
    public static final int STATUS_CODE_SUCC_VIDEOPROGRESS = 100003;//数播放进度跳转到请求视频成功
    public static final int STATUS_CODE_SUCC_STUDYRECORD_ERROR = 100004;//获取播放进度失败，播放第一个视频资源

    /**
     * Set by resize() as soon as a new orientation is requested and set again in
     * onConfigurationChanged when the layout actually changes; clickBack reads it to choose
     * between rotating back to portrait and finishing.
     */
    private boolean isLandscape = false;

    /**
     * Written in onPause with whether the player was playing, so onResume restarts only playback
     * that was running when the page was left.
     */
    private boolean isPlayingCurrentStatus;

    /**
     * Read from the "course_id" extra in both initView and initDate; when it is empty, initDate
     * never calls postInit, so no request is made.
     */
    private String courseID = "";
    private String courseImage = "";
    private int id;
    /**
     * Starts as the "course_class_id" extra and is replaced by the server's class id in
     * getResponseCourseList and in the announce and score clicks.
     */
    private String class_id = "";

    //判断状态都使用
    private String item_id = "";//当前视频小节Id
    /**
     * Set only by onChildClickListener, where it picks the branch: "4" opens the file, "7" shows a
     * toast, and "0" plays.
     */
    private String item_type = "";//视频类型 type 0 视频 7 直播 4 课件（ppt/pdf）
    /**
     * Travels with item_id into setStudyRecord; when it equals "4", a successful report triggers
     * getCourseData again.
     */
    private String item_type_video = "";//视频类型 type 0 视频 7 直播 4 课件（ppt/pdf）

    private VideoPlayerTest mVideoPlayer;
    private RelativeLayout mTopLayout;

    /**
     * Assigned at the end of itemVideoPlay and compared with a tapped item_id, so a tap on the
     * item that is already playing or loading is ignored.
     */
    private String currentVideoItemId;//上报记录id
    /**
     * Filled from the chosen item in itemVideoPlay, then passed to the player as the title in
     * setLiveUrl and to the question page.
     */
    private String itemName = ""; //课程小节名称

    private RelativeLayout mActionBar;
    private LinearLayout mCoverDetailLayout;
    //直播页面布局
    private RelativeLayout onlive_pre_layout;
    private TextView mPreTitle;
    private TextView mPreStatus;
    private TextView mPreSetting;

    private CourseVideoProgressPresenter mProgressPresenter;            //课程视频进度列表
    private GetStudyRecordPresenter mGetRecordPresenter;            //获取指定课程的播放进度，默认播放该条记录的视频
    private SetStudyRecordPresenter mSetRecordPresenter;            //上传指定课程的播放进度
    private CourseListPresenter mListPresenter; //课程详情
    private CourseDragPresenter mDragPresenter; //是否允许拖动
    private CourseDetailPresenter mPlayDetailPresenter;//播放视频的地址
    private SetMessageReadPresenter mPushReadPresenter;//推送消息已读消息

    /**
     * Cleared before any homework or answer page is opened and set back to true in onPause, so a
     * second homework tap is ignored until this page has been paused.
     */
    private boolean isClickable = true;//允许点击
    /**
     * The same list instance is cleared and refilled on each course-list response; it nests
     * chapters, then their sequentials (getChildren), then items (getItems), and the three
     * m*Position fields index into it in that order.
     */
    private List<CourseChapterBean> mChapterList;//课程列表结构
    /**
     * Flat list of video items built from mChapterList by VideoListUtils; findPre and findNext
     * step through it by index.
     */
    private List<CourseSequentialsBean.ItemsBeanX> mVideoList;//视频列表集合
    /**
     * Indices of the last tap in the landscape popup, counted in mHoritalChapterList rather than
     * in mChapterList.
     */
    int selectedGroup, selectedChild, selectedItem; //存放选中点击的索引，可用于下发时刷新使用
    /**
     * Written by onSensorChanged; it is true only while the player is playing and the device is
     * held sideways. onConfigurationChanged compares it with the new orientation before unlocking
     * rotation.
     */
    private boolean isDeviceLandscape = false;

    private SensorManager sm;
    /**
     * Stays true until the user confirms the mobile-data dialog; after that, startRequestPlay
     * plays without asking again while this activity lives, and playBtnShow does nothing.
     */
    private boolean isFirstToastWIFI = true;
    /**
     * True while the WiFi dialog is on screen; the player is then told not to autoplay unless the
     * network type is WiFi.
     */
    private boolean isShowDialog = false;

    /**
     * Keeps the storage-permission dialog in hintPopu to one showing per activity instance.
     */
    boolean permissionHintShown;
    /**
     * Subtitle data taken from the play-detail response; openTrack strips deleted tracks from
     * mList and passes both to the player.
     */
    private String default_subtitle;
    private List<TrackBean> mList;

    /**
     * 判断是否允许拖动进度
     */
    private boolean isDragProgress = true;
    /**
     * Defaults to true until getIsDrag answers. isDragProgress, the flag actually passed to the
     * player, is worked out for each video in getResponseVideoProgress from this value and the
     * watch rate.
     */
    private boolean isDragProgressVideo = true;//课程接口返回的拖动进度
    /**
     * Sent together with courseID in setMessageRead.
     */
    private String notification_type = "course";

    /**
     * A new popup is created on every showPopWindow call; resize dismisses the last one when
     * rotating back to portrait.
     */
    PopupWindow chapterPopWindow;

    /**
     * Current chapter, sequential and item indices in mChapterList. The study-record handlers and
     * itemVideoPlay write them; clickStartStudy, videoRefresh, onResume and showPopWindow read
     * them. They stay 0 until a position is resolved.
     */
    private int mGroupPosition = 0;
    private int mChildPosition = 0;
    private int mItemPosition = 0;

    private String url = "http://cm14-ccm1-1.play.bokecc.com/flvs/ca/QxF9n/uvV59RBB4i-10.mp4?t=1529663532&key=PLACEHOLDER_KEY";
    /**
     * Derived from mChapterList by VideoListUtils.getCourseList; its indices can differ from
     * mChapterList's, so taps in it are mapped back through the item id.
     */
    private List<CourseChapterBean> mHoritalChapterList = new ArrayList<>();//横屏菜单数据

    /**
     * Progress entries keyed by their id, which getResponseVideoProgress looks up with item_id;
     * the map is also handed to the fragment adapter.
     */
    private List<CourseVideoProgressBean> videoProgressList = new ArrayList<>();
    private Map<String, CourseVideoProgressBean> videoProgressMap = new HashMap<>();

    /**
     * Used only for the delayed pauses in hintPopuPause; onDestroy clears its queue.
     */
    private Handler mHandlerVideo = new Handler();

    /**
     * Reused while it is showing; showWifiHint builds a new one only when none is on screen.
     */
    private CustomOKDialog wifiDialog;
    private CustomPopDialog popDialog;
    /**
     * Shown by postInit and dismissed when the handler finishes a rebuild or when a list, record
     * or progress request fails; a key press while it is up finishes the activity.
     */
    private CustomProgressDialog dialogLoading;

    private FragmentDivideIconAdapter pagerAdapter2;
    private FrameLayout fl_container;
    private CoursewareFragment coursewareFragment;

    /**
     * 初始化页面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard prevents a double registration; the subscription feeds onEventMainThread with
        // network changes and is removed in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The layout is set here rather than through getLayoutId, which returns 0. initScreen,
        // called next, touches playerLayout, mActionBar and mVideoPlayer, so it needs them bound
        // by initView before it runs.
        setContentView(R.layout.activity_courseware);
        initScreen();
    }

    /**
     * Binds the views, creates the player once for this course, creates empty chapter and video
     * lists, builds the tab content and creates the presenters. The fragment must exist before
     * createCourseContentView, which places it in the container and the tab adapter.
     */
    @Override
    public void initView() {
        courseID = getIntent().getStringExtra("course_id");
        popDialog = new CustomPopDialog(this, R.style.DefaultDialog, true);
        dialogLoading = CustomProgressDialog.createLoadingDialog(this);

        mCoverImage = (ImageView) findViewById(R.id.ic_cover);
        mBack = (ImageView) findViewById(R.id.action_back);
        mDownload = (ImageView) findViewById(R.id.action_download);
        mScoreText = (TextView) findViewById(R.id.tv_score);
        mTalkText = (TextView) findViewById(R.id.tv_talk);


        playerLayout = (RelativeLayout) findViewById(R.id.activity_course_detail_player);
        mTopLayout = (RelativeLayout) findViewById(R.id.layout_videoplayer_toplayout);
        mPreStatus = (TextView) findViewById(R.id.text_pre_status);
        mPreTitle = (TextView) findViewById(R.id.tv_onlive_title);
        mPreSetting = (TextView) findViewById(R.id.tv_onlive_setting);
        mPreSetting.setVisibility(View.INVISIBLE);

        mQuizText = (TextView) findViewById(R.id.layout_videoplayer_quiz);
        //课程公告
        mAnnounceText = (TextView) findViewById(R.id.tv_announce);
        mCoverDetailLayout = (LinearLayout) findViewById(R.id.ll_cover_detail_layout);
        onlive_pre_layout = (RelativeLayout) findViewById(R.id.onlive_pre_layout);
        mCoverBgImage = (ImageView) findViewById(R.id.ic_cover_pre);
        mActionBar = (RelativeLayout) findViewById(R.id.layout_actionbar);
        // Created here, ahead of createCourseContentView, because that method commits this
        // instance into fl_container.
        coursewareFragment = new CoursewareFragment();
        // The null check keeps a single player per activity even if initView runs again.
        if (mVideoPlayer == null) {
            mVideoPlayer = new VideoPlayerTest(this, playerLayout,courseID);
            mVideoPlayer.setEventOrderID(1);
        }
        // Start as empty lists so later code can clear and refill them without null checks.
        mChapterList = new ArrayList<>();
        mVideoList = new ArrayList<>();

        //初始化数据
        createCourseContentView();
        //初始化presenter
        mListPresenter = new CourseListPresenter();
        mProgressPresenter = new CourseVideoProgressPresenter();
        mSetRecordPresenter = new SetStudyRecordPresenter();
        mGetRecordPresenter = new GetStudyRecordPresenter();
        mPlayDetailPresenter = new CourseDetailPresenter();
        mDragPresenter = new CourseDragPresenter();
    }

    /**
     * Sets up a fixed tab strip whose custom tab views come from FragmentDivideIconAdapter, while
     * the fragment itself is put straight into fl_container by a replace transaction rather than
     * by a pager.
     */
    private void createCourseContentView() {
        tabPageIndicator = (TabLayout) findViewById(R.id.tablayout_course);
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter2 = new FragmentDivideIconAdapter(fragmentManager, CoursewareActivity.this, getTitles(), getFragments());
        fragmentManager.beginTransaction().replace(R.id.fl_container, coursewareFragment).commit();
        tabPageIndicator.setTabMode(TabLayout.MODE_FIXED);
        //设置Indicator样式
        for (int i = 0; i < tabPageIndicator.getTabCount(); i++) {
            TabLayout.Tab tab = tabPageIndicator.getTabAt(i);
            tab.setCustomView(pagerAdapter2.getTabView(i));
        }
        // Tab 0 is styled by hand the same way onTabSelected styles a selected tab: accent text
        // colour and a visible divider.
        View customView = tabPageIndicator.getTabAt(0).getCustomView();
        ImageView ic_divide = (ImageView) customView.findViewById(R.id.ic_divide);
        TextView tv_tab_name = (TextView) customView.findViewById(R.id.tv_tab_name);
        tv_tab_name.setTextColor(getResources().getColor(R.color.bg_actionbar));
        ic_divide.setVisibility(View.VISIBLE);
    }

    /**
     * getTitles and getFragments are matched by index: one fragment and one title.
     */
    private List<BaseFragment> getFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(coursewareFragment);
        return fragments;
    }

    private List<String> getTitles() {
        List<String> data = new ArrayList<String>();
        data.add("课件");
        return data;
    }

    /**
     * Reads the extras again, starts loading only when a course id exists, then loads the blurred
     * thumbnail into both cover images at screen width by 200 dp.
     */
    @Override
    public void initDate() {
        courseID = getIntent().getStringExtra("course_id");
        courseImage = getIntent().getStringExtra("course_image");
        class_id = getIntent().getStringExtra("course_class_id");
        // The pre-play panel starts visible; isTimeOutCourseVideo and itemVideoPlay hide it once a
        // video is chosen.
        onlive_pre_layout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(courseID)) {
            postInit();
        }
        courseImage = DataUtils.getCourseThumbnailBlur(courseImage);
        ImageLoadUtil.loadImage(MyApp.mContext, courseImage, SystemUtils.getScreenSize(this)[0], SizeConvert.dip2px(this, 200), mCoverImage);
        ImageLoadUtil.loadImage(MyApp.mContext, courseImage, SystemUtils.getScreenSize(this)[0], SizeConvert.dip2px(this, 200), mCoverBgImage);
    }

    /**
     * Callback for request code 100, which hintPopu uses when asking for storage access.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        LogUtil.i("PermissionGen", "--doSomething()--");
    }

    /**
     * A refusal of request code 100 sends the user to the system permission settings.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        LogUtil.i("PermissionGen", "--doFailSomething()--");
        //跳转至权限设置页面
        PowerSetUtils.goPowerSetting(CoursewareActivity.this);
    }

    /**
     * Hands the results to PermissionGen, which calls the method annotated for the matching
     * request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.i("PermissionGen", "--onRequestPermissionsResult()--");
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * The five requests run independently. The list, record and progress responses meet in
     * mHandler, and passing false to getVideoProgress routes its answer there instead of starting
     * playback.
     */
    private void postInit() {
        dialogLoading.show();
        getCourseData();
        getStudyRecord();
        getVideoProgress(false, "", "");
        getIsDrag();
        setMessageRead();
    }

    /**
     * The fragment's refresh hook; it repeats the whole postInit sequence.
     */
    @Override
    public void OnRefresh() {
        postInit();
    }

    /**
     * Cancels any earlier drag request, then stores the class's drag setting in
     * isDragProgressVideo; a token failure on either path goes to ErrorCodeUtils.failedSkip.
     */
    private void getIsDrag() {
        if (mDragPresenter != null) {
            mDragPresenter.cancle();
        }
        mDragPresenter.startRequest(class_id, new DefaultPresenterInterface<CourseDragBean>() {
            @Override
            public void onResponseSuccessful(int id, CourseDragBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());
                    } else {
                        if (bean.getData() != null) {
                            CourseDragBean.DataBean data = bean.getData();
                            isDragProgressVideo = data.isVideo_drag();
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int id, ErrorBean bean) {
                if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                    ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());
                }
            }

            @Override
            public void onComplete(String url) {

            }
        });
    }

    //上报播放视频的记录
    private void setStudyRecord() {
        setStudyRecord(item_id, item_type_video);
    }

    /**
     * Reports the item as last studied. It returns silently if the item id, the version id from
     * the course list, class_id or courseID is empty, so nothing is reported before the course
     * list has loaded.
     */
    private void setStudyRecord(String item_id, final String item_type_video) {
        String version_id = "";
        if (courseListBean != null && courseListBean.getData() != null) {
            if (courseListBean.getData().getCourse() != null) {
                version_id = courseListBean.getData().getCourse().getVersion_id();
            }
        }
        if (!TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(version_id) && !TextUtils.isEmpty(class_id) && !TextUtils.isEmpty(courseID)) {
            mSetRecordPresenter.startRequest(courseID, version_id, item_id, item_type_video, class_id, new DefaultPresenterInterface<SetStudyRecord>() {
                @Override
                public void onResponseSuccessful(int id, SetStudyRecord bean) {
                    if (bean != null) {
                        if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                            ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());
                        } else {
                            // A successful report for a courseware item ("4") reloads the course
                            // data.
                            if ("4".equals(item_type_video)) {
                                getCourseData();
                            }
                        }
                    }
                }

                @Override
                public void onResponseFailure(int id, ErrorBean bean) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());
                    }
                }

                @Override
                public void onComplete(String url) {


                }
            });
        }
    }

    /**
     * Takes indices into mChapterList: position is the chapter, grouPPosition the sequential,
     * itemPosition the item. Each level is bounds-checked; the item id is then looked up in
     * mHoritalChapterList so both list adapters mark the same item.
     */
    private void setReadingPosition(final int position, final int grouPPosition, final int itemPosition) {
        if (mChapterList != null && mChapterList.size() > position) {
            if (mChapterList.get(position).getChildren() != null && mChapterList.get(position).getChildren().size() > grouPPosition) {
                if (mChapterList.get(position).getChildren().get(grouPPosition).getItems() != null && mChapterList.get(position).getChildren().get(grouPPosition).getItems().size() > itemPosition) {
                    //横屏列表
                    String item_id = mChapterList.get(position).getChildren().get(grouPPosition).getItems().get(itemPosition).getItem_id();
                    // The result is read as three indices, chapter, sequential and item, within
                    // the landscape list.
                    List<Integer> videoItemPosition = VideoListUtils.getVideoItemPositionHorizal(mHoritalChapterList, item_id);
                    mHoritalAdapter.setReadingPosition(videoItemPosition.get(0), videoItemPosition.get(1), videoItemPosition.get(2));

                    coursewareFragment.getAdapter().setReadingPosition(position, grouPPosition, itemPosition);
                }
            }
        }
    }

    /**
     * Rebuilds the flat video list from the chapters and hands it to the player for its
     * navigation, with a fixed title and index 0.
     */
    private List<CourseSequentialsBean.ItemsBeanX> getVideoList(List<CourseChapterBean> mChapterList) {
        if (mVideoList != null) {
            mVideoList.clear();
        }
        mVideoList = VideoListUtils.getVideoItemList(mChapterList);
        mVideoPlayer.setNevagationList(mVideoList, "课程名字", 0);
        return mVideoList;
    }

    private void expandList(int groupPosition) {
        coursewareFragment.expandList(groupPosition);
    }

    /**
     * Wires every click target and the player callbacks. The loading dialog's key listener
     * finishes the activity, so pressing a key while loading leaves the page. The tab listener
     * swaps text colour and divider visibility.
     */
    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mVideoPlayer.setOnPlayerListener(this);
        mVideoPlayer.setOutPrepareListener(this);
        mVideoPlayer.setPlayVideoRefresh(this);
        mScoreText.setOnClickListener(this);
        mTalkText.setOnClickListener(this);
        mPreSetting.setOnClickListener(this);
        mQuizText.setOnClickListener(this);
        mAnnounceText.setOnClickListener(this);

        coursewareFragment.setExpListViewChildListener(this);
        coursewareFragment.setOnRefreshData(this);
        dialogLoading.setDialogOnKeyDownListener(new CustomProgressDialog.DialogOnKeyDownListener() {
            @Override
            public void onKeyDownListener(int keyCode, KeyEvent event) {
                CoursewareActivity.this.finish();
            }
        });
        tabPageIndicator.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                ImageView ic_divide = (ImageView) customView.findViewById(R.id.ic_divide);
                TextView tv_tab_name = (TextView) customView.findViewById(R.id.tv_tab_name);
                tv_tab_name.setTextColor(getResources().getColor(R.color.bg_actionbar));
                ic_divide.setVisibility(View.VISIBLE);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                ImageView ic_divide = (ImageView) customView.findViewById(R.id.ic_divide);
                TextView tv_tab_name = (TextView) customView.findViewById(R.id.tv_tab_name);
                tv_tab_name.setTextColor(getResources().getColor(R.color.black));
                ic_divide.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Back in landscape rotates to portrait; back in portrait finishes.
     */
    @Override
    public void onBackPressed() {
        clickBack();
    }

    /**
     * Announce, discussion, score and live setting return early when Utils.checkNoNetworkTips is
     * true; the quiz and download buttons skip that check. Announce, score, quiz and download do
     * nothing until courseListBean holds course data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_announce:
                if (Utils.checkNoNetworkTips(this)) {
                    return;
                }
                if (courseListBean != null && courseListBean.getData() != null) {
                    if (courseListBean.getData().getCourse() != null) {
                        String course_type = courseListBean.getData().getCourse().getCourse_type();
                        String term_id = courseListBean.getData().getCourse().getTerm_id();
                        class_id = courseListBean.getData().getCourse().getClass_id();
                        ActivityUtils.startAnnounceActivity(this, courseID, class_id, course_type, term_id);
                    }
                }
                break;
            case R.id.tv_talk: //讨论区
                if (Utils.checkNoNetworkTips(this)) {
                    return;
                }
                ActivityUtils.startDiscussListActivity(this, courseID, courseListBean);
                break;
            case R.id.tv_score: //成绩
                if (Utils.checkNoNetworkTips(this)) {
                    return;
                }
                if (courseListBean != null && courseListBean.getData() != null) {
                    if (courseListBean.getData().getCourse() != null) {
                        class_id = courseListBean.getData().getCourse().getClass_id();
                        ActivityUtils.startScoreActivity(this, courseID, class_id);
                    }
                }
                break;
            case R.id.layout_videoplayer_quiz://提问
                if (courseListBean != null && courseListBean.getData() != null) {
                    if (courseListBean.getData().getCourse() != null) {
                        ActivityUtils.startDisscussAskQuestionActivity(this, true, mChapterList, courseListBean.getData().getCourse().getTerm_id(), courseID, class_id, item_id, itemName);
                    }
                }
                break;
            case R.id.tv_onlive_setting:
                if (Utils.checkNoNetworkTips(this)) {
                    return;
                }
                clickStartStudy(true);
                break;
            case R.id.action_back: //返回键
                clickBack();
                break;

            // Download is allowed only when the server's video_download value is exactly the
            // string "true"; any other value shows a toast.
            case R.id.action_download: //下载
                if (courseListBean != null && courseListBean.getData() != null) {
                    if (courseListBean.getData().getCourse() != null) {
                        courseName = courseListBean.getData().getCourse().getName();
                        if ("true".equals(courseListBean.getData().getCourse().getVideo_download())) {
                            ActivityUtils.startDownSelectChapterActivity(this, "download_activity", courseID, courseName);
                        } else {
                            SystemUtils.Toast(this, getString(R.string.text_undownloadable));
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 点击开始学习
     */
    private void clickStartStudy(boolean isSetting) {
        // isSetting true (the start/continue button): as soon as any item in the current
        // sequential has type "0", it plays the remembered item at mItemPosition, which need not
        // be that item; with no video there it does nothing. isSetting false (after loading):
        // types ["4","0"] show the button at i=1, while ["4"] reaches the last index at i=0 and
        // hides it.
        if (mChapterList == null || mChapterList.size() <= 0) {
            return;
        }
        if (mChapterList.get(mGroupPosition).getChildren() == null || mChapterList.get(mGroupPosition).getChildren().size() <= 0) {
            return;
        }
        if (mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems() == null) {
            return;
        }
        List<CourseSequentialsBean.ItemsBeanX> items = mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems();
        for (int i = 0; items != null && i < items.size(); i++) {
            CourseSequentialsBean.ItemsBeanX itemsBeanX = items.get(i);
            if (isSetting && "0".equals(itemsBeanX.getType())) {
                item_id = mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().get(mItemPosition).getItem_id();
                item_type_video = mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().get(mItemPosition).getType();
                startRequestPlay(mGroupPosition, mChildPosition, mItemPosition);
                return;
            } else if (!isSetting && "0".equals(itemsBeanX.getType())) {
                mPreSetting.setVisibility(View.VISIBLE);
                return;

            } else if (!isSetting && i == items.size() - 1) {
                mPreSetting.setVisibility(View.INVISIBLE);
                return;
            }
        }
    }

    /**
     * Shared by the back key and the action-bar back button.
     */
    private void clickBack() {
        if (isLandscape) {
            resize();
        } else {
            finish();
        }
    }


    /**
     * Filled when download is tapped and passed on to the chapter-selection page.
     */
    private String courseName = "";

    @Override
    public void changeIndex(int index, int currentIndex) {

    }

    @Override
    public void outPrepare() {
    }

    @Override
    public void videoFinish() {
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.setAutoPlaying(false);
        }
    }

    @Override
    public void back() {
        resize();
    }

    /**
     * Finds item_id's index in mVideoList and steps back one. With the list [a,b,c] and b current,
     * the index is 1 and item_id becomes a. item_id is changed before startRequestPlay, so it has
     * moved even if the target turns out to be expired.
     */
    @Override
    public void findPre() {
        if (mVideoList != null && mVideoList.size() > 0) {
            int videoItemPositionOne = VideoListUtils.getVideoItemPositionOne(mVideoList, item_id);
            if (videoItemPositionOne == 0) {
                Toast.makeText(CoursewareActivity.this, "当前是第一个视频", Toast.LENGTH_SHORT).show();
            } else {
                item_id = mVideoList.get(videoItemPositionOne - 1).getItem_id();

                //横屏列表
                List<Integer> videoItemPosition = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
                startRequestPlay(videoItemPosition.get(0), videoItemPosition.get(1), videoItemPosition.get(2));
            }
        }
    }

    /**
     * Mirror of findPre: at index 2 of a three-item list it only shows a toast; otherwise item_id
     * moves forward one and is mapped back to tree indices.
     */
    @Override
    public void findNext() {
        if (mVideoList != null && mVideoList.size() > 0) {
            int videoItemPositionOne = VideoListUtils.getVideoItemPositionOne(mVideoList, item_id);
            if (videoItemPositionOne == mVideoList.size() - 1) {
                Toast.makeText(CoursewareActivity.this, "当前已经是最后一个视频", Toast.LENGTH_SHORT).show();
            } else {
                item_id = mVideoList.get(videoItemPositionOne + 1).getItem_id();

                //横屏列表
                List<Integer> videoItemPosition = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
                startRequestPlay(videoItemPosition.get(0), videoItemPosition.get(1), videoItemPosition.get(2));
            }
        }
    }

    @Override
    public void start(boolean isPaused) {

    }

    /**
     * 横竖屏切换，切回竖屏时关闭章节菜单
     */
    @Override
    public void resize() {
        // Only requests the new orientation; isLandscape flips at once instead of waiting for
        // onConfigurationChanged.
        if (!isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLandscape = true;
        } else {
            if (chapterPopWindow != null && chapterPopWindow.isShowing()) {
                chapterPopWindow.dismiss();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLandscape = false;
        }
    }

    @Override
    public void onTouchUIChange(int visibility) {

    }

    @Override
    public void quizQuestion(View v) {

    }

    @Override
    public void download() {

    }

    /**
     * Acts only while the mobile-data prompt has not been confirmed: off WiFi it shows the prompt,
     * and on WiFi it turns autoplay on.
     */
    @Override
    public void playBtnShow(boolean isGone) {
        if (Utils.checkNoNetworkTips(this)) {
            return;
        }
        if (isFirstToastWIFI) {
            //1 为WIFI
            if (NetUtils.getAPNType(CoursewareActivity.this) != 1) {
                showWifiHint();
            } else {
                mVideoPlayer.setAutoPlaying(true);
            }
        }
    }

    @Override
    public void updateVideoStatus() {

    }

    /**
     * The player's chapter button opens the landscape chapter popup.
     */
    @Override
    public void changeItemList() {
        LogUtil.i("videoItem", "--changeItemList()--切换章节课程");
        showPopWindow();
    }

    /**
     * 显示PopupWindow菜单列表
     */

    private void showPopWindow() {
        // Inflates a fresh view and window on every call, anchored to the right edge of the top
        // layout.
        View chaper_danji = LayoutInflater.from(this).inflate(R.layout.layout_pop_video_chapter, null);
        //宽600px，高度铺满
        chapterPopWindow = new PopupWindow(600, -1);
        chapterPopWindow.setContentView(chaper_danji);
        // A background drawable is set so that outside touches can dismiss the popup; its colour
        // has zero alpha, so nothing visible is drawn.
        chapterPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        chapterPopWindow.setOutsideTouchable(true);
        chapterPopWindow.setTouchable(true);

        chapterPopWindow.showAtLocation(mTopLayout, Gravity.RIGHT, 0, 0);

        mHoritalListView = (ExpandableListView) chaper_danji.findViewById(R.id.explistview_horital);
        mHoritalListView.setAdapter(mHoritalAdapter);
        mHoritalAdapter.setDate(mHoritalChapterList);
        // Expands only the group whose index equals mGroupPosition and collapses the rest.
        if (mHoritalChapterList != null && mHoritalChapterList.size() > 0) {
            for (int i = 0; i < mHoritalChapterList.size(); i++) {
                if (i == mGroupPosition) {
                    mHoritalListView.expandGroup(i);
                } else {
                    mHoritalListView.collapseGroup(i);
                }
            }
        }
        mHoritalListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                LogUtil.i("videoItem", "--onGroupClick()--groupPosition:" + groupPosition);
                return false;
            }
        });
        /**
         * 子节点点击事件监听器
         */
        mHoritalListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                LogUtil.i("videoItem", "--onChildClick()--groupPosition:" + groupPosition + " childPosition:" + childPosition);
                // Returning true consumes the list's own child click; item taps reach
                // onChildHoritalClickListener through the adapter listener set below.
                return true;
            }
        });

        mHoritalAdapter.setExpListViewListener(this);
    }

    /**
     * Indices here count in mHoritalChapterList. The item is mapped to mChapterList by id for the
     * expiry check and for playback, because isTimeOutCourseVideo and itemVideoPlay index
     * mChapterList.
     */
    @Override
    public void onChildHoritalClickListener(ExpandableListView parent, View v, int groupPosition, int childPosition, int itemPosition, long id) {
        LogUtil.i("videoItem", "--onChildHoritalClickListener--groupPosition:" + groupPosition + " itemPosition:" + itemPosition);

        //仅做网络提示，不拦截点击
        if (!Utils.checkNoNetworkTips(this) && MyApp.isFastClick()) {
        }

        // Keeps the popup indices of this tap.
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        selectedItem = itemPosition;
        //判断是否过期
        List<Integer> outTimePosition = VideoListUtils.getVideoItemPosition(mChapterList, mHoritalChapterList.get(groupPosition).getChildren().get(childPosition).getItems().get(itemPosition).getItem_id());
        boolean isOutTime = isTimeOutCourseVideo(outTimePosition.get(0), outTimePosition.get(1));
        // The landscape-list positions are mapped to mChapterList by item id before this check.
        if (isOutTime) {
            return;
        }

        //列表数据
        item_id = mHoritalChapterList.get(groupPosition).getChildren().get(childPosition).getItems().get(itemPosition).getItem_id();
        item_type_video = mHoritalChapterList.get(groupPosition).getChildren().get(childPosition).getItems().get(itemPosition).getType();

        //只有视频可播放；如果正在播放当前的视频，不允许点击
        if ("0".equals(item_type_video) && (TextUtils.isEmpty(currentVideoItemId) || !currentVideoItemId.equals(item_id) || mVideoPlayer == null || (!mVideoPlayer.isPlaying() && !mVideoPlayer.isLoading()))) {
            //上报上次观看，只有视频需要上报
            setStudyRecord(item_id, item_type_video);
            // The id is mapped again here because startRequestPlay takes mChapterList indices, not
            // popup indices.
            List<Integer> videoItemPosition = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
            startRequestPlay(videoItemPosition.get(0), videoItemPosition.get(1), videoItemPosition.get(2));
        } else {
            LogUtil.e("videoUnClick", "----全屏模式视频不准许点击逻辑已经生效---" + "item_id=" + item_id + " currentVideoItemId=" + currentVideoItemId);
        }
    }

    @Override
    public void changeVideoList(int groupPosition, int itemPosition) {
        LogUtil.i("videoItem", "--changeVideoList--横屏 列表的item点击 groupPosition:" + groupPosition + " childPosition:" + itemPosition);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * True only for 0 <= index < size of a non-null list; for a list of size 3, index 3 gives
     * false.
     */
    private boolean isIndexValid(List list, int index) {
        return list != null && list.size() > index && index >= 0;
    }

    /**
     * True when there is no course id or the user is not logged in.
     */
    private boolean notInit() {
        return TextUtils.isEmpty(courseID) || !AccountManager.isLogin();
    }

    @Override
    protected void onPause() {
        // Reset here so homework taps work again after returning from a homework page, which had
        // set it to false.
        isClickable = true;
        super.onPause();
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            isPlayingCurrentStatus = true;
            mVideoPlayer.pause();
            mVideoPlayer.setAutoPlaying(false);
        } else {
            isPlayingCurrentStatus = false;
        }

    }

    /**
     * Resumes only playback that was running at pause time, then marks the current item in both
     * lists again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayer != null && isPlayingCurrentStatus) {
            mVideoPlayer.vitamioResume();
            mVideoPlayer.setAutoPlaying(isPlayingCurrentStatus);
        }
        setReadingPosition(mGroupPosition, mChildPosition, mItemPosition);
    }

    /**
     * Cancels in-flight progress, play-detail, study-record fetch, drag and course-list requests
     * and closes any open dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mProgressPresenter != null)
            mProgressPresenter.cancle();
        if (mPlayDetailPresenter != null)
            mPlayDetailPresenter.cancle();
        if (mGetRecordPresenter != null)
            mGetRecordPresenter.cancle();
        if (mDragPresenter != null)
            mDragPresenter.cancle();
        if (mListPresenter != null) {
            mListPresenter.cancle();
        }
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
        if (popDialog != null && popDialog.isShowing()) {
            popDialog.dismiss();
        }
    }


    /**
     * Does nothing until the course list has arrived. From then on every message rebuilds from
     * whatever is stored. If progress arrives first, its message is ignored; the list's message
     * then rebuilds with progress and, as the record is still null, the first-video fallback; the
     * record's message rebuilds again, and that last pass wins.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATUS_CODE_SUCC_COURSELIST:
                case STATUS_CODE_SUCC_STUDYRECORD:
                case STATUS_CODE_SUCC_VIDEOPROGRESS:
                case STATUS_CODE_SUCC_STUDYRECORD_ERROR:
                    try {
                        if (mResponseCourseList != null) {
                            //课程列表
                            getResponseCourseList(mResponseCourseList);
                            //获取最后播放视频
                            if (mResponseStudyRecord != null) {
                                getResponseStudyRecord(mResponseStudyRecord);
                            } else {
                                getResponseStudyRecordError();
                            }
                            //获取进度列表
                            if (mResponseVideoProgress != null) {
                                // Progress is applied with the play flag forced off, so this pass
                                // only updates the marks and the start button and never starts the
                                // player; the saved value is then restored for any play request
                                // still pending.
                                boolean isPlayingTemp = mVideoProgressIsPlaying;
                                mVideoProgressIsPlaying = false;
                                getResponseVideoProgress(mResponseVideoProgress);
                                mVideoProgressIsPlaying = isPlayingTemp;
                            }
                            // Runs after the progress UI, which always makes the start button
                            // visible, so this call can hide it when the current sequential has no
                            // video.
                            clickStartStudy(false);
                            dialogLoading.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in the rebuild still closes the loading dialog, through
                        // the overload that takes 1000.
                        dialogLoading.dismiss(1000);
                    }

                    break;
            }
        }
    };
    /**
     * True when the progress request was made to start a video (from getPlayDetail) and false for
     * the page load; it decides whether the response goes straight to the player or through
     * mHandler.
     */
    private boolean mVideoProgressIsPlaying;
    /**
     * The URLs are kept here because the progress callback reads them from these fields; a newer
     * getVideoProgress call overwrites them.
     */
    private String mVideoProgressQuality10;
    private String mVideoProgressuality20;
    /**
     * Latest responses for mHandler. They are not cleared when a refresh starts, so a rebuild
     * during a refresh can use an earlier response until the new one arrives.
     */
    private CourseListBean mResponseCourseList;
    private List<CourseVideoProgressBean> mResponseVideoProgress;
    private GetStudyRecord mResponseStudyRecord;

    /**
     * Unregisters from EventBus and the sensor, drops queued messages and delayed pauses so they
     * do not run after teardown, and stops the player before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mHandlerVideo != null) {
            mHandlerVideo.removeCallbacksAndMessages(null);
        }
        if (sm != null) {
            sm.unregisterListener(this);
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.stopPlayBack();
            mVideoPlayer.onPageClose();
        }
        super.onDestroy();
    }

    /**
     * 播放中根据加速度判断设备是否横握
     *
     * @param event
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // While nothing plays, the flag is forced false, so onConfigurationChanged never unlocks
        // rotation because of it.
        if (!mVideoPlayer.isPlaying()) {
            isDeviceLandscape = false;
            return;
        }

        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            float x = event.values[0];
            float y = event.values[1];
            // Gravity dominates whichever axis points down: held sideways with x = 9.6 and y = 0.5
            // gives |x| > |y|, so the device counts as landscape.
            if (Math.abs(x) > Math.abs(y)) {
                isDeviceLandscape = true;
            } else {
                isDeviceLandscape = false;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 单击事件监听
     *
     * @param parent
     * @param v
     * @param groupPosition
     * @param childPosition
     * @param id
     */
    @Override
    public void onChildClickListener(ExpandableListView parent, View v, int groupPosition, int itemPosition, int childPosition, long id) {
        // Here itemPosition indexes the chapter's sequentials and childPosition the items inside
        // one, the reverse of the names used elsewhere; startRequestPlay gets them in (group,
        // itemPosition, childPosition) order.
        if (Utils.checkNoNetworkTips(MyApp.mContext)) {
            return;
        }
        if (MyApp.isFastClick()) {
            return;
        }
        if (mChapterList == null || mChapterList.size() == 0) {
            return;
        }
        if (mChapterList.get(groupPosition) == null) {
            return;
        }
        List<CourseSequentialsBean> sequentialsBeans = mChapterList.get(groupPosition).getChildren();
        if (sequentialsBeans == null || sequentialsBeans.size() == 0) {
            return;
        }
        List<CourseSequentialsBean.ItemsBeanX> items = sequentialsBeans.get(itemPosition).getItems();
        if (items == null || items.size() == 0) {
            return;
        }
        item_type = items.get(childPosition).getType().trim();
        item_type_video = item_type;
        item_id = items.get(childPosition).getItem_id();

        // A courseware item is checked against its sequential's end time using the server time,
        // reported, then opened by ACTION_VIEW on a URL built from its id. Any exception, such as
        // no app handling the URL or a missing course list, is caught and printed.
        if ("4".equals(item_type)) { //课件
            try {
                if (courseListBean.getData() != null) {
                    if (VideoListUtils.isOutOfTime(courseListBean.getData().getServer_time(), sequentialsBeans.get(itemPosition).getEnd_time())) {
                        ToastUtils.showToast("课件已过期");
                    } else {
                        //上报当前课件
                        setStudyRecord(item_id, item_type_video);
                        Uri uri = Uri.parse(DataUtils.getUrlFiles(items.get(childPosition).getItem_id()));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("7".equals(item_type)) { //APP的直播暂时不支持
            ToastUtils.showToast("APP暂不支持直播");

        } else {
            // Only type "0" continues to playback; empty or other types are ignored without
            // feedback.
            if (TextUtils.isEmpty(item_type)) {
                return;
            }
            if (!"0".equals(item_type)) {
                return;
            }
            // Checked before item_id is read again below, so an expired video stops here with a
            // toast.
            if (isTimeOutCourseVideo(groupPosition, itemPosition))
                return;

            item_id = items.get(childPosition).getItem_id();
            item_type_video = items.get(childPosition).getType();

            // A tap on the item already playing or loading is dropped.
            if (!TextUtils.isEmpty(currentVideoItemId) && currentVideoItemId.equals(item_id) && mVideoPlayer != null && (mVideoPlayer.isPlaying() || mVideoPlayer.isLoading())) {
                LogUtil.e("videoUnClick", "----视频不准许点击逻辑已经生效---" + "item_id=" + item_id + " currentVideoItemId=" + currentVideoItemId);
                return;
            }

            // The record is reported before playback is requested; setStudyRecord skips silently
            // while the version id is unknown.
            setStudyRecord(item_id, item_type_video);
            startRequestPlay(groupPosition, itemPosition, childPosition);
        }
    }

    //作业点击事件
    @Override
    public void onSquentialClickListener(ExpandableListView parent, View v, int groupPosition, int childPosition) {
        // A tap on a sequential opens its homework. isClickable and the fast-click check block
        // repeats, and an index error is caught.
        try {
            if (isClickable) {
                if (!MyApp.isFastClick()) {
                    mDataHomeWork = mChapterList.get(groupPosition).getChildren();
                    if (mDataHomeWork != null) {
                        mHomeWorkBean = mDataHomeWork.get(childPosition);
                        clickHomeWork();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sequential being opened, read by clickHomeWork and homeWorkSelect.
     */
    private CourseSequentialsBean mHomeWorkBean;
    private List<CourseSequentialsBean> mDataHomeWork;
    /**
     * Checked in onActivityResult against the resultCode, where a true "update" extra triggers a
     * full reload.
     */
    private final static int REQUEST_CODE_RESULTFOR_HOMEWORK = 1009;

    /**
     * 各种状态下的操作
     */
    private void clickHomeWork() {
        // Decides from now, open, end and publish times and the submit counts whether to open the
        // answer page, the analysis page or the choice dialog, or only to show a toast. When
        // neither the not-open nor the open check is true, nothing happens.
        if (mHomeWorkBean != null) {
            String unitName = mHomeWorkBean.getUnit_name();
            final String unitId = mHomeWorkBean.getUnit_id();
            final String paperId = mHomeWorkBean.getPaper_id();
            boolean homeworkStatusUnOpen = DataUtils.isStatusHomeWorkUnOpen(mHomeWorkBean.getNow(), mHomeWorkBean.getOpen_time());
            if (homeworkStatusUnOpen) {
                ToastUtils.showToast(getResources().getString(R.string.hint_homework_status_unopen_homework));
                LogUtil.i("clickHomeWork", "设置了作业开始时间，当前未到开始时间（未开始） 点击 toast 提示「作业尚未开放，请耐心等待」，不跳页。");
            } else {
                boolean homeworkStatusUnEnd = DataUtils.isStatusHomeWorkOpen(mHomeWorkBean.getNow(), mHomeWorkBean.getOpen_time());
                if (homeworkStatusUnEnd) {
                    LogUtil.i("clickHomeWork", "未设置作业开始时间，或当前时间晚于开始时间");
                    //未设置作业开始时间，或当前时间晚于开始时间
                    if (TextUtils.isEmpty(mHomeWorkBean.getPublish_time())) {
                        LogUtil.i("clickHomeWork", "未设置成绩公布时间");
                        // 未设置成绩公布时间
                        // 1.当前学生作业未提交且作业未截止（未结束）：点击进入作业作答页面。
                        if (mHomeWorkBean.getCurrent_submit() == 0 && DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getEnd_time())) {
                            // Without a publish time, submit count 0 before the end time opens the
                            // answer page, and count 0 after the end shows the missed toast.
                            isClickable = false;
                            ActivityUtils.startX5WebActivity(this, "0", UrlsContants.getHomeWorkUrl(this, courseID, class_id, unitId), unitName, true);
                            // 2.当前学生作业未提交且作业已截止（已结束）：点击 toast 提示「作业已截止，您已缺考」。
                        } else if (mHomeWorkBean.getCurrent_submit() == 0 && DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getEnd_time()) == false) {
                            ToastUtils.showToast(getResources().getString(R.string.hint_homework_status_close_homework));
                            LogUtil.i("clickHomeWork", "尚未提交过，且作业已截止（已结束）：点击 toast 提示「作业已截止，您已缺考」。");
                            // 3.当前学生作业已经提交，且还有提交机会（已作答）：点击弹框，可选择「再次作答」与「答案解析」，点击分别进入作业作答页面与答案解析页面
                        } else if (mHomeWorkBean.getCurrent_submit() < mHomeWorkBean.getMax_submits() && (mHomeWorkBean.getCurrent_submit() > 0 ? DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getEnd_time()) : true)) {
                            if (DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getEnd_time()) && mHomeWorkBean.getCurrent_submit() < mHomeWorkBean.getMax_submits() && mHomeWorkBean.getCurrent_submit() > 0) {
                                homeWorkSelect(unitName, unitId, paperId);
                                LogUtil.i("clickHomeWork", "提交过，且还有提交机会（已作答）：点击弹框，可选择「再次作答」与「答案解析」，点击分别进入作业作答页面与答案解析页面。");
                            }

                            // 4.当前学生作业已经提交且用完所有提交机会（已作答）：点击进入答案解析页面。
                        } else {
                            isClickable = false;
                            ActivityUtils.startX5WebActivity(this, "0", UrlsContants.getHomeWorkAnswerUrl(this, courseID, paperId, unitId), unitName, true);
                            LogUtil.i("clickHomeWork", "用完所有提交机会 或 作业已截止但提交过（已作答） ：点击进入答案解析页面。");
                        }
                    } else {
                        LogUtil.i("clickHomeWork", "设置了成绩公布时间");
                        // 设置了成绩公布时间
                        // 1.当前学生作业未提交，且作业未截止（未结束）：点击进入作业作答页面。
                        if (DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getPublish_time())) {
                            // Before the publish time: with attempts left (and, once submitted,
                            // still before the end), count 0 past the end gives the missed toast
                            // and otherwise the answer page opens; with no attempts, or submitted
                            // and past the end, the publish time is shown.
                            if (mHomeWorkBean.getCurrent_submit() < mHomeWorkBean.getMax_submits() && (mHomeWorkBean.getCurrent_submit() > 0 ? DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getEnd_time()) : true)) {
                                if (mHomeWorkBean.getCurrent_submit() == 0 && DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getEnd_time()) == false) {
                                    ToastUtils.showToast(getResources().getString(R.string.hint_homework_status_close_homework));
                                    LogUtil.i("clickHomeWork", "尚未提交过，且作业已截止（已结束）：点击 toast 提示「作业已截止，您已缺考」。");
                                } else if (mHomeWorkBean.getCurrent_submit() < mHomeWorkBean.getMax_submits() && DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getEnd_time())) {
                                    isClickable = false;
                                    ActivityUtils.startX5WebActivity(this, "0", UrlsContants.getHomeWorkUrl(this, courseID, class_id, unitId), unitName, true);
                                    LogUtil.i("clickHomeWork", "还有提交机会（待作答 or 已作答）：点击进入作业作答页面。");
                                }

                                // 2.用完所有提交机会（待批改） or 作业已截止但提交过（待批改）：点击 toast 提示「成绩公布时间为 xxxx-xx-xx xx:xx，请耐心等待」，不跳页。
                            } else {
                                ToastUtils.showToast("成绩公布时间为" + mHomeWorkBean.getPublish_time() + "，请耐心等待");
                                LogUtil.i("clickHomeWork", "用完所有提交机会（待批改） or 作业已截止但提交过（待批改）：点击 toast 提示「成绩公布时间为 xxxx-xx-xx xx:xx，请耐心等待」，不跳页。");
                            }
                        } else {
                            // After the publish time: no submission gives the missed toast; no
                            // subjective questions, or a grade above 0, opens the analysis page;
                            // otherwise a toast says grading is pending.
                            if (mHomeWorkBean.getCurrent_submit() == 0) {
                                ToastUtils.showToast(getResources().getString(R.string.hint_homework_status_close_homework));
                                LogUtil.i("clickHomeWork", "尚未提交过（已结束）：点击 toast 提示「作业已截止，您已缺考」。");
                            } else if (mHomeWorkBean.isHas_subjective() == false) {
                                isClickable = false;
                                ActivityUtils.startX5WebActivity(this, "0", UrlsContants.getHomeWorkAnswerUrl(this, courseID, paperId, unitId), unitName, true);
                            } else if (mHomeWorkBean.getGrade() > 0) {
                                //老师已批改当前学生的主观题
                                isClickable = false;
                                ActivityUtils.startX5WebActivity(this, "0", UrlsContants.getHomeWorkAnswerUrl(this, courseID, paperId, unitId), unitName, true);
                            } else {
                                //老师未批改当前学生的主观题
                                ToastUtils.showToast(getResources().getString(R.string.hint_homework_status_homework_teacher_checking));
                                LogUtil.i("clickHomeWork", "老师未批改当前学生的主观题：点击 toast 提示「请等待老师批改」。");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A chapter-level tap opens its exam page; with an invalid index it opens with title "考试" and
     * an empty URL.
     */
    @Override
    public void onChaptClickListener(ExpandableListView parent, View v, int groupPosition) {
        if (!MyApp.isFastClick()) {
            String unit_Name = "考试";
            String exam_url = "";
            if (mChapterList != null && mChapterList.size() > groupPosition && mChapterList.get(groupPosition) != null) {
                CourseChapterBean courseListChapter = mChapterList.get(groupPosition);
                unit_Name = courseListChapter.getUnit_name();
                exam_url = UrlsContants.getExamUrl(this, courseID, class_id, courseListChapter.getUnit_id());
            }
            ActivityUtils.startX5WebActivity(this, "2", exam_url, unit_Name, true);
        }
    }


    /**
     * Callers set item_id first, because itemVideoPlay uses that field, not these indices, to find
     * the video. Off WiFi and before confirmation, the dialog carries these indices so that
     * confirming repeats this call.
     */
    public void startRequestPlay(int groupPosition, int childPosition, int itemPosition) {
        //判断是否过期
        boolean isOutTime = isTimeOutCourseVideo(groupPosition, childPosition);
        if (!isOutTime) {
            // 播放视频网络状况检查，1 为WIFI
            if (NetUtils.getAPNType(this) != 1) {
                if (isFirstToastWIFI) {
                    showWifiHint(true, groupPosition, childPosition, itemPosition);
                } else {
                    itemVideoPlay(item_id, groupPosition, childPosition, itemPosition);
                }
            } else {
                itemVideoPlay(item_id, groupPosition, childPosition, itemPosition);
            }
        }
    }

    /**
     * 判断视频是否过期
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    private boolean isTimeOutCourseVideo(int groupPosition, int childPosition) {
        // Expiry is judged at sequential level against the server time. The result is true,
        // blocking playback, when the course list has no data, the chapter list is empty, or the
        // chapter or sequential entry is missing.
        boolean isOutTime = false;

        if (courseListBean.getData() != null && mChapterList != null && mChapterList.size() != 0) {
            if (mChapterList.get(groupPosition) == null)
                return true;
            List<CourseSequentialsBean> sequentialsBeans = mChapterList.get(groupPosition).getChildren();
            if (sequentialsBeans == null || sequentialsBeans.size() == 0)
                return true;
            if (sequentialsBeans.get(childPosition) == null)
                return true;
            if (VideoListUtils.isOutOfTime(courseListBean.getData().getServer_time(), sequentialsBeans.get(childPosition).getEnd_time())) {//结束时间
                ToastUtils.showToast("课件已过期");
                isOutTime = true;
                return isOutTime;
            } else {
                // When not expired, the cover and pre-play panel are hidden here even if the
                // caller goes on to show the WiFi dialog.
                mCoverImage.setVisibility(View.GONE);
                onlive_pre_layout.setVisibility(View.GONE);
            }
        } else {
            isOutTime = true;
            return isOutTime;
        }
        return isOutTime;
    }

    /**
     * 播放点击的item对应的视频：1.视频播放：获取视频播放地址请求，并播放; 播放视频之后，本页面进行刷新。
     *
     * @param id
     */
    public void itemVideoPlay(String id, int groupPosition, int childPosition, int itemPosition) {
        // An empty id does nothing. The position is recorded before the request so the lists,
        // popup and start button follow the new item; current playback is paused with autoplay off
        // before the new address is fetched.
        if (!TextUtils.isEmpty(id)) {
            mVideoPlayer.hideStatusBar();
            mVideoPlayer.showLoadingView();
            mVideoPlayer.initPageID();
            //记录点击的视频位置
            mGroupPosition = groupPosition;
            mChildPosition = childPosition;
            mItemPosition = itemPosition;
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.setAutoPlaying(false);
                mVideoPlayer.pause();
            }
            mCoverImage.setVisibility(View.GONE);
            onlive_pre_layout.setVisibility(View.GONE);
            //课程小节名称
            itemName = mChapterList.get(groupPosition).getChildren().get(childPosition).getItems().get(itemPosition).getName();
            //课程列表结构数据
            expandList(groupPosition);
            setReadingPosition(groupPosition, childPosition, itemPosition);
            //请求服务器，获取视频播放地址

            getPlayDetail(id);

            // Set once the request is under way, so further taps on this item are ignored while it
            // loads.
            currentVideoItemId = id;
        }
    }

    /**
     * Cancels any pending play-detail request, so only the latest tap loads. On success the first
     * URL of each quality list is used, or "" when a list is empty, and nothing more happens
     * without a play URL.
     */
    private void getPlayDetail(final String itemId) {
        if (mPlayDetailPresenter != null) {
            mPlayDetailPresenter.cancle();
        }
        mPlayDetailPresenter.startRequest(itemId, new DefaultPresenterInterface<CoursePlayDetailBean>() {
            @Override
            public void onResponseSuccessful(int id, CoursePlayDetailBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());
                    } else {
                        CourseItemPlayBean.SourcesBean video_playurl = bean.getVideo_playurl();
                        if (video_playurl != null) {
                            mVideoPlayer.vitamioResume();
                            mVideoPlayer.setVideoLengthTemp(bean.getDuration());

                            String quality10Url = "";//标清url地址
                            String quality20Url = "";//高清url地址
                            if (video_playurl.getQuality10() != null && video_playurl.getQuality10().size() > 0) {
                                quality10Url = video_playurl.getQuality10().get(0);
                            }
                            if (video_playurl.getQuality20() != null && video_playurl.getQuality20().size() > 0) {
                                quality20Url = video_playurl.getQuality20().get(0);
                            }

                            default_subtitle = bean.getDefault_subtitle();
                            mList = bean.getSubtitles();
                            // Puts item_id back to the item this response belongs to before
                            // progress is requested.
                            item_id = itemId;
                            // Play mode: the progress response starts the player at the saved
                            // position.
                            getVideoProgress(true, quality10Url, quality20Url);
                        }


                    }
                }
            }

            @Override
            public void onResponseFailure(int id, ErrorBean bean) {
                if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                    ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());
                } else {
                    // The generic "response failed" message is not shown; any other server message
                    // appears as a toast.
                    if ("response failed".equals(bean.getMessage())) {

                    } else {
                        ToastUtils.showToast(bean.getMessage());
                    }
                }
            }

            @Override
            public void onComplete(String url) {


            }
        });

    }

    private void showWifiDialog(CustomPopDialog.InfoCallback callback) {
        if (popDialog != null) {
            if (!popDialog.isShowing()) {
                popDialog.setOnInfoCallback(callback);
                popDialog.setDialogTitle(getString(R.string.text_wifi_error));
                popDialog.setDialogConfirm(getString(R.string.text_continue_play));
                popDialog.setBtnCancelText(getString(R.string.text_cancel));
                popDialog.setCanceledOnTouchOutside(false);
                // Shown only if still not showing and the activity is not finishing; an exception
                // from show() is caught.
                if (popDialog != null && !popDialog.isShowing() && !this.isFinishing()) {
                    try {
                        popDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 设备方向改变时
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape goes fullscreen and enlarges the player; portrait clears fullscreen and
        // no-limits and restores the 16:9 player. Either way, if system auto-rotate is on and the
        // physical posture matches the new orientation, rotation is unlocked to
        // SCREEN_ORIENTATION_USER.
        super.onConfigurationChanged(newConfig);
        // 当前设备方向与系统旋转屏幕方向是否一致(true:一致；false:不一致)
        boolean isSystemAutoRotate = Utils.isSystemRotate(this);
        // 设置屏幕高宽
        Utils.getScreenMessage(this);

        if (android.content.res.Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 适配全屏状态
            setLandscape();
            isLandscape = true;
            if (isSystemAutoRotate && isDeviceLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }

        }
        if (android.content.res.Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Fullscreen is removed by clearing the bit in the window attributes and applying them
            // again.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            //适配竖屏状态
            setPortrait();
            isLandscape = false;
            if (isSystemAutoRotate && !isDeviceLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }


    /**
     * Compares the screen size that Utils.getScreenMessage stored in ConstantUtils. Wider than
     * tall means fullscreen, with the player enlarged only if it is already playing. The
     * accelerometer is registered at normal rate and released in onDestroy.
     */
    public void initScreen() {
        Utils.getScreenMessage(this);
        if (ConstantUtils.SCREEN_HEIGHT < ConstantUtils.SCREEN_WIDTH) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mVideoPlayer.isPlaying()) {
                setLandscape();
                isLandscape = true;
            }

        } else {
            isLandscape = false;
            setPortrait();
        }


        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void setPortrait() {
        Utils.getScreenMessage(this);
        mActionBar.setVisibility(View.VISIBLE);
        // 16:9 from the screen width using integer division: width 1080 gives 1080 * 9 / 16 = 607.
        playerLayout.getLayoutParams().height = ConstantUtils.SCREEN_WIDTH * 9 / 16;
        playerLayout.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;
        mVideoPlayer.setFixSize(playerLayout.getLayoutParams().width, playerLayout.getLayoutParams().height);
        mVideoPlayer.setPortrait();
        playerLayout.invalidate();
    }

    private void setLandscape() {
        Utils.getScreenMessage(this);
        mActionBar.setVisibility(View.GONE);
        // In landscape the player takes the whole screen.
        playerLayout.getLayoutParams().height = ConstantUtils.SCREEN_HEIGHT;
        playerLayout.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;
        mVideoPlayer.setFixSize(playerLayout.getLayoutParams().width, playerLayout.getLayoutParams().height);
        mVideoPlayer.setLandscape();
        playerLayout.invalidate();
    }

    /**
     * The first block matches resultCode 1009 with a true "update" extra, clears the chapters and
     * reloads. The second plays the item returned by the score page; an id that cannot be located,
     * giving empty or [0,0,0] positions, falls back to the first video in mVideoList.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            case REQUEST_CODE_RESULTFOR_HOMEWORK:
                if (data != null && data.getBooleanExtra("update", false)) {
                    LogUtil.i("homeWorkList", "--REQUEST_CODE_RESULTFOR_HOMEWORK--");
                    if (mChapterList != null) {
                        mChapterList.clear();
                    }
                    OnRefresh();
                }
                break;
        }
        if (requestCode == ActivityUtils.REQUEST_CODE_SCORE_VIDEO && resultCode == RESULT_OK) {
            item_id = data.getStringExtra("intent_result_score_video");
            //横屏列表
            List<Integer> videoItemPosition = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
            if (videoItemPosition == null || videoItemPosition.size() == 0) {
                videoItemPosition.add(0);
                videoItemPosition.add(0);
                videoItemPosition.add(0);
            }
            // All-zero positions also match the first item itself, which then resolves to the
            // first video anyway.
            if (videoItemPosition.get(0) == 0 && videoItemPosition.get(1) == 0 && videoItemPosition.get(2) == 0) {
                CourseSequentialsBean.ItemsBeanX videoItem = mVideoList.get(0);
                if (videoItem != null) {
                    item_id = videoItem.getItem_id();
                    item_type_video = videoItem.getType();
                    if (videoItemPosition != null) {
                        videoItemPosition.clear();
                    }
                    videoItemPosition = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
                }
            }
            startRequestPlay(videoItemPosition.get(0), videoItemPosition.get(1), videoItemPosition.get(2));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetStatusChangedEvent event) {
        // With no connection at all, playback stops and autoplay is turned off.
        if (!event.isMobile() && !event.isWifi()) {
            mVideoPlayer.pause();
            mVideoPlayer.setAutoPlaying(false);
            ToastUtils.showToast(MyApp.mContext.getResources().getString(R.string.net_error));
        }
        // Moving to mobile data mid-play, before confirmation, pauses and asks.
        if (!event.isWifi() && event.isMobile() && mVideoPlayer.isPlaying() && isFirstToastWIFI) {
            onPlayerPause();
            showWifiHint();
        }
        // If the course structure never loaded, for example when the page opened offline and
        // getCourseData returned early, any regained connection reloads everything.
        if ((courseListBean == null || courseListBean.getData() == null || courseListBean.getData().getStructure() == null)) {
            if (event.isMobile() || event.isWifi()) {
                postInit();
            }
        }
    }

    /**
     * 做作业选择直接跳转做作业还是跳转答案解析页面
     *
     * @param unitName
     * @param unitId
     * @param paperId
     */
    private void homeWorkSelect(final String unitName, final String unitId, final String paperId) {
        // The confirm button ("查看解析") opens the analysis page and the cancel button ("再次作答") the
        // answer page; both clear isClickable.
        if (mHomeWorkBean != null) {

            CustomOKDialog okDialog = new CustomOKDialog(this,
                    new CustomOKDialog.InfoCallback() {

                        @Override
                        public void show() {

                        }

                        @Override
                        public void onComplete() {
                            isClickable = false;
                            ActivityUtils.startX5WebActivity(CoursewareActivity.this, "0", UrlsContants.getHomeWorkAnswerUrl(CoursewareActivity.this, courseID, paperId, unitId), unitName, true);
                        }

                        @Override
                        public void onCancel() {
                            isClickable = false;
                            ActivityUtils.startX5WebActivity(CoursewareActivity.this, "0", UrlsContants.getHomeWorkUrl(CoursewareActivity.this, courseID, class_id, unitId), unitName, true);
                        }
                    });
            okDialog.setDialogContent(getString(R.string.hint_homework_status_checkanswer));
            okDialog.setDialogConfirm("查看解析");
            okDialog.setBtnCancelText("再次作答");
            okDialog.show();
        }
    }

    /**
     * Replays the remembered position, re-reading item_id and its type from the chapter tree.
     */
    @Override
    public void videoRefresh() {
        //网络判断：未连接网络，直接提示；使用WIFI连接，直接播放视频；使用移动网络连接，给出提示，提示用户：继续观看，则使用移动网络播放视频；取消，则用户可以选择其他操作。
        if (Utils.checkNoNetworkTips(this)) {
            return;
        }
        mCoverImage.setVisibility(View.GONE);
        onlive_pre_layout.setVisibility(View.GONE);
        if (mChapterList != null && mChapterList.size() > 0
                && mChapterList.get(mGroupPosition).getChildren() != null
                && mChapterList.get(mGroupPosition).getChildren().size() > 0
                && mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems() != null
                && mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().get(mItemPosition) != null) {
            item_id = mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().get(mItemPosition).getItem_id();
            item_type_video = mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().get(mItemPosition).getType();
            startRequestPlay(mGroupPosition, mChildPosition, mItemPosition);
        }
    }

    /**
     * Set only in getResponseCourseList when data is present and null before that; most handlers
     * check it before reading course fields.
     */
    private CourseListBean courseListBean;

    //数据请求
    private void getCourseData() {
        // With no network it returns before any request. A success only stores the bean and posts
        // to mHandler, so all three responses share one rebuild path; a failure closes the loading
        // dialog and sets fragment status 1.
        if (Utils.checkNoNetworkTips(MyApp.mContext)) {
            return;
        }
        if (mListPresenter != null)
            mListPresenter.cancle();
        mListPresenter.startRequest(courseID, class_id, new DefaultPresenterInterface<CourseListBean>() {
            @Override
            public void onResponseSuccessful(int id, CourseListBean bean) {
                mResponseCourseList = bean;
                Message message = new Message();
                message.what = STATUS_CODE_SUCC_COURSELIST;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponseFailure(int id, ErrorBean bean) {
                dialogLoading.dismiss();
                ErrorCodeUtils.failedSkipFailure(CoursewareActivity.this, bean);
                coursewareFragment.setDataStatus(1);
            }

            @Override
            public void onComplete(String url) {

            }
        });
    }

    private void getResponseCourseList(CourseListBean bean) {
        // The fragment gets status 2 on entry and 0 when the bean is null.
        coursewareFragment.setDataStatus(2);

        if (bean != null) {
            if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());

            } else {
                if (bean.getData() != null) {
                    courseListBean = bean;

                    // The visible chapter list is built from the structure and the server time.
                    List<CourseChapterBean> mChapterListTemp = VideoListUtils.getVisibleVideo(bean.getData().getStructure(), bean.getData().getServer_time());
                    if (mChapterList != null) {
                        mChapterList.clear();
                    }
                    // The same list object is refilled rather than replaced.
                    mChapterList.addAll(mChapterListTemp);
                    if (courseListBean != null && courseListBean.getData() != null) {
                        if (courseListBean.getData().getCourse() != null) {
                            class_id = courseListBean.getData().getCourse().getClass_id();
                        }
                    }
                    if (mChapterList != null && mChapterList.size() >= 0) {
                        // The landscape and flat video lists are rebuilt before the fragment
                        // receives the chapters.
                        mHoritalChapterList = VideoListUtils.getCourseList(mChapterList);

                        mVideoList = getVideoList(mChapterList);
                        coursewareFragment.setChapterList(mChapterList, courseID, class_id);
                        if (courseListBean != null && courseListBean.getData() != null) {
                            if (coursewareFragment.getAdapter() != null) {
                                coursewareFragment.getAdapter().setServer_time(courseListBean.getData().getServer_time());
                            }
                        }
                    } else {
                        coursewareFragment.setDataStatus(0);
                    }
                }
            }
        } else {
            coursewareFragment.setDataStatus(0);
        }
    }

    /**
     * A non-token failure posts the error code, so the handler still rebuilds with a null record
     * and plays from the first video.
     */
    private void getStudyRecord() {
        if (mGetRecordPresenter != null)
            mGetRecordPresenter.cancle();
        mGetRecordPresenter.startRequest(courseID, class_id, new DefaultPresenterInterface<GetStudyRecord>() {
            @Override
            public void onResponseSuccessful(int id, GetStudyRecord bean) {
                mResponseStudyRecord = bean;
                Message message = new Message();
                message.what = STATUS_CODE_SUCC_STUDYRECORD;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponseFailure(int id, ErrorBean bean) {
                dialogLoading.dismiss();

                if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                    ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());
                } else {
                    Message message = new Message();
                    message.what = STATUS_CODE_SUCC_STUDYRECORD_ERROR;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onComplete(String url) {
            }
        });
    }

    /**
     * 获取播放进度失败，播放第一个视频资源
     */
    private void getResponseStudyRecordError() {
        // Points the position at the first video of the flat list, then shows its name in the
        // pre-play title, marks it and expands its chapter. With an empty video list the positions
        // stay as they were.
        LogUtil.e("CoursewareActivity", "--getResponseStudyRecordError--获取学习进度已经失败");
        if (mVideoList != null && mVideoList.size() > 0) {
            CourseSequentialsBean.ItemsBeanX mItemsBean = mVideoList.get(0);
            if (mItemsBean != null) {
                //默认播放第一条视频
                item_id = mItemsBean.getItem_id();
                item_type_video = mItemsBean.getType();
                List<Integer> videoItemPosition = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
                mGroupPosition = videoItemPosition.get(0);
                mChildPosition = videoItemPosition.get(1);
                mItemPosition = videoItemPosition.get(2);

            }
        }
        // The display step only runs when the chapter, its sequentials and their items are all
        // present.
        if (mChapterList != null && mChapterList.size() > 0
                && mChapterList.get(mGroupPosition).getChildren() != null
                && mChapterList.get(mGroupPosition).getChildren().size() > 0
                && mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems() != null
                && mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().size() > 0) {

            String mTitlePreTemp = mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().get(mItemPosition).getName();
            mPreTitle.setText(mTitlePreTemp);

            //横屏列表
            setReadingPosition(mGroupPosition, mChildPosition, mItemPosition);

            expandList(mGroupPosition);
        }
    }

    /**
     * 根据学习记录定位上次观看的视频，没有记录时定位第一个视频
     */
    private void getResponseStudyRecord(GetStudyRecord bean) {
        // A token failure returns before any UI work. A record with an item id sets the position;
        // a null bean falls back to the first video; a bean with empty data leaves the position
        // unchanged.
        if (bean != null) {
            if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());
                return;
            } else {
                if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getItem_id())) {
                    //默认播放最后观看的视频
                    item_id = bean.getData().getItem_id();
                    item_type_video = bean.getData().getType();
                    List<Integer> videoItemPosition = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
                    mGroupPosition = videoItemPosition.get(0);
                    mChildPosition = videoItemPosition.get(1);
                    mItemPosition = videoItemPosition.get(2);
                }
            }
        } else {
            if (mVideoList != null && mVideoList.size() > 0) {
                CourseSequentialsBean.ItemsBeanX mItemsBean = mVideoList.get(0);
                if (mItemsBean != null) {
                    //默认播放第一条视频
                    item_id = mItemsBean.getItem_id();
                    item_type_video = mItemsBean.getType();
                    List<Integer> videoItemPosition = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
                    mGroupPosition = videoItemPosition.get(0);
                    mChildPosition = videoItemPosition.get(1);
                    mItemPosition = videoItemPosition.get(2);
                }
            }
        }
        // Same display step as in the error path.
        if (mChapterList != null && mChapterList.size() > 0
                && mChapterList.get(mGroupPosition).getChildren() != null
                && mChapterList.get(mGroupPosition).getChildren().size() > 0
                && mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems() != null
                && mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().size() > 0) {
            String mTitlePreTemp = mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().get(mItemPosition).getName();
            mPreTitle.setText(mTitlePreTemp);

            //横屏列表
            setReadingPosition(mGroupPosition, mChildPosition, mItemPosition);

            expandList(mGroupPosition);
        }
    }

    /**
     * The mode flag and URLs go into fields before the request because the success callback reads
     * the fields, not these parameters. In play mode (true) the response is applied at once;
     * otherwise it goes through mHandler.
     */
    public void getVideoProgress(final boolean isPlaying, final String quality10, final String quality20) {
        if (mProgressPresenter != null)
            mProgressPresenter.cancle();
        mVideoProgressIsPlaying = isPlaying;
        mVideoProgressQuality10 = quality10;
        mVideoProgressuality20 = quality20;
        mProgressPresenter.startRequest(courseID, new DefaultPresenterInterface<List<CourseVideoProgressBean>>() {
            @Override
            public void onResponseSuccessful(int id, List<CourseVideoProgressBean> data) {
                if (!mVideoProgressIsPlaying) {
                    mResponseVideoProgress = data;
                    Message message = new Message();
                    message.what = STATUS_CODE_SUCC_VIDEOPROGRESS;
                    mHandler.sendMessage(message);
                } else {
                    getResponseVideoProgress(data);
                }
            }

            @Override
            public void onResponseFailure(int id, ErrorBean bean) {
                dialogLoading.dismiss();
                if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                    ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());
                } else {
                    try {
                        // A progress failure in play mode still starts the video, from offset 0
                        // with the current drag flag.
                        if (mVideoProgressIsPlaying) {
                            mVideoPlayer.setLiveUrl(quality10, quality20, itemName, item_id, null, 0, false,
                                    isDragProgress);
                            mVideoPlayer.setAutoPlaying(NetUtils.getAPNType(MyApp.mContext) == 1 || !isShowDialog);
                            openTrack();

                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onComplete(String url) {


            }
        });
    }

    /**
     * Builds an id-to-progress map for the fragment adapter, then sets the start offset, the
     * start/continue text and the drag flag from the current item's entry. When play mode is on,
     * it then starts the player.
     */
    private void getResponseVideoProgress(List<CourseVideoProgressBean> bean) {
        long position = 0;
        if (bean != null && bean.size() > 0) {
            videoProgressList = bean;
            videoProgressMap = new HashMap<>();
            try {
                for (int i = 0; i < videoProgressList.size(); i++) {
                    videoProgressMap.put(videoProgressList.get(i).getId(), videoProgressList.get(i));
                }
                coursewareFragment.getAdapter().setVideoProgress(videoProgressMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(item_id) && videoProgressMap.get(item_id) != null) {
                //遍历获取视频的position
                CourseVideoProgressBean bean1 = videoProgressMap.get(item_id);
                double last_point = bean1.getLast_point(); //记录位置
                double rate = bean1.getRate();//观看进度
                double video_length = bean1.getVideo_length();//观看时长
                // last_point is truncated: 125.7 gives 125, which is greater than 0, so the
                // continue text is shown.
                position = (long) last_point;
                if (position > 0) {
                    showContinueStudyUI();
                } else {
                    showStartStudyUI();
                }
                if (mVideoProgressIsPlaying) {
                    // When the whole-number parts match, for example 300.2 and 300.9 both giving
                    // 300, the video was watched to the end and restarts from 0.
                    if ((int) last_point == (int) video_length) {
                        position = 0;
                    }
                    // A rate of 0.96 allows dragging; a rate of 0.5 falls back to the class
                    // setting.
                    if (rate >= 0.95) { //进度如果大于95%，允许拖动进度
                        isDragProgress = true;
                    } else {
                        isDragProgress = isDragProgressVideo;
                    }
                }
            } else {//默认上次看完，获取视频数量
                // When the current item has no entry, the class setting decides dragging, and the
                // continue text is shown if any progress exists at all.
                isDragProgress = isDragProgressVideo;
                if (videoProgressMap != null && videoProgressMap.size() > 0) {
                    showContinueStudyUI();
                } else {
                    showStartStudyUI();
                }
            }
        } else {
            showStartStudyUI();
        }

        // Passes position * 1000 as the start offset; autoplay is on over WiFi (type 1) or when
        // the WiFi dialog is not showing.
        if (mVideoProgressIsPlaying) {
            mVideoPlayer.setLiveUrl(mVideoProgressQuality10, mVideoProgressuality20, itemName, item_id, null, position * 1000, false,
                    isDragProgress);
            mVideoPlayer.setAutoPlaying(NetUtils.getAPNType(MyApp.mContext) == 1 || !isShowDialog);
            openTrack();
        }
    }

    private void openTrack() {
        //设置字幕
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mList != null) {
            // The iterator's remove() is used because removing from the list while looping over it
            // would fail.
            Iterator<TrackBean> iterator = mList.iterator();
            while (iterator.hasNext()) {
                TrackBean trackBean = iterator.next();
                if (trackBean != null && trackBean.isIs_delete()) {
                    iterator.remove();
                }
            }
        }
        // Tracks left after the cleanup go to the player; if any remain and storage access is
        // missing, hintPopu may ask for it.
        mVideoPlayer.setTrackStr(item_id, default_subtitle, mList);
        if (mList != null && mList.size() > 0) {
            hintPopu();
        }
    }

    /**
     * Both status texts also make the start button visible; clickStartStudy(false) may hide it
     * again.
     */
    private void showStartStudyUI() {
        mPreStatus.setText("尚未开始观看");
        mPreSetting.setText("开始学习");
        mPreSetting.setVisibility(View.VISIBLE);
    }

    private void showContinueStudyUI() {
        mPreStatus.setText("上次观看至");
        mPreSetting.setText("继续学习");
        mPreSetting.setVisibility(View.VISIBLE);
    }

    /**
     * 请求推送已读数据
     */
    public void setMessageRead() {
        // The presenter is created on first use; only token failures in the reply are acted on.
        if (mPushReadPresenter == null) {
            mPushReadPresenter = new SetMessageReadPresenter();
        }
        mPushReadPresenter.startRequestType(courseID, notification_type, new DefaultPresenterInterface<SetMessageReadBean>() {
            @Override
            public void onResponseSuccessful(int id, SetMessageReadBean data) {
                if (data != null) {
                    if (ErrorCodeUtils.isTokenFailed(data.getCode())) {
                        ErrorCodeUtils.failedSkip(CoursewareActivity.this, data.getCode(), data.getMessage());
                    }
                }

            }

            @Override
            public void onResponseFailure(int id, ErrorBean bean) {
                if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                    ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());
                }

            }

            @Override
            public void onComplete(String url) {


            }
        });
    }

    /**
     * 刷新token，重新获取
     */
    private void refreshToken() {
        // Saves a new access token when one comes back, then calls postInit on success, on failure
        // and when no local refresh token exists.
        String refresh_token_local = AccountManager.getRefreshToken();
        if (!TextUtils.isEmpty(refresh_token_local)) {
            RefreshTokenPresenter refreshTokenPresenter = new RefreshTokenPresenter();
            refreshTokenPresenter.startRequest(refresh_token_local, new DefaultPresenterInterface<HttpResult<RefreshTokenBean>>() {
                @Override
                public void onResponseSuccessful(int id, HttpResult<RefreshTokenBean> bean) {
                    if (bean != null && bean.getData() != null) {
                        LogUtil.e("RefreshToken", "--Token自动刷新成功");
                        RefreshTokenBean tokenBean = bean.getData();
                        String access_token = tokenBean.getAccess_token();
                        //保存新的
                        AccountManager.setAccessToken(access_token);
                    }
                    postInit();
                }

                @Override
                public void onResponseFailure(int id, ErrorBean bean) {
                    LogUtil.e("RefreshToken", "--Token自动刷新失败----");

                    postInit();
                }

                @Override
                public void onComplete(String url) {
                    LogUtil.i("RefreshToken", "--Token自动刷新完成" + " url:" + url);
                }
            });
        } else {
            LogUtil.e("RefreshToken", "--本地刷新Token未获取到----");
            postInit();
        }
    }

    /**
     * Shown at most once per instance, and only while storage permission is missing. It cannot be
     * dismissed with back; confirm requests both storage permissions under code 100, and cancel
     * restarts playback.
     */
    private void hintPopu() {
        if (!SystemUtils.isOpenStorePermission(CoursewareActivity.this)) {
            if (!permissionHintShown) {
                permissionHintShown = true;

                CustomOKDialog mOkCancelDialog = new CustomOKDialog(this,
                        new CustomOKDialog.InfoCallback() {

                            @Override
                            public void show() {
                                // Pauses now if playing; otherwise a pause is scheduled 3000 ms
                                // later, which catches playback that starts in the meantime.
                                hintPopuPause(3000);
                            }

                            @Override
                            public void onComplete() {
                                PermissionGen.with(CoursewareActivity.this).addRequestCode(100).permissions(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .request();
                            }

                            @Override
                            public void onCancel() {
                                if (mVideoPlayer != null) {
                                    mVideoPlayer.startVideo(true);
                                    mVideoPlayer.setAutoPlaying(true);
                                }
                            }
                        });
                mOkCancelDialog.setDialogContent(getString(R.string.text_hint_open_permission_showtracks));
                mOkCancelDialog.setDialogConfirm("去授权");
                mOkCancelDialog.setCancelable(false);
                mOkCancelDialog.show();

            }

        }
    }

    /**
     * No indices are passed, so confirming restarts the current video instead of requesting a new
     * one.
     */
    private void showWifiHint() {
        showWifiHint(false, 0, 0, 0);
    }

    private void showWifiHint(final boolean isUnDownload, final int groupPosition, final int childPosition, final int itemPosition) {
        // The dialog and its callback are built again whenever no dialog is showing, so confirm
        // and cancel use the flag and positions of the latest call.
        if (wifiDialog == null || !wifiDialog.isShowing()) {
            wifiDialog =
                    new CustomOKDialog(this, new CustomOKDialog.InfoCallback() {

                        @Override
                        public void show() {
                            // Marks the dialog as up, so later setLiveUrl calls do not autoplay on
                            // mobile data, and pauses playback.
                            isShowDialog = true;
                            hintPopuPause(600);
                        }

                        @Override
                        public void onComplete() {
                            // Confirmation stops further prompts for this activity; with play
                            // indices it repeats startRequestPlay, which now skips the dialog.
                            isFirstToastWIFI = false;
                            isShowDialog = false;
                            if (isUnDownload) {
                                startRequestPlay(groupPosition, childPosition, itemPosition);
                            } else {
                                mVideoPlayer.startVideo(true);
                                mVideoPlayer.setAutoPlaying(true);
                            }
                        }

                        @Override
                        public void onCancel() {
                            isShowDialog = false;
                            // Cancelling a play request only turns autoplay off; cancelling the
                            // plain variant schedules another pause.
                            if (isUnDownload && mVideoPlayer != null) {
                                mVideoPlayer.setAutoPlaying(false);
                            } else {
                                hintPopuPause(600);
                            }
                        }

                    });

            wifiDialog.setDialogContent(getString(R.string.text_wifi_error));
            wifiDialog.setDialogConfirm("继续播放");
        }

        wifiDialog.show();


    }

    private void hintPopuPause() {
        hintPopuPause(1500);
    }

    /**
     * Pauses at once when playing; otherwise it posts a pause after intervalmillis, which acts
     * only if playback has started by then.
     */
    private void hintPopuPause(long intervalmillis) {
        if (mVideoPlayer != null) {
            if (mVideoPlayer.isPlaying()) {
                onPlayerPause();
            } else {
                mHandlerVideo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPlayerPause();
                    }
                }, intervalmillis);
            }
        }
    }

    /**
     * Pausing also turns autoplay off, so the player stays stopped.
     */
    private void onPlayerPause() {
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
            mVideoPlayer.setAutoPlaying(false);
        }
    }

}
