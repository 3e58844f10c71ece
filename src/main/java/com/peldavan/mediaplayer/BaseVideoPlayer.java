/*
 * Drives a Vitamio VideoView placed inside a caller-supplied layout, and wires up its on-screen
 * controls: the play/pause check boxes, the seek bar, the rate, quality and subtitle spinners, the
 * chapter popup, the lock and the portrait and landscape layouts. Timed work runs through
 * playHandler. Message 106 keeps the seek bar and captions in step, 104 auto-hides the controls,
 * 107/117 switch the source, and 114 installs a downloaded subtitle file. Player callbacks and
 * user input share currentPosition, mDragging, isSeeking and isPlayerBuffEnd, which gate the
 * progress loop and the reports sent to HeartBeatListener. The constructor must finish its init
 * steps before setters such as setLiveUrl or setTrackStr are called.
 */
package com.peldavan.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.ListPopupWindow;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mediaplayer.bean.HeartBeatBeanPlayer;
import com.peldavan.mediaplayer.bean.TrackBean;
import com.peldavan.mediaplayer.view.DefaultToast;
import com.peldavan.mediaplayer.view.PointSeekBar;
import com.peldavan.mediaplayer.view.TextProgressBar;
import com.peldavan.mediaplayer.xtcore.PreferenceUtils;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import log.loghandler.Log;

import xtcore.utils.CustomTimer;
import xtcore.utils.SystemUtils;

/**
 * 视频播放器功能实现
 */
public class BaseVideoPlayer implements View.OnClickListener, View.OnTouchListener, VideoGestureListener.OnActionUpListener, VideoGestureListener.OnSeekBarListener, VideoPlayerInterf {
    /**
     * Value of fromValue that marks playback of a downloaded file. It hides the chapters,
     * download, full-screen and prev/next controls, and selects the offline wording of the
     * bad-video toast.
     */
    public static final int DOWNLOADEDADAPTER = 900;
    /**
     * Message code that makes playHandler send a play or pause heartbeat. It is sent when
     * buffering ends and the player has to start, and when the big switch changes on a prepared,
     * buffered video.
     */
    private final int VIDEO_PLAY_PREPARED = 100001;
    /**
     * Loaded from the "play_rate" preference in initConfig, and applied to the player in
     * onPrepared and on every rate-spinner change.
     */
    private float playbackRate = 1.0f;              //播放速率

    /**
     * Vitamio player received in onPrepared. It is null until the first prepare, so every use of
     * it for duration, speed or reset checks for null first.
     */
    private io.vov.vitamio.MediaPlayer vMediaPlayer = null;
    private android.media.MediaPlayer mediaPlayer = null;
    private MediaPlayer mMediaPlayer;

    private VideoPopupWindow windowChapters;                        //章节选择弹出框
    private Activity parentActivity;
    private RelativeLayout layout;                    //顶层的Layout布局

    private VideoView vitamioPlayer;

    private RelativeLayout playerLayout;                            //视频播放Layout布局

    private RelativeLayout topLayout;                  //视频播放屏幕上边Layout布局
    private ImageView ivBack;                                //视频播放屏幕上边左边返回键
    private ImageView ivChapters;                        //视频播放屏幕上边左边章节键
    private TextView tvTitle;                                //视频播放屏幕上边中间标题
    private Spinner spQuality;                               //视频播放屏幕上边画质选择
    private Spinner spRate;                                  //视频播放屏幕上边倍率选择
    private Spinner spTrack;                                 //视频播放屏幕上边轨道选择
    private RelativeLayout onlive_pre_layout;
    private boolean isLandscape = false;      //是否横屏

    private RelativeLayout bottomLayout;          //视频播放屏幕下边Layout布局
    private ImageView ivVideoLock;                   //视频播放屏幕下边右边上锁按钮
    private ImageView ivPrev;                                //视频播放屏幕下边左边切换上一个视频按钮
    private ImageView ivNext;                                //视频播放屏幕下边左边切换下一个视频按钮
    private ImageView ivFullScreen;                          //视屏播放屏幕下边左边全屏按钮
    private PointSeekBar seekBar;                      //视频播放屏幕下边进度条
    private CheckBox switcher;                       //视频播放屏幕下边播放暂停键
    private TextView ivQuiz;                         //视频播放屏幕下边用于提问跳转的按钮
    private ImageView ivDownload;                            //视屏播放屏幕下边下载按钮
    private TextView tvTotalAAA;                          //视高播放屏幕下边总长度
    private TextView tvTotalVertical;                          //视高播放屏幕下边总长度
    private TextView tvPast;                          //视高播放屏幕下边已放过的长度
    private TextView tvSeperator;                     //视高播放屏幕下边总长度与已放过的长度间的分隔符
    private LinearLayout seekBarLayout;               //视频播放屏幕下边进度条Layout

    private ImageView ivFullScreenSmall;              //视屏播放屏幕下边全屏按钮
    private CheckBox switcherSmall;                  //视频播放屏幕下边小播放暂停键
    private CheckBox switchPauseVertical;
    private TextView tvPastVertical;                          //视高播放屏幕下边已放过的长度
    private boolean isSeekBarLayoutVisible = true;    //视频播放屏幕下边进度条Layout是否显示

    private RelativeLayout centerLayout;          //视频播放屏幕的由于进度条拖动而改变时间的Layout
    private ProgressBar ivCenterProgress;            //视频播放屏幕的由于进度条拖动时的进度条
    private ImageView ivCenter;                      //视频播放屏幕的由于进度条拖动而向后或向前的图片状态
    private TextView tvCenter;                            //视频播放屏幕的由于进度条拖动的时间的改变
    private TextProgressBar prgCenterBuffer;             //视频播放屏幕中间的缓冲进度
    private TextProgressBar prgCenterBufferSmall;        //视频播放屏幕左下角点播暂停时的缓冲进度

    private TextView tvErrorHint;                     //视频播放屏幕下边错误提示

    private VideoGestureListener gesture;                //视频播放屏幕是Swipe手势的监听

    private Chronometer timer;

    /**
     * Quality code: 10 pairs with the first quality spinner entry and the quality10 URL, 20 with
     * the second entry and quality20. The quality listener compares against it to decide whether
     * to restart.
     */
    private int currentQuality = 10;
    private TextView tvCaption;//字幕组件

    private boolean isHighQuality = false;
    private CustomTimer customTimer;
    private OnPlayerListener listener;
    private String courseId;

    private Timer mTimerHeartBeat;
    private TimerTask mTimerTaskHeartBeat;

    /**
     * Compared against DOWNLOADEDADAPTER during init, to hide controls, and in message 120, to
     * pick the toast text.
     */
    private int fromValue = 0;
    /**
     * True between ACTION_DOWN and ACTION_UP on the root layout. While it is set, swipe seeks only
     * move the UI, and the real seekTo waits for the finger to lift.
     */
    private boolean isStillOnTouch = false;

    /**
     * Simulated buffer percentage stepped by PROGRESS_WHAT messages and held at 99 at most, so the
     * bar never shows complete.
     */
    int bufferProgress = 0;

    /**
     * Handler bound to the looper of the constructing thread. Every message code used in this
     * class is handled here, and onPageClose clears its whole queue.
     */
    private Handler playHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case VIDEO_PLAY_PREPARED:
                    // Reports "play" while the player runs and "pause" otherwise. The two-argument
                    // clickHeartBeatListener drops the pause report while the duration is still 0
                    // or less.
                    clickHeartBeatListener(vitamioPlayer.isPlaying(), "pause");
                    break;
                // Auto-hide timeout posted by setOnActionUpVisible or by the end of a seek-bar
                // drag. It is skipped while the chapter popup is showing.
                case 104:
                    if (!windowChapters.isShow()) {
                        setLayoutVisible(View.GONE);
                        if (listener != null) {
                            listener.onTouchUIChange(View.GONE);
                        }
                    }
                    break;
                case 106:
                    // Progress loop: it reposts itself with no delay, so it runs on every pass of
                    // the main looper. It stops once a drag or seek sets mDragging or isSeeking,
                    // and onSeekComplete or buffering end restarts it.
                    if (!mDragging && !isSeeking) {
                        setPlayerProgress();
                        removeMessages(106);
                        sendEmptyMessage(106);
                    }
                    break;
                // Source switch: the URL in msg.obj becomes currentUrl, and the player resumes or
                // stays paused according to the big switch.
                case 107:
                case 117:
                    currentUrl = msg.obj.toString();
                    tvErrorHint.setVisibility(View.GONE);
                    isPlayHalf = false;
                    try {
                        vitamioPlayer.setVideoURI(Uri.parse(msg.obj.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Marks the view as not prepared, so heartbeats and setVideoLayout wait for
                    // the new source's onPrepared.
                    viewComplete = false;
                    if (switcher.isChecked()) {
                        vitamioPlayer.start();
                        sendEmptyMessage(106);
                    } else {
                        vitamioPlayer.pause();
                    }
                    break;

                // Load failure: shows the tap-to-retry hint and hides both buffer bars.
                case 113:
                    tvErrorHint.setVisibility(View.VISIBLE);
                    setBufferVisible(false);
                    break;
                // Subtitle file ready: msg.obj carries the file path (as item id) and the
                // language, both passed on to setSubTrack.
                case 114:
                    VideoUtils.MsgBodyModel tempSrt = (VideoUtils.MsgBodyModel) msg.obj;
                    setSubTrack(tempSrt.getItemId(), 114, tempSrt.getLangage());
                    break;
                // Arrives one second after the last recognized gesture and hides the seek overlay.
                // If the player is still buffering, the overlay is swapped for the buffer bar.
                case 111:
                    centerLayout.setVisibility(View.GONE);
                    if (vitamioPlayer.isBuffering()) {
                        ivCenter.setVisibility(View.GONE);
                        ivCenterProgress.setVisibility(View.GONE);
                        tvCenter.setVisibility(View.GONE);
                        setBufferVisible(true);
                    }
                    break;

                // Bad-video toast, worded for offline or online playback depending on fromValue.
                case 120:
                    if (fromValue == DOWNLOADEDADAPTER) {
                        DefaultToast.makeText(parentActivity, R.string.local_video_bad_stop, Toast.LENGTH_SHORT).show();
                    } else {
                        DefaultToast.makeText(parentActivity, R.string.local_video_bad_online, Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Simulated buffering: each tick raises bufferProgress by one, caps it at 99,
                // pushes it to the large bar and schedules the next tick.
                case PROGRESS_WHAT: {
                    bufferProgress++;
                    bufferProgress += (100 - bufferProgress) / (100);
                    if (bufferProgress > 98) {
                        bufferProgress = 99;
                    }
                    prgCenterBuffer.setProgress(bufferProgress);
                    removeMessages(PROGRESS_WHAT);
                    if (bufferProgress > 20)
                        sendEmptyMessageDelayed(PROGRESS_WHAT, 300);
                    else if (bufferProgress > 30)
                        sendEmptyMessageDelayed(PROGRESS_WHAT, 400);
                    else if (bufferProgress > 50)
                        sendEmptyMessageDelayed(PROGRESS_WHAT, 600);
                    else if (bufferProgress > 70)
                        sendEmptyMessageDelayed(PROGRESS_WHAT, 800);
                    else if (bufferProgress > 80)
                        sendEmptyMessageDelayed(PROGRESS_WHAT, 1000);
                    else if (bufferProgress > 85)
                        sendEmptyMessageDelayed(PROGRESS_WHAT, 1400);
                    else if (bufferProgress > 90)
                        sendEmptyMessageDelayed(PROGRESS_WHAT, 1600);
                    else
                        sendEmptyMessageDelayed(PROGRESS_WHAT, 200);
                    break;
                }
            }
        }
    };

    /**
     * Set by onPrepared and cleared by a source switch or resetHeartBeat. Heartbeats and the
     * re-layout in setLandscape/setPortrait only act while it is true.
     */
    private boolean viewComplete;                   //播放页面刚准备就绪
    /**
     * Set when Vitamio reports buffering end. It is cleared when a seek-bar drag starts or when
     * setDataSource(list, params) runs. Timed heartbeats and play/pause heartbeats require it.
     */
    private boolean isPlayerBuffEnd;//视频缓冲完成
    private boolean isLocked = false;               //是否上锁
    /**
     * Duration in ms from onPrepared. It is -1 before the first prepare and 0 after
     * resetHeartBeat.
     */
    private long video_length = -1;
    /**
     * Filled only by setDataSource(String). setVideoState drives the player directly only when
     * this list holds an entry.
     */
    private List<VideoBaseBean> videoList = new ArrayList<>();
    private long seek_start = 0;
    private long seek_end = 0;
    private boolean isPlayHalf = false;
    /**
     * Playback position in ms, shared by the progress loop, the seek bar, swipe seeks and
     * onPrepared. onPrepared seeks to it when it is positive, which resumes a stored position.
     */
    private long currentPosition = 0;
    /**
     * Set by each swipe-seek step and cleared one second after a seek completes. The progress loop
     * stays stopped while it is set.
     */
    private boolean isSeeking;                   //是否在滑动

    /**
     * Parsed subtitles keyed by language. setSubTrack fills it, and the track spinner reads it
     * when its selection changes.
     */
    private Map<String, SrtObject> stringSrtObjectMap = new HashMap<>();

    /**
     * Message code of the simulated buffer tick handled in playHandler.
     */
    private static final int PROGRESS_WHAT = 199;

    //五秒定时器
    private int heartBeatLength = 5;
    /**
     * One report object reused for every heartbeat. Each send overwrites its fields, so a listener
     * holding the reference sees later values.
     */
    private HeartBeatBeanPlayer mHeartBeatBeanPlayer = new HeartBeatBeanPlayer();
    /**
     * Largest gap in ms between two up events that isConsideredDoubleTap accepts.
     */
    private long DOUBLE_TAP_TIMEOUT = 500;
    private MotionEvent mPreviousUpEvent;
    private MotionEvent mCurrentUpEvent;
    private HeartBeatListener heartBeatListener;
    private OutPreparedListener outPreparedListener;

    private int lastMediaWhat = 0;
    private boolean isFirstOnInfo = false;
    private String itemID;
    //手势拖动进度中
    boolean isGestureSeeking;
    /**
     * Duration used by swipe seeks, refreshed from vMediaPlayer at every step once the player is
     * prepared.
     */
    private long totalVideoLength = -1;
    /**
     * Set by a swipe-seek step, so that the finger-up branch of onTouch calls onSeekTo(0) to
     * perform the deferred seek.
     */
    private boolean shouldJumpToPositionWhenUp = false;
    private double startLocationForGesture = 0;
    private boolean isGesture = false;
    private String startVideoId = "";

    public void setHeartBeatListener(HeartBeatListener heartBeatListener) {
        this.heartBeatListener = heartBeatListener;
    }

    public void setOutPreparedListener(OutPreparedListener outPreparedListener) {
        this.outPreparedListener = outPreparedListener;
    }

    public float getPlaybackRate() {
        return playbackRate;
    }

    /**
     * Builds the heartbeat timer. Each time CustomTimer calls onCompleted, it reports "heartbeat",
     * but only while the player is playing, the big switch is on and buffering has ended.
     */
    private CustomTimer addTimer(final Activity activity) {
        final CustomTimer timer = new CustomTimer();
        timer.setOnTimerListener(new CustomTimer.TimerListener() {
            @Override
            public void onCompleted() {
                if (vitamioPlayer.isPlaying() && isAutoPlaying() && isPlayerBuffEnd) {
                    clickHeartBeatListener("heartbeat");
                }
            }
        });

        return timer;

    }

    /**
     * Starts the heartbeat timer, then builds the views in a fixed order because later steps use
     * earlier ones. initTopLayout creates the spinners and windowChapters, and initCenterLayout
     * creates gesture. setPortrait and the player listeners need both.
     */
    public BaseVideoPlayer(Activity activity, RelativeLayout layout, String courseId) {
        customTimer = addTimer(activity);
        customTimer.beginRun();
        this.courseId = courseId;
        parentActivity = activity;
        this.layout = layout;
        initPlayerLayout();
        initTopLayout();
        initBottomLayout();
        initCenterLayout();
        initListener();
        initLogData();
        setPortrait();
        setVitamioVideoPlayerListener();
        tvCaption.setVisibility(View.GONE);

    }

    /**
     * Creates the Vitamio VideoView in code and centers it in the video container at full height.
     * Every other view comes from the supplied layout.
     */
    private void initPlayerLayout() {
        playerLayout = (RelativeLayout) layout.findViewById(R.id.layout_videoplayer_videolayout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        Vitamio.isInitialized(parentActivity);
        vitamioPlayer = new VideoView(parentActivity);
        playerLayout.addView(vitamioPlayer, lp);
    }

    private void initTopLayout() {
        topLayout = (RelativeLayout) layout.findViewById(R.id.layout_videoplayer_toplayout);
        onlive_pre_layout = (RelativeLayout) layout.findViewById(R.id.onlive_pre_layout);
        ivBack = (ImageView) layout.findViewById(R.id.layout_videoplayer_back);
        ivChapters = (ImageView) layout.findViewById(R.id.layout_videoplayer_chapters);
        tvTitle = (TextView) layout.findViewById(R.id.layout_videoplayer_title);
        spQuality = (Spinner) layout.findViewById(R.id.layout_videoplayer_quality);
        // Restores the last quality choice. The spinner position and currentQuality must agree,
        // because the quality listener restarts playback only when they differ.
        isHighQuality = PreferenceUtils.getPrefBoolean(parentActivity, "quality", false);
        if (isHighQuality) {
            spQuality.setSelection(1);
            currentQuality = 20;
        } else {
            spQuality.setSelection(0);
            currentQuality = 10;
        }
        spRate = (Spinner) layout.findViewById(R.id.layout_videoplayer_playrate);
        spTrack = (Spinner) layout.findViewById(R.id.layout_videoplayer_track);

        setSpinnerOffset();
        initAdapter();
        // The chapter popup is anchored to the chapters button.
        windowChapters = new VideoPopupWindow(parentActivity, ivChapters);
        if (fromValue == DOWNLOADEDADAPTER) {
            ivChapters.setVisibility(View.INVISIBLE);
        }
    }


    private void initBottomLayout() {
        bottomLayout = (RelativeLayout) layout.findViewById(R.id.layout_videoplayer_bottomlayout);
        ivVideoLock = (ImageView) layout.findViewById(R.id.layout_videoplayer_lock);
        ivPrev = (ImageView) layout.findViewById(R.id.layout_videoplayer_prev);
        ivNext = (ImageView) layout.findViewById(R.id.layout_videoplayer_next);
        ivFullScreen = (ImageView) layout.findViewById(R.id.layout_videoplayer_fullscreen);
        seekBar = (PointSeekBar) layout.findViewById(R.id.layout_videoplayer_seekbar);
        switcher = (CheckBox) layout.findViewById(R.id.layout_videoplayer_switch);
        ivQuiz = (TextView) layout.findViewById(R.id.layout_videoplayer_quiz);
        ivDownload = (ImageView) layout.findViewById(R.id.layout_videoplayer_download);
        tvTotalAAA = (TextView) layout.findViewById(R.id.layout_videoplayer_total);
        tvTotalVertical = (TextView) layout.findViewById(R.id.layout_videoplayer_total_vertical);
        tvPast = (TextView) layout.findViewById(R.id.layout_videoplayer_current);
        tvSeperator = (TextView) layout.findViewById(R.id.layout_videoplayer_text_seperator);
        seekBarLayout = (LinearLayout) layout.findViewById(R.id.layout_videoplayer_seekbarlayout);

        ivFullScreenSmall = (ImageView) layout.findViewById(R.id.layout_videoplayer_landscreen);
        switcherSmall = (CheckBox) layout.findViewById(R.id.layout_videoplayer_switch_landscreen);
        switchPauseVertical = (CheckBox) layout.findViewById(R.id.layout_videoplayer_switch_vertical);
        tvPastVertical = (TextView) layout.findViewById(R.id.layout_videoplayer_current_vertical);

        tvCaption = (TextView) layout.findViewById(R.id.layout_videoplayer_caption);

        if (fromValue == DOWNLOADEDADAPTER) {
            ivDownload.setVisibility(View.INVISIBLE);
            ivFullScreen.setVisibility(View.INVISIBLE);
            ivFullScreenSmall.setVisibility(View.INVISIBLE);
            setViewHide(ivNext);
            setViewHide(ivPrev);
        }
    }

    private void initCenterLayout() {
        centerLayout = (RelativeLayout) layout.findViewById(R.id.layout_videoplayer_centerlayout);
        ivCenterProgress = (ProgressBar) layout.findViewById(R.id.layout_videoplayer_centerprogress);
        ivCenter = (ImageView) layout.findViewById(R.id.layout_videoplayer_centerimg);
        tvCenter = (TextView) layout.findViewById(R.id.layout_videoplayer_centertv);
        prgCenterBuffer = (TextProgressBar) layout.findViewById(R.id.layout_videoplayer_center_bufferprg);
        prgCenterBufferSmall = (TextProgressBar) layout.findViewById(R.id.layout_videoplayer_center_bufferprg_small);
        prgCenterBuffer.setVisibility(View.GONE);
        prgCenterBufferSmall.setVisibility(View.GONE);
        AudioManager audioManager = (AudioManager) parentActivity.getSystemService(parentActivity.AUDIO_SERVICE);
        gesture = new VideoGestureListener(parentActivity, audioManager, centerLayout);
        gesture.setOnActionUpListener(this);
        gesture.setOnSeekBarListener(this);
        centerLayout.setVisibility(View.GONE);

        tvErrorHint = (TextView) layout.findViewById(R.id.layout_videoplayer_error_hint);
        tvErrorHint.setText(Html.fromHtml("<p>&gt;_&lt;加载失败，请<font color=\"purple\"><u>点击重试</u></font></p>"));
        tvErrorHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvErrorHint.setVisibility(View.GONE);
    }

    /**
     * Swaps the center overlay between the seek readout and the large buffer bar; true shows only
     * the buffer bar.
     */
    private void setCenterVisible(boolean isBuffer) {
        if (isBuffer) {
            ivCenter.setVisibility(View.GONE);
            ivCenterProgress.setVisibility(View.GONE);
            tvCenter.setVisibility(View.GONE);
            prgCenterBuffer.setVisibility(View.VISIBLE);
        } else {
            ivCenter.setVisibility(View.VISIBLE);
            ivCenterProgress.setVisibility(View.VISIBLE);
            tvCenter.setVisibility(View.VISIBLE);
            prgCenterBuffer.setVisibility(View.GONE);
        }
    }

    private VideoSpinnerArrayAdapter playRateAdapter;
    private VideoSpinnerArrayAdapter qualityAdapter;
    private VideoTrackArrayAdapter trackAdapter;
    private int[] playbackRateValues;

    private void initAdapter() {
        // Rate values are integers scaled by 100 and are divided by 100.0f wherever a rate is
        // needed.
        playbackRateValues = parentActivity.getResources().getIntArray(R.array.video_playrate_value);
        playRateAdapter = new VideoSpinnerArrayAdapter(parentActivity,
                parentActivity.getResources().getStringArray(R.array.video_playrate), R.id.text1);
        // Highlights the second rate entry, the same index initConfig falls back to when nothing
        // matches.
        playRateAdapter.setItemSelectPosition(1);
        qualityAdapter = new VideoSpinnerArrayAdapter(parentActivity,
                parentActivity.getResources().getStringArray(R.array.video_quality), R.id.text1);
        if (currentQuality == 10) {
            qualityAdapter.setItemSelectPosition(0);
        } else {
            qualityAdapter.setItemSelectPosition(1);
        }
        spRate.setAdapter(playRateAdapter);
        spQuality.setAdapter(qualityAdapter);
        spQuality.setSelection(currentQuality == 10 ? 0 : 1);
        // Runs after the rate adapter is attached, so spRate.setSelection can pick the stored
        // rate.
        initConfig();

    }

    /**
     * 是否处于播放状态（播放暂停键是否选中）
     */
    @Override
    public boolean isAutoPlaying() {
        return (switcher.isChecked());
    }

    @Override
    public void setAutoPlaying(boolean play) {
        // Sets only the two small switches. Their listeners call setSwitchPause, which starts or
        // pauses the player and copies the state to the big switch.
        switcherSmall.setChecked(play);
        switchPauseVertical.setChecked(play);
        isAutoPlayHeartBeat = true;
    }

    /**
     * Maps the stored rate to a spinner index by comparing it with each value/100, falling back to
     * index 1 when nothing matches. For example, a stored 1.5f matches an array entry of 150. The
     * rate is then rewritten from the array, so the preference and the spinner agree.
     */
    private void initConfig() {
        playbackRate = PreferenceUtils.getPrefFloat(parentActivity, "play_rate", 1.0f);
        int index = 1;
        for (int i = 0; i < playbackRateValues.length; i++) {
            if (playbackRate == playbackRateValues[i] / 100.0f) {
                index = i;
                break;
            }
        }
        playbackRate = playbackRateValues[index] / 100.0f;
        PreferenceUtils.setPrefFloat(parentActivity, "play_rate", playbackRate);
        spRate.setSelection(index);
    }

    /**
     * Every button routes to onClick below. Touches anywhere on the root layout go to onTouch,
     * which handles taps, double taps and swipes.
     */
    private void initListener() {
        ivFullScreenSmall.setOnClickListener(this);
        ivFullScreen.setOnClickListener(this);
        ivChapters.setOnClickListener(this);
        ivVideoLock.setOnClickListener(this);
        ivQuiz.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        layout.setOnTouchListener(this);
        tvErrorHint.setOnClickListener(this);
        onlive_pre_layout.setOnClickListener(this);
    }

    @Override
    @Deprecated
    public void setNevagationList(List nevagationList) {
        // Loads the list with position 0 highlighted and an empty title. No item-click handler is
        // attached here.
        windowChapters.chaptersAdapter.setListData(nevagationList, 0);
        windowChapters.chaptersAdapter.notifyDataSetChanged();
        windowChapters.titleView.setText("");
    }


    /**
     * Fills the chapter popup. Tapping an item asks the listener to switch to it and moves the
     * highlight, but only when a listener is set.
     */
    public void setNevagationList(List<CourseSequentialsBean.ItemsBeanX> nevagationList, String title, int pos) {
        windowChapters.chaptersAdapter.setListData(nevagationList, pos);
        windowChapters.chaptersAdapter.notifyDataSetChanged();
        windowChapters.titleView.setText(title);
        windowChapters.chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.changeVideoList(0, position);
                    windowChapters.chaptersAdapter.setCurrentPosition(position);
                    windowChapters.chaptersAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Moves the chapter highlight without notifying the listener.
     */
    public void setNevagationPosition(int position) {
        windowChapters.chaptersAdapter.setCurrentPosition(position);
        windowChapters.chaptersAdapter.notifyDataSetChanged();
    }


    /**
     * Switches to the full-screen control set. It hides the portrait-only switch, times and
     * full-screen button, pads the seek bar above the bottom bar, starts with the controls hidden
     * and turns on swipe gestures. A visible small buffer bar is swapped for the large one.
     */
    @Override
    public void setLandscape() {
        if (vitamioPlayer != null) {
            // Re-layout waits for onPrepared through viewComplete, since it reads the video's
            // aspect ratio.
            if (viewComplete)
                vitamioPlayer.setVideoLayout(1, vitamioPlayer.getVideoAspectRatio());
        }

        switchPauseVertical.setVisibility(View.GONE);
        tvTotalVertical.setVisibility(View.GONE);
        tvPastVertical.setVisibility(View.GONE);
        switcherSmall.setVisibility(View.GONE);
        ivFullScreenSmall.setVisibility(View.GONE);

        seekBarLayout.setPadding(0, 0, 0, PlayerUtils.dip2px(parentActivity, 47f));
        seekBarLayout.setBackgroundResource(R.drawable.videoplayer_alpha_background);
        seekBarLayout.setVisibility(View.GONE);
        isSeekBarLayoutVisible = false;

        isLandscape = true;
        gesture.setNeedGesture(true);

        if (prgCenterBufferSmall.getVisibility() == View.VISIBLE) {
            prgCenterBuffer.setVisibility(View.VISIBLE);
            prgCenterBufferSmall.setVisibility(View.GONE);
        }
        tvErrorHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvCaption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

    }

    /**
     * Hides the full-screen button and the quality spinner. Neither setLandscape nor setPortrait
     * shows them again.
     */
    public void setLandscapeVisibleGone() {
        ivFullScreen.setVisibility(View.GONE);
        spQuality.setVisibility(View.GONE);
    }

    /**
     * Counterpart of setLandscape for the embedded view. It shows the small switch, times and
     * full-screen button, hides the top and bottom bars, disables gestures, moves a visible large
     * buffer bar to the small one and closes the chapter popup.
     */
    @Override
    public void setPortrait() {
        if (vitamioPlayer != null) {
            if (viewComplete)
                vitamioPlayer.setVideoLayout(1, vitamioPlayer.getVideoAspectRatio());
        }
        if (isSeekBarLayoutVisible) {
            switchPauseVertical.setVisibility(View.GONE);
        } else {
            switchPauseVertical.setVisibility(View.GONE);
        }
        ivVideoLock.setVisibility(View.GONE);

        tvTotalVertical.setVisibility(View.VISIBLE);
        tvPastVertical.setVisibility(View.VISIBLE);
        switcherSmall.setVisibility(View.VISIBLE);
        ivFullScreenSmall.setVisibility(View.VISIBLE);

        bottomLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        seekBarLayout.setPadding(0, 0, 0, 0);
        seekBarLayout.setBackgroundResource(R.drawable.videoplayer_bottom_layout_background);

        isLandscape = false;
        gesture.setNeedGesture(false);

        if (prgCenterBuffer.getVisibility() == View.VISIBLE) {
            prgCenterBuffer.setVisibility(View.GONE);
            prgCenterBufferSmall.setVisibility(View.VISIBLE);
        }
        tvErrorHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvCaption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        if (windowChapters != null) windowChapters.dismiss();
    }

    /**
     * 随机生成一个六位数，目前用于PageID
     */
    public static String getCode() {
        // With Math.random() in [0,1), (r*9+1)*100000 lies in [100000, 1000000), so the cast
        // yields 100000 to 999999. For example, r = 0.5 gives 550000.
        int codeHeader;
        codeHeader = (int) ((Math.random() * 9 + 1) * 100000);
        return codeHeader + "";
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.listener = listener;
    }


    /**
     * Hides the seek-bar layout if it is shown, without touching isSeekBarLayoutVisible or the top
     * and bottom bars.
     */
    public void hideStatusBar() {
        if (seekBarLayout != null && seekBarLayout.getVisibility() == View.VISIBLE) {
            seekBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The full-screen and landscape buttons both ask the listener to resize, and back does the
        // same.
        if (id == R.id.layout_videoplayer_fullscreen || id == R.id.layout_videoplayer_landscreen) {
            if (listener != null) {
                listener.resize();
            }
        } else if (id == R.id.layout_videoplayer_back) {
            if (listener != null) {
                listener.resize();
            }
        } else if (id == R.id.layout_videoplayer_chapters) {
            if (listener != null) {
                bottomLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.GONE);
                hideSpinnerDrop(spQuality);
                hideSpinnerDrop(spRate);
                hideSpinnerDrop(spTrack);
                isSeekBarLayoutVisible = false;
                listener.changeItemList();
                mHeartBeatBeanPlayer.setPageID(getCode());
            }
        } else if (id == R.id.layout_videoplayer_download) {
            if (listener != null) {
                listener.download();
            }
        } else if (id == R.id.layout_videoplayer_quiz) {
            if (listener != null) {
                listener.quizQuestion(layout);
            }
        } else if (id == R.id.layout_videoplayer_next) {
            if (listener != null) {
                listener.findNext();
            }
        } else if (id == R.id.layout_videoplayer_prev) {
            if (listener != null) {
                listener.findPre();
            }
        } else if (id == R.id.layout_videoplayer_error_hint) {
            if (playVideoRefresh != null)
                playVideoRefresh.videoRefresh();
        } else if (id == R.id.layout_videoplayer_lock) {
            if (isLocked) {
                isLocked = false;
                gesture.setNeedGesture(true);
                ivVideoLock.setImageResource(R.drawable.ic_video_unlock);
            } else {
                isLocked = true;
                gesture.setNeedGesture(false);
                ivVideoLock.setImageResource(R.drawable.ic_video_lock);
                bottomLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.GONE);
                hideSpinnerDrop(spQuality);
                hideSpinnerDrop(spRate);
                hideSpinnerDrop(spTrack);
                isSeekBarLayoutVisible = false;
            }
        } else if (id == R.id.onlive_pre_layout) {
        }
    }

    /**
     * 计时器
     */
    private void timer() {
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
    }

    public long getVideo_length() {
        return video_length;
    }

    public long getSeek_start() {
        return seek_start;
    }

    public long getSeek_end() {
        return seek_end;
    }

    /**
     * Handles one step of a horizontal swipe. The step moves currentPosition by
     * duration*seekDistance/4000 ms, clamped to [0, duration]; for example, a 600000 ms video and
     * a seekDistance of 100 move it 15000 ms. While the finger is down only the overlay, seek bar
     * and time change. On lift, onTouch calls onSeekTo(0), which adds nothing and seeks to the
     * accumulated position.
     */
    @Override
    public void onSeekTo(int seekDistance) {
        // Online video cannot be dragged until setLiveUrl allows it or a playback completes; the
        // toast says so.
        if (!isDragProgress && !isFromDownload) {
            showNormalToast();
            return;
        }
        isSeeking = true;
        isGestureSeeking = true;
        shouldJumpToPositionWhenUp = true;

        if (vMediaPlayer != null) {
            totalVideoLength = vMediaPlayer.getDuration();
        }
        // The arithmetic is done in long, so the quotient is truncated before it becomes a double.
        double dis = totalVideoLength * seekDistance / 4000;
        if (Math.abs(dis) >= 0) {
            // Stops the progress loop so the player's position does not overwrite the swipe
            // target.
            playHandler.removeMessages(106);
            centerLayout.setVisibility(View.VISIBLE);
            if (prgCenterBuffer.getVisibility() == View.VISIBLE) {
                prgCenterBuffer.setVisibility(View.GONE);
            }
            if (dis > 0) {
                ivCenter.setImageResource(R.drawable.ic_videoplayer_forward);
            } else if (dis == 0) {
            } else {
                ivCenter.setImageResource(R.drawable.ic_videoplayer_back);
            }
            ivCenterProgress.setVisibility(View.INVISIBLE);
            currentPosition += dis;
            currentPosition = (currentPosition < 0) ? 0
                    : ((currentPosition > totalVideoLength) ? totalVideoLength
                    : currentPosition);
            if (!isStillOnTouch) {
                vitamioPlayer.seekTo(currentPosition);
                if (heartBeatListener != null) {
                    mHeartBeatBeanPlayer.setEventType("seeking");
                    mHeartBeatBeanPlayer.setSeekEnd(currentPosition + "");
                    mHeartBeatBeanPlayer.setVideoPosition(currentPosition + "");
                    mHeartBeatBeanPlayer.setCourseId(courseId);
                    mHeartBeatBeanPlayer.setVideoId(getItemID() + "");
                    seek_end = currentPosition;
                    heartBeatListener.heartBeat(mHeartBeatBeanPlayer);
                }
            }
            seekBar.setProgress((int) currentPosition);
            tvPast.setText(VideoUtils.getFormatTime(currentPosition));
            tvCenter.setText(VideoUtils.getFormatTime(currentPosition) + "/" + VideoUtils.getFormatTime((totalVideoLength)));
            ivCenter.setVisibility(View.VISIBLE);
            tvCenter.setVisibility(View.VISIBLE);

            // The 106 sent next is ignored while isSeeking is set. The loop resumes one second
            // after onSeekComplete.
            isGestureSeeking = false;
            playHandler.sendEmptyMessage(106);
        }
    }

    /**
     * Tap handler from the gesture listener. In portrait or in unlocked landscape it toggles the
     * controls. When locked in landscape it only toggles the lock icon, so the user can reach it
     * to unlock.
     */
    @Override
    public void setOnActionUp() {
        if (!isLandscape) {
            ivVideoLock.setVisibility(View.GONE);
            setOnActionUpVisible();
        } else {
            if (isLocked) {
                if (ivVideoLock.getVisibility() == View.VISIBLE) {
                    ivVideoLock.setVisibility(View.GONE);
                } else {
                    ivVideoLock.setVisibility(View.VISIBLE);
                }
            } else {
                setOnActionUpVisible();
            }
        }
    }

    /**
     * Hides visible controls; otherwise shows them and schedules auto-hide after 2500 ms. Nothing
     * is shown while a buffer bar is up.
     */
    private void setOnActionUpVisible() {
        if (seekBarLayout.getVisibility() == View.VISIBLE) {
            setLayoutVisible(View.GONE);
            isSeekBarLayoutVisible = false;
            if (listener != null) {
                listener.onTouchUIChange(View.GONE);
            }
        } else if (!isLoading()) {
            setLayoutVisible(View.VISIBLE);
            isSeekBarLayoutVisible = true;
            if (listener != null) {
                listener.onTouchUIChange(View.VISIBLE);
            }

            // Removing first makes repeated taps restart the 2500 ms countdown instead of stacking
            // timeouts.
            playHandler.removeMessages(104);
            playHandler.sendEmptyMessageDelayed(104, 2500);
        }
    }

    /**
     * In landscape it shows or hides the top, bottom and seek bars plus the lock icon, closing
     * spinner drop-downs when hiding. In portrait only the seek bar changes, and the chapter popup
     * is dismissed either way.
     */
    @Override
    public void setLayoutVisible(int visible) {
        if (isLandscape) {
            bottomLayout.setVisibility(visible);
            topLayout.setVisibility(visible);
            seekBarLayout.setVisibility(visible);
            if (visible == View.GONE) {
                hideSpinnerDrop(spQuality);
                hideSpinnerDrop(spRate);
                hideSpinnerDrop(spTrack);
            }
            ivVideoLock.setVisibility(visible);
        } else {
            ivVideoLock.setVisibility(View.GONE);
            seekBarLayout.setVisibility(visible);
            windowChapters.dismiss();
            switchPauseVertical.setVisibility(View.GONE);
        }
        if (visible == View.VISIBLE) {
            isSeekBarLayoutVisible = true;
        } else {
            isSeekBarLayoutVisible = false;
        }
    }

    public void download() {

    }


    public long getCurrentPosition() {
        return currentPosition;
    }


    private void setVitamioVideoPlayerListener() {
        vitamioPlayer.setOnErrorListener(new io.vov.vitamio.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(io.vov.vitamio.MediaPlayer mp, int what, int extra) {
                // A failed load cancels any pending source switch and shows the retry hint.
                // Returning true marks the error as handled.
                playHandler.removeMessages(107);
                tvErrorHint.setVisibility(View.VISIBLE);

                PlayerUtils.getErrorToast(parentActivity, parentActivity.getString(R.string.videoplayer_error_hint_log));
                setBufferVisible(false);

                return true;
            }

        });
        vitamioPlayer.setOnCompletionListener(new io.vov.vitamio.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(io.vov.vitamio.MediaPlayer mp) {
                // Completion only takes effect with a listener set. It tells the listener, allows
                // dragging from then on and reports "videoend".
                if (listener != null) {
                    listener.videoFinish();
                    isDragProgress = true;
                    clickHeartBeatListener(false, "videoend");
                }
            }
        });

        vitamioPlayer.setOnSeekCompleteListener(new io.vov.vitamio.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(io.vov.vitamio.MediaPlayer arg0) {
                // mDragging and isSeeking are cleared only here (and the loop restarted), and only
                // when no finger is on the layout.
                if (!isStillOnTouch) {
                    // resume progress updates one second after the seek finishes
                    vitamioPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isSeeking = false;
                            mDragging = false;
                            if (!playHandler.hasMessages(106)) {
                                playHandler.sendEmptyMessage(106);
                            }
                        }
                    }, 1000);

                }
            }
        });

        vitamioPlayer.setOnInfoListener(new io.vov.vitamio.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(io.vov.vitamio.MediaPlayer mp, int what, int extra) {
                // A lagging video track switches the player to low video quality.
                if (what == io.vov.vitamio.MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
                    mp.setVideoQuality(io.vov.vitamio.MediaPlayer.VIDEOQUALITY_LOW);
                }
                // Buffering start pauses playback and shows the buffer bar. Buffering end hides
                // the bar, restarts the progress loop, marks buffering done and makes the player
                // match the big switch.
                if (what == io.vov.vitamio.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mp.pause();
                    setBufferVisible(true);
                    tvErrorHint.setVisibility(View.GONE);
                } else if (what == io.vov.vitamio.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    playHandler.sendEmptyMessage(106);
                    setBufferVisible(false);
                    isPlayerBuffEnd = true;
                    // Pauses if the switch is off and starts if it is on, so buffering never
                    // overrides the user's choice. A forced start is reported as "play".
                    if (vitamioPlayer.isPlaying() && !switcher.isChecked()) {
                        vitamioPlayer.pause();
                    }
                    if (!vitamioPlayer.isPlaying() && switcher.isChecked()) {
                        vitamioPlayer.start();
                        playHandler.sendEmptyMessage(VIDEO_PLAY_PREPARED);
                    }

                } else if (what == io.vov.vitamio.MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED) {
                    // Both bars take the player's buffer percentage; only one of them is visible
                    // at a time.
                    prgCenterBuffer.setProgress(vitamioPlayer.getBufferPercentage());
                    prgCenterBufferSmall.setProgress(vitamioPlayer.getBufferPercentage());
                }
                return true;
            }
        });

        vitamioPlayer.setOnBufferingUpdateListener(new io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(io.vov.vitamio.MediaPlayer mp, int percent) {
                prgCenterBuffer.setProgress(vitamioPlayer.getBufferPercentage());
                prgCenterBufferSmall.setProgress(vitamioPlayer.getBufferPercentage());
            }
        });

        vitamioPlayer.setOnPreparedListener(new io.vov.vitamio.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(io.vov.vitamio.MediaPlayer mp) {
                // Keeps the Vitamio player for speed, duration and reset calls. The rate is
                // reapplied on every prepare, so each new source plays at the chosen speed.
                vMediaPlayer = mp;
                mp.setPlaybackSpeed(playbackRate);

                // Resumes a position given by setLiveUrl or startVideo; 0 starts from the
                // beginning.
                if (currentPosition > 0) {
                    vMediaPlayer.seekTo(currentPosition);
                }
                viewComplete = true;
                long duration = mp.getDuration();
                video_length = duration;
                // Seek-bar units are milliseconds, so progress values equal positions; the
                // duration is cast to int for the bar.
                seekBar.setMax((int) duration);
                tvTotalAAA.setText(VideoUtils.getFormatTime(duration));
                tvTotalVertical.setText(VideoUtils.getFormatTime(duration));
                mHeartBeatBeanPlayer.setVideoLength(duration + "");
                mHeartBeatBeanPlayer.setVideoPosition(currentPosition + "");
            }
        });

        // A Spinner reports its current selection once after the adapter is laid out. That first
        // call applies the rate without saving it; later picks are saved to "play_rate".
        spRate.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                playbackRate = playbackRateValues[position] / 100.0f;
                if (initPlaybackRate) {
                    PreferenceUtils.setPrefFloat(parentActivity, "play_rate", playbackRate);
                } else {
                    initPlaybackRate = true;
                }
                if (vMediaPlayer != null) {
                    vMediaPlayer.setPlaybackSpeed(playbackRate);
                }
                playRateAdapter.setItemSelectPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setLayoutListener();
    }

    /**
     * Click listeners run after CompoundButton has already toggled and fired its checked listener.
     * For online video with no network, this unchecks all three switches again, which pauses the
     * player.
     */
    private void checkNoNetWork() {
        if (!isFromDownload && checkNoNetworkTips(parentActivity)) {
            switcher.setChecked(false);
            switcherSmall.setChecked(false);
            switchPauseVertical.setChecked(false);
        }
    }

    private void setLayoutListener() {
        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNoNetWork();
            }
        });

        switcherSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNoNetWork();
            }
        });

        switchPauseVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNoNetWork();
            }
        });
        // Drives the player, then mirrors its state to both small switches. CompoundButton fires a
        // checked listener only on a real change, so the mirrored setChecked calls, and
        // setSwitchPause setting the big switch back, stop after one round.
        switcher.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null && isChecked) {
                    listener.playBtnShow(switcher.isChecked());
                }
                if (isSmallSwitcherCheck) {
                    isBigSwitcherCheck = false;
                } else {
                    isBigSwitcherCheck = true;
                }
                if (isChecked) {
                    vitamioPlayer.start();
                } else {
                    vitamioPlayer.pause();
                }
                // Reports play or pause only once the video is prepared and buffered.
                if (isPlayerBuffEnd && viewComplete) {
                    playHandler.sendEmptyMessage(VIDEO_PLAY_PREPARED);
                }
                switcherSmall.setChecked(isChecked);
                switchPauseVertical.setChecked(isChecked);
            }
        });

        switcherSmall.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSwitchPause(isChecked);

            }
        });

        switchPauseVertical.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSwitchPause(isChecked);
            }
        });

        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            private int videoIndex = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // User moves outside a swipe: when dragging is blocked, the thumb snaps back to
                // currentPosition. Otherwise the old position becomes the seek start and
                // currentPosition follows the thumb.
                if (!isGestureSeeking && fromUser) {
                    if (!isDragProgress && !isFromDownload) {
                        seekBar.setProgress((int) currentPosition);
                        return;
                    }

                    mHeartBeatBeanPlayer.setSeekStart(currentPosition + "");
                    seek_start = currentPosition;
                    currentPosition = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // An allowed drag sets mDragging and clears isPlayerBuffEnd, which stops the
                // progress loop and timed heartbeats until the seek completes and buffering ends.
                // Pending loop and auto-hide messages are dropped.
                if (!isDragProgress && !isFromDownload) {
                    showNormalToast();

                    return;
                }
                mDragging = true;
                isPlayerBuffEnd = false;
                playHandler.removeMessages(106);
                playHandler.removeMessages(104);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!isDragProgress && !isFromDownload) {
                    showNormalToast();

                    return;
                }


                // Seeks to the position collected in onProgressChanged and hides the controls at
                // once. The 106 sent here is ignored while mDragging is set, and onSeekComplete
                // restarts the loop.
                vitamioPlayer.seekTo(currentPosition);
                playHandler.removeMessages(104);
                playHandler.sendEmptyMessage(104);

                playHandler.sendEmptyMessage(106);


                // Reports a "seeking" event ending at the new position, with the same fields as a
                // swipe seek.
                if (heartBeatListener != null) {
                    mHeartBeatBeanPlayer.setEventType("seeking");
                    mHeartBeatBeanPlayer.setSeekEnd(currentPosition + "");
                    mHeartBeatBeanPlayer.setVideoPosition(currentPosition + "");
                    mHeartBeatBeanPlayer.setCourseId(courseId);
                    mHeartBeatBeanPlayer.setVideoId(getItemID() + "");
                    seek_end = currentPosition;
                    heartBeatListener.heartBeat(mHeartBeatBeanPlayer);
                }
            }
        });

        // Position 0 means code 10 and URL quality10; position 1 means 20 and quality20. Only a
        // real change calls startVideo with the switch's state, but the URL is set on every
        // selection, including the initial one. setQualityUrl ignores an empty URL, as happens
        // before setLiveUrl.
        spQuality.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (0 == position) {
                    if (currentQuality != 10) {
                        startVideo(switcher.isChecked());
                    }

                    currentQuality = 10;
                    setQualityUrl(quality10);
                } else {
                    if (currentQuality != 20) {
                        startVideo(switcher.isChecked());
                    }

                    currentQuality = 20;
                    setQualityUrl(quality20);
                }
                qualityAdapter.setItemSelectPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    /**
     * Timed heartbeat: fills the shared report with duration, position, speed, beat length, course
     * and item id and sends it. This needs a listener and a prepared video; exceptions are printed
     * and swallowed.
     */
    private void clickHeartBeatListener(String eventType) {
        try {
            if (heartBeatListener != null && viewComplete) {
                mHeartBeatBeanPlayer.setVideoLength(vitamioPlayer.getDuration() + "");
                mHeartBeatBeanPlayer.setVideoPosition(vitamioPlayer.getCurrentPosition() + "");
                mHeartBeatBeanPlayer.setSpeed(playbackRate + "");
                mHeartBeatBeanPlayer.setBeatLength(heartBeatLength + "");
                mHeartBeatBeanPlayer.setCourseId(courseId);
                mHeartBeatBeanPlayer.setEventType(eventType);
                mHeartBeatBeanPlayer.setVideoPosition(vitamioPlayer.getCurrentPosition() + "");
                mHeartBeatBeanPlayer.setVideoId(getItemID() + "");
                heartBeatListener.heartBeat(mHeartBeatBeanPlayer);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Play, pause and end heartbeat; it also requires buffering to have ended. An isChecked of
     * true forces "play", and a "pause" is not sent while the duration is 0 or less. For example,
     * (false, "pause") before the duration is known sends nothing.
     */
    private void clickHeartBeatListener(boolean isChecked, String eventType) {
        try {
            if (heartBeatListener != null && isPlayerBuffEnd && viewComplete) {
                mHeartBeatBeanPlayer.setVideoLength(vitamioPlayer.getDuration() + "");
                mHeartBeatBeanPlayer.setVideoPosition(vitamioPlayer.getCurrentPosition() + "");
                mHeartBeatBeanPlayer.setSpeed(playbackRate + "");
                mHeartBeatBeanPlayer.setBeatLength(heartBeatLength + "");
                mHeartBeatBeanPlayer.setCourseId(courseId);
                mHeartBeatBeanPlayer.setVideoId(getItemID() + "");
                mHeartBeatBeanPlayer.setEventType(isChecked ? "play" : eventType);
                if ("pause".equals(eventType) && vitamioPlayer.getDuration() <= 0) {
                    return;
                }
                heartBeatListener.heartBeat(mHeartBeatBeanPlayer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler for both small switches: starts or pauses the player, tells onClickStartPlayVideo
     * and copies the state to the big switch. The big switch's listener then copies it to the
     * other small switch.
     */
    public void setSwitchPause(boolean isChecked) {
        if (listener != null && isChecked) {
            listener.playBtnShow(switcher.isChecked());
        }
        if (isBigSwitcherCheck) {
            isSmallSwitcherCheck = false;
        } else {
            isSmallSwitcherCheck = true;
        }
        if (isChecked) {
            vitamioPlayer.start();
        } else {
            vitamioPlayer.pause();
        }
        if (null != onClickStartPlayVideo) {
            onClickStartPlayVideo.onClickPlay(isChecked);
        }
        switcher.setChecked(isChecked);
    }

    /**
     * Two up events form a double tap when they are at most 500 ms apart and within 100 px, that
     * is, a squared distance under 10000. For example, offsets of 60 and 70 give 8500 and count;
     * 80 and 70 give 11300 and do not. A locked screen never counts.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstUp, MotionEvent secondUp) {
        if (secondUp.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }
        int deltaX = (int) firstUp.getX() - (int) secondUp.getX();
        int deltaY = (int) firstUp.getY() - (int) secondUp.getY();
        return ((deltaX * deltaX + deltaY * deltaY < 10000) && !isLocked);
    }

    /**
     * Only touches on the root layout are handled. On lift, a pending swipe seek runs and a double
     * tap toggles the big switch. Otherwise the event goes to the gesture detector, and a
     * recognized gesture schedules message 111 to hide the overlay one second later.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == layout) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isStillOnTouch = true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isGesture) {
                    isGesture = false;
                }

                // Cleared before onSeekTo, so the deferred seek actually calls seekTo.
                isStillOnTouch = false;
                if (shouldJumpToPositionWhenUp) {
                    onSeekTo(0);
                    shouldJumpToPositionWhenUp = false;
                }

                // A copy is kept because the framework reuses the event object it passes in.
                mCurrentUpEvent = MotionEvent.obtain(event);
                if (mPreviousUpEvent != null && mCurrentUpEvent != null && isConsideredDoubleTap(mPreviousUpEvent, mCurrentUpEvent)) {
                    switcher.toggle();
                    return true;

                } else {
                    // Only an up event that is not a double tap becomes the previous event, so the
                    // next tap is measured against it.
                    mPreviousUpEvent = mCurrentUpEvent;
                }

            }
            if (gesture.getGestureDetector().onTouchEvent(event)) {
                isGesture = true;
                playHandler.removeMessages(111);
                playHandler.sendEmptyMessageDelayed(111, 1000);

                return true;
            }

        }
        return false;
    }

    /**
     * While playing, takes the position from the player and updates the bar, times and captions.
     * While paused, it only refreshes the time texts from currentPosition.
     */
    private void setPlayerProgress() {
        if (vitamioPlayer.isPlaying()) {
            currentPosition = vitamioPlayer.getCurrentPosition();
            playerProgress();
        } else {
            tvPast.setText(VideoUtils.getFormatTime(currentPosition));
            tvPastVertical.setText(VideoUtils.getFormatTime(currentPosition));
        }
    }

    /**
     * Looks up the caption for the current time in the selected subtitle. An empty match, or no
     * ready subtitle, hides the caption view.
     */
    private void playerProgress() {
        tvPast.setText(VideoUtils.getFormatTime(currentPosition));
        tvPastVertical.setText(VideoUtils.getFormatTime(currentPosition));
        seekBar.setProgress((int) currentPosition);
        if (currentSrt != null && currentSrt.isTrackReady()) {
            if (TextUtils.isEmpty(currentSrt.findSrt(currentPosition))) {
                tvCaption.setVisibility(View.GONE);
            } else {
                tvCaption.setVisibility(View.VISIBLE);
                String capStr = currentSrt.findSrt(currentPosition);
                tvCaption.setText(Html.fromHtml(capStr));
            }
        } else {
            tvCaption.setVisibility(View.GONE);
        }
    }


    /**
     * Sets all three switches. Only the ones that change fire their listeners, which start or
     * pause the player.
     */
    @Override
    public void startVideo(boolean isChecked) {
        switcher.setChecked(isChecked);
        switcherSmall.setChecked(isChecked);
        switchPauseVertical.setChecked(isChecked);
    }

    /**
     * Sets all three switches. The player is driven directly as well, but only when
     * setDataSource(String) has put a source into videoList.
     */
    @Override
    public void setVideoState(boolean isStart) {
        if (vitamioPlayer != null) {
            if (videoList != null && videoList.size() > 0) {
                if (isStart) {
                    vitamioPlayer.start();
                } else {
                    vitamioPlayer.pause();
                }
            }
        }
        switcher.setChecked(isStart);
        switcherSmall.setChecked(isStart);
        switchPauseVertical.setChecked(isStart);
    }

    /**
     * Stores the position that onPrepared seeks to when the next source is prepared.
     */
    @Override
    public void startVideo(boolean isChecked, int quality, int position) {
        currentPosition = position;
        startVideo(isChecked);
    }

    /**
     * Maps spinner position 1 to 20 and any other position, including no selection, to 10.
     */
    private int getVideoQualityType() {
        return spQuality.getSelectedItemPosition() == 1 ? 20 : 10;
    }

    /**
     * Shows the buffer bar that fits the orientation (large in landscape, small in portrait),
     * filled from the player's buffer percentage, or hides both bars.
     */
    private void setBufferVisible(boolean isShow) {
        if (!isShow) {
            prgCenterBuffer.setVisibility(View.GONE);
            prgCenterBufferSmall.setVisibility(View.GONE);
        } else {
            if (isLandscape) {
                prgCenterBuffer.setVisibility(View.VISIBLE);
                prgCenterBufferSmall.setVisibility(View.GONE);
            } else {
                prgCenterBuffer.setVisibility(View.GONE);
                prgCenterBufferSmall.setVisibility(View.VISIBLE);
            }
            prgCenterBuffer.setProgress(vitamioPlayer.getBufferPercentage());
            prgCenterBufferSmall.setProgress(vitamioPlayer.getBufferPercentage());
        }
    }

    /**
     * Same placement as the one-argument form, but it resets both bars to 0 instead of reading the
     * player.
     */
    private void setBufferVisible(boolean isShow, boolean resetProgress) {
        if (!isShow) {
            prgCenterBuffer.setVisibility(View.GONE);
            prgCenterBufferSmall.setVisibility(View.GONE);
        } else {
            if (isLandscape) {
                prgCenterBuffer.setVisibility(View.VISIBLE);
                prgCenterBufferSmall.setVisibility(View.GONE);
            } else {
                prgCenterBuffer.setVisibility(View.GONE);
                prgCenterBufferSmall.setVisibility(View.VISIBLE);
            }
            if (resetProgress) {
                prgCenterBuffer.setProgress(0);
                prgCenterBufferSmall.setProgress(0);
            }
        }
    }

    public String getItemID() {
        return itemID;
    }

    /**
     * The item id is sent as the video id in every heartbeat and prefixes the subtitle key in
     * setSubTrack.
     */
    public void setVideoItemID(String itemID) {
        this.itemID = itemID;
    }

    /**
     * 设置字幕文件
     *
     * @param source:字幕文件路径
     * @param what：消息
     * @param lang：语言
     */
    private void setSubTrack(String source, int what, String lang) {
        // The key for VideoUtils.checkValid is the item id plus the language. A valid file is
        // parsed, stored under its language and shown at once if the track spinner is on that
        // language, which covers downloads that finish after the user picked the track.
        String key = itemID + lang;
        SrtObject trackEn = new SrtObject();
        Log.e("TAG", "trackEn==" + key + "   source==" + source);
        if (VideoUtils.checkValid(key, source)) {
            trackEn.analyseSrtFile(VideoUtils.getTraceParentPath(source), VideoUtils.getTraceFileName(source));
            stringSrtObjectMap.put(lang, trackEn);
            if (TextUtils.equals(trackList.get(spTrack.getSelectedItemPosition()).getLanguage(), lang)) {
                currentSrt = trackEn;
            }
        }
    }

    private String[] qualityNameList;

    private void initLogData() {
        qualityNameList = parentActivity.getResources().getStringArray(R.array.video_quality_log);
    }


    /**
     * Stops the heartbeat timer started in the constructor; nothing in this class restarts it.
     */
    public void stopTimerHeartBeat() {
        customTimer.stopTimer();
    }


    /**
     * 处理视频播放最终退出播放器窗口销毁主线程的消息队列
     */
    @Override
    public void release() {

        vitamioResume();
        if (vitamioPlayer != null) {
            vitamioPlayer.stopPlayback();
        }
        if (playHandler != null) {
            playHandler.removeMessages(106);
        }
    }


    public void setFixSize(int width, int height) {
    }

    @Override
    public void setDataSource(List<VideoBaseBean> videoList, OtherParamsBean params) {
        // Only clears isPlayerBuffEnd, which stops timed heartbeats until the next buffering end;
        // the list is not stored.
        isPlayerBuffEnd = false;
    }

    @Override
    public void setDataSource(List<VideoBaseBean> list) {

    }

    @Override
    public void setDataSource(VideoBaseBean videoBaseBean, OtherParamsBean params) {
    }

    /**
     * Replaces videoList with one entry for a non-empty source; an empty source keeps the old
     * list. The player is not given this URL.
     */
    @Override
    public void setDataSource(String source) {
        if (!TextUtils.isEmpty(source)) {
            videoList.clear();
            VideoBaseBean videoBaseBean = new VideoBaseBean();
            videoBaseBean.setStrSource(source);
            videoList.add(videoBaseBean);
        }
    }

    /**
     * URLs for quality codes 10 and 20, set by setLiveUrl and read by the quality spinner.
     */
    private String quality10 = "", quality20 = "";
    /**
     * True for downloaded files. Dragging is then allowed regardless of isDragProgress, and the
     * no-network check is skipped.
     */
    private boolean isFromDownload = false;

    /**
     * Loads a new video when at least one URL is non-empty, preferring url10. Online playback
     * keeps the given resume position, which onPrepared seeks to. Downloads start at 0 and post
     * one message 114 per subtitle track, with a file path of prefix plus language; for example,
     * prefix "/x/a_" and "en" give "/x/a_en". Exceptions are printed and swallowed.
     */
    public void setLiveUrl(String url10, String url20, String videoName, String prefix, List<TrackBean> trackList, long currentPosition, boolean isFromDownload, boolean isDragProgress) {
        try {
            if (!TextUtils.isEmpty(url10) || !TextUtils.isEmpty(url20)) {
                this.isFromDownload = isFromDownload;
                quality10 = url10;
                quality20 = url20;
                tvTitle.setText(videoName);
                this.isDragProgress = isDragProgress;
                if (!isFromDownload) {
                    this.currentPosition = currentPosition;
                    seekBar.setProgress((int) this.currentPosition);
                }
                if (!TextUtils.isEmpty(url10)) {
                    vitamioPlayer.setVideoURI(Uri.parse(url10));
                } else {
                    vitamioPlayer.setVideoURI(Uri.parse(url20));
                }
                if (isFromDownload) {
                    this.currentPosition = 0;
                    if (trackList != null) {
                        stringSrtObjectMap.clear();
                        currentSrt = null;
                        for (int i = 0; i < trackList.size(); i++) {
                            String[] trackArray = getTrackArray(false, trackList);
                            trackAdapter = new VideoTrackArrayAdapter(parentActivity, trackArray, R.id.text1);
                            spTrack.setAdapter(trackAdapter);
                            setTrackListener();
                            Message message = playHandler.obtainMessage();
                            message.what = 114;
                            String lang = trackList.get(i).getLanguage();
                            message.obj = new VideoUtils.MsgBodyModel(prefix + lang, lang);
                            playHandler.sendMessage(message);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Points the player at the given URL. An empty URL is ignored, and exceptions are printed.
     */
    public void setQualityUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                vitamioPlayer.setVideoURI(Uri.parse(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds subtitle state for online videos: clears parsed subtitles, fills the track spinner
     * with the track languages and starts a download for each track with a usable URL, delivered
     * to playHandler as message 114. The spinner then selects the entry equal to lang, or 0 if
     * nothing matches. With no tracks, the spinner shows a single placeholder entry.
     */
    public void setTrackStr(String prefix, String lang, List<TrackBean> trackList) {
        stringSrtObjectMap.clear();
        currentSrt = null;
        if (trackList != null && trackList.size() > 0) {
            String[] trackArray = getTrackArray(false, trackList);
            trackAdapter = new VideoTrackArrayAdapter(parentActivity, trackArray, R.id.text1);
            spTrack.setAdapter(trackAdapter);
            setTrackListener();
            for (int i = 0; i < trackList.size(); i++) {
                TrackBean track = trackList.get(i);
                if (TextUtils.isEmpty(track.getDownload_url()) || track.getDownload_url().equals("null"))
                    continue;
                VideoUtils.downloadTrace(prefix + track.getLanguage(), track.getDownload_url(), playHandler, 114, track.getLanguage());
            }
            int position = 0;
            // Later matches win, so with duplicate languages the last one is selected; an empty or
            // "null" lang matches nothing.
            for (int i = 0; i < trackArray.length; i++) {
                if (TextUtils.isEmpty(lang) || "null".equals(lang)) {
                    continue;
                }
                if (lang.equals(trackArray[i])) {
                    position = i;
                }
            }
            trackAdapter.setItemSelectPosition(position);
            spTrack.setSelection(position);

        } else {
            String[] trackArray = getTrackArray(true, trackList);
            trackAdapter = new VideoTrackArrayAdapter(parentActivity, trackArray, R.id.text1);
            spTrack.setAdapter(trackAdapter);
        }
    }

    /**
     * Tracks behind the spinner entries, replaced by getTrackArray so that list indexes equal
     * spinner positions.
     */
    List<TrackBean> trackList = new ArrayList<>();

    /**
     * Returns the spinner labels and replaces trackList so the indexes line up. With isNullTrack
     * it holds a single placeholder track whose language is the label; otherwise it holds one
     * label per given track's language.
     */
    private String[] getTrackArray(boolean isNullTrack, List<TrackBean> trackList) {
        String[] trackArray;
        if (isNullTrack) {
            trackArray = new String[]{
                    "无字幕"
            };
            List<TrackBean> list = new ArrayList<>();
            TrackBean track = new TrackBean();
            track.setLanguage(trackArray[0]);
            list.add(track);
            this.trackList = list;
        } else {
            this.trackList = trackList;
            trackArray = new String[this.trackList.size()];
            for (int i = 0; i < this.trackList.size(); i++) {
                trackArray[i] = this.trackList.get(i).getLanguage();
            }
        }
        return trackArray;
    }

    public void vitamioResume() {
        vitamioPlayer.resume();
    }

    public void stopPlayBack() {
        vitamioPlayer.stopPlayback();
    }

    @Override
    public void setDataSource(VideoBaseBean videoBaseBean) {

    }


    @Override
    public boolean isPlaying() {
        return vitamioPlayer.isPlaying();
    }


    @Override
    public void pause() {
        vitamioPlayer.pause();
    }

    /**
     * Closes an open spinner drop-down by reading the private mPopup field through reflection.
     * getDeclaredField searches only the spinner's own runtime class, and any failure is printed
     * and ignored, so closing is best effort.
     */
    private void hideSpinnerDrop(Spinner spinner) {
        Field popup = null;
        try {
            popup = spinner.getClass().getDeclaredField("mPopup");
            popup.setAccessible(true);
            ListPopupWindow mPopup = (ListPopupWindow) popup.get(spinner);
            if (mPopup != null) {
                mPopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapses the view to zero width while it stays in the RelativeLayout. A view without
     * RelativeLayout params throws inside the try and is left unchanged.
     */
    private void setViewHide(View view) {
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.width = 0;
            view.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set when a seek-bar drag starts and cleared one second after the seek completes; the
     * progress loop stops while it is set.
     */
    private boolean mDragging = false;
    private boolean isBigSwitcherCheck = false;
    private boolean isSmallSwitcherCheck = false;
    private boolean isAutoPlayHeartBeat;
    /**
     * 重置心跳数据
     */
    public void resetHeartBeat() {
        seek_start = 0;
        seek_end = 0;
        currentPosition = 0;
        video_length = 0;
        viewComplete = false;
    }

    /**
     * Drops pending source switches and the progress loop, and resets the Vitamio player if one
     * has been prepared.
     */
    @Override
    public void reset() {
        if (playHandler != null) {
            playHandler.removeMessages(107);
            playHandler.removeMessages(106);
        }
        if (vMediaPlayer != null) {
            vMediaPlayer.reset();
        }
    }

    public void onPageClose() {
        stopTimerHeartBeat();
        // The page is gone: its player's pending messages (the progress loop among them) go too.
        playHandler.removeCallbacksAndMessages(null);
    }


    /**
     * On API levels above KITKAT, the drop-downs open 40 dp lower; lower levels keep the default
     * offset.
     */
    private void setSpinnerOffset() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (spQuality != null) {
                spQuality.setDropDownVerticalOffset(PlayerUtils.dip2px(parentActivity, 40));
            }
            if (spRate != null) {
                spRate.setDropDownVerticalOffset(PlayerUtils.dip2px(parentActivity, 40));
            }
            if (spTrack != null) {
                spTrack.setDropDownVerticalOffset(PlayerUtils.dip2px(parentActivity, 40));
            }

        }
    }

    private String currentUrl = "";
    /**
     * Subtitle read by playerProgress. It is null until a matching file is parsed or a track with
     * a parsed file is selected.
     */
    private SrtObject currentSrt;
    protected String sourceUrl = "";
    private boolean isSrtClose = false;
    private boolean initTrack = false;
    /**
     * Lets the rate listener skip saving on its first, initial callback.
     */
    private boolean initPlaybackRate = false;
    private boolean initQuality = false;
    /**
     * Whether online video may be dragged or swiped. setLiveUrl sets it, and completion turns it
     * on.
     */
    private boolean isDragProgress = true;

    /**
     * A position within trackList selects that language's parsed subtitle, which may be null until
     * its download arrives. A position equal to the list size, an entry past the tracks, marks
     * subtitles as closed.
     */
    public void setTrackListener() {
        spTrack.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int lastPosition = trackList.size();
                if (position < lastPosition) {
                    currentSrt = stringSrtObjectMap.get(trackList.get(position).getLanguage());
                    isSrtClose = false;
                }
                if (position == lastPosition) {
                    isSrtClose = true;
                }
                if (!initTrack) {
                    initTrack = true;
                }
                trackAdapter.setItemSelectPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    private OnClickStartPlayVideo onClickStartPlayVideo;

    public void setOnClickStartPlayVideo(OnClickStartPlayVideo onClickStartPlayVideo) {
        this.onClickStartPlayVideo = onClickStartPlayVideo;
    }

    /**
     * Shows a network toast and returns true when SystemUtils finds no network.
     */
    public boolean checkNoNetworkTips(Context context) {
        if (!SystemUtils.checkAllNet(context)) {
            DefaultToast.makeText(context,
                    context.getString(R.string.net_error),
                    Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private PlayVideoRefresh playVideoRefresh;

    public void setPlayVideoRefresh(PlayVideoRefresh playVideoRefresh) {
        this.playVideoRefresh = playVideoRefresh;
    }

    private Toast mToast;

    /**
     * Cancels the previous toast before showing a new one, so rapid attempts show a single message
     * instead of a queue.
     */
    public void showNormalToast() {
        if (null != mToast) {
            mToast.cancel();
            mToast = null;
        }

        if (null == mToast) {
            mToast = Toast.makeText(parentActivity, "老师设置了禁止拖拽，看完一遍后方可拖拽", Toast.LENGTH_SHORT);
        }

        mToast.show();
    }

    public void showLoadingView() {
        setBufferVisible(true, true);
    }

    /**
     * True while either buffer bar is visible; setOnActionUpVisible uses it to keep the controls
     * hidden during loading.
     */
    public boolean isLoading() {
        return prgCenterBufferSmall.getVisibility() == View.VISIBLE || prgCenterBuffer.getVisibility() == View.VISIBLE;
    }

    /**
     * Called when the user taps the load-failure hint.
     */
    public interface PlayVideoRefresh {
        void videoRefresh();
    }

    /**
     * Told of every play or pause change made through a small switch.
     */
    public interface OnClickStartPlayVideo {
        void onClickPlay(boolean isPlay);
    }

    /**
     * Receives the shared report object for timed, seek, play, pause and end events.
     */
    public interface HeartBeatListener {
        void heartBeat(HeartBeatBeanPlayer heartBeatBean);
    }

    public interface OutPreparedListener {
        void outPrepare();
    }
}
