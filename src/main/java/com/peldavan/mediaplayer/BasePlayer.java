/*
 * Embeds a Vitamio VideoView in a caller-supplied RelativeLayout and drives all of its on-screen
 * controls: a top bar with quality, rate and subtitle spinners, a bottom bar with the seek bar,
 * play switches and navigation buttons, and a center overlay for gesture seeking and buffering.
 * The constructor finds the views, creates the player, wires the listeners and starts in portrait
 * mode. One Handler, playHandler, queues progress polling, control auto-hide, reloads, subtitle
 * loading and error hints. currentPosition is shared by the seek bar, the gesture seek, the
 * polling loop and onPrepared. Button actions are passed on to an OnPlayerListener set by the
 * caller.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mediaplayer.view.DefaultToast;
import com.peldavan.mediaplayer.view.PointSeekBar;
import com.peldavan.mediaplayer.view.TextProgressBar;
import com.peldavan.mediaplayer.xtcore.PreferenceUtils;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import log.loghandler.Log;

/**
 * 播放视频的播放器基类，界面相关。
 * 构造函数必须（parentActivity，layout, 所有的界面相关的init）
 */
public class BasePlayer implements View.OnClickListener, View.OnTouchListener,
        VideoGestureListener.OnActionUpListener, VideoGestureListener.OnSeekBarListener,VideoPlayerInterf {
    /**
     * Same value as the literal 0x384 (900) that initTopLayout, initBottomLayout and the
     * SHOW_ERROR message compare fromValue with to switch to offline-video behaviour.
     */
    public static final int DOWNLOADEDADAPTER = 0x384;
    private MediaPlayer mediaPlayer = null;
    private MediaPlayer mMediaPlayer;
    private Activity parentActivity;                        // 父Activity
    private boolean isSrtClose = false;                      // 字幕是否开关
    private boolean isHighQuality = false;                  // 是否高清
    private ImageView ivFullScreenSmall;                    // 屏幕缩小状态下全屏按钮
    private boolean isSeekBarLayoutVisible = true;          // SeekBarLayout是否可见
    /**
     * Also decides which URL the error-hint retry reloads, and whether a quality spinner change
     * restarts playback.
     */
    private int currentQuality = 10;                        // 当前视频质量，10分辨率 20高清
    private int fromValue = 0;                              // 视频来源，DOWNLOADEDADAPTER表示离线视频
    private boolean isPlayHalf = false;                      // 播放是否超过50%
    private boolean isPlayerBuffEnd = false;                 // 播放缓冲结束
    private int lastMediaWhat = 0;                           // 上次缓冲状态
    /**
     * Fake buffering percentage advanced by the PROGRESS_WHAT message; capped at 99 there.
     */
    int bufferProgress = 0;                                  // 缓冲百分比
    /**
     * Up events are copied here so two consecutive taps can be compared in isConsideredDoubleTap.
     */
    private MotionEvent mPreviousUpEvent;                    // 前一次手势事件
    private MotionEvent mCurrentUpEvent;                     // 当前手势事件
    private boolean isFirstOnInfo = false;                   // 是否是第一次播放
    private List<VideoBaseBean> videoList = new ArrayList<VideoBaseBean>();// 所有播放视频集合
    private boolean viewComplete = false;                    // VideoView是否初始化完成
    private boolean isLocked = false;                        //是否锁屏
    /**
     * Raised while onSeekTo writes currentPosition, so the onProgressChanged fired by its own
     * seekBar.setProgress call does not overwrite the computed position.
     */
    boolean isSeekInProgress = false;                  //快进快退进行中
    /**
     * Refreshed from the player's duration on every onSeekTo and used as the upper clamp for the
     * target position.
     */
    private long totalVideoLength = -1;                   //总时长
    private OutPreparedListener outPreparedListener;
    /**
     * Set during a gesture seek; on ACTION_UP, onTouch calls onSeekTo(0) so the real seekTo
     * happens once the finger lifts, and then clears it.
     */
    private boolean shouldJumpToPositionWhenUp = false;
    /**
     * True from the start of a gesture seek until one second after the player reports seek
     * completion; PROGRESS_CHANGED polling stops while it is set.
     */
    private boolean isSeeking = false;
    private boolean mDragging = false;// 是否抓着seekbar
    /**
     * Playback position in milliseconds, read and written by the seek bar, gesture seeking,
     * progress polling and onPrepared, which resumes from it.
     */
    private long currentPosition = 0;// 记录当前进度条位置
    private OnClickStartPlayVideo onClickStartPlayVideo;
    /**
     * Callback stored through setOutPreparedListener.
     */
    public interface OutPreparedListener {
        //当前视频准备好了的时候调用
        public void outPrepare();
    }

    /**
     * Notified by setSwitchPause with the new play state whenever the small or vertical switch
     * changes.
     */
    public interface OnClickStartPlayVideo {
        //点击播放时调用
        public void onClickPlay(boolean isPlay);
    }
    public void setOutPreparedListener(OutPreparedListener listener){
        this.outPreparedListener = listener;
    }
    //全屏变小屏，窗口呈现小屏状态
    public void setFullScreen(boolean isFullScreen) {
        // Does nothing until initBottomLayout has found the button; INVISIBLE keeps its layout
        // space, unlike GONE.
        if (ivFullScreenSmall!=null) {
            if (isFullScreen){
                ivFullScreenSmall.setVisibility(View.VISIBLE);
            }else {
                ivFullScreenSmall.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Delegates to setLayoutListener; setVitamioVideoPlayerListener also calls it, so calling both
     * re-registers the same switch, seek bar and spinner listeners.
     */
    private void setVideoPlayerListener() {
        setLayoutListener();
    }


    /**
     * Runs first in the constructor because every later init step and listener uses vitamioPlayer.
     * The VideoView is created in code, centered, with wrap-content width and full height.
     */
    private void initPlayerLayout() {
        playerLayout = (RelativeLayout) layout.findViewById(R.id.layout_videoplayer_videolayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Vitamio's initialization is checked with the activity before its VideoView is created.
        Vitamio.isInitialized(parentActivity);
        vitamioPlayer = new VideoView(parentActivity);
        playerLayout.addView(vitamioPlayer, params);
    }

    private void initTopLayout() {
        topLayout = (RelativeLayout) layout.findViewById(R.id.layout_videoplayer_toplayout);
        onlive_pre_layout = (RelativeLayout) layout.findViewById(R.id.onlive_pre_layout);
        ivBack = (ImageView) layout.findViewById(R.id.layout_videoplayer_back);
        ivChapters = (ImageView) layout.findViewById(R.id.layout_videoplayer_chapters);
        tvTitle = (TextView) layout.findViewById(R.id.layout_videoplayer_title);
        spQuality = (Spinner) layout.findViewById(R.id.layout_videoplayer_quality);
        // The saved "quality" preference picks the starting quality: true gives spinner index 1
        // and currentQuality 20, false gives index 0 and 10.
        isHighQuality = PreferenceUtils.getPrefBoolean(parentActivity, "quality", false);
        if (isHighQuality){
            spQuality.setSelection(1);
            currentQuality = 20;
        }else{
            spQuality.setSelection(0);
            currentQuality = 10;
        }
        spRate = (Spinner) layout.findViewById(R.id.layout_videoplayer_playrate);
        spTrack = (Spinner) layout.findViewById(R.id.layout_videoplayer_track);
        // Must follow the three findViewById calls, since it offsets each spinner's dropdown.
        setSpinnerOffset();
        // Needs all three spinners and currentQuality set; it also re-applies the quality
        // selection after attaching the adapter.
        initAdapter();
        // The chapter popup is anchored to the chapters button.
        windowChapters = new VideoPopupWindow(parentActivity, ivChapters);
        // Offline videos hide the chapters button but keep its space.
        if (fromValue == 0x384) {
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
        //字幕
        tvCaption = (TextView) layout.findViewById(R.id.layout_videoplayer_caption);
        // Both subtitle holders start empty and are filled by setSubTrack when the
        // ZH/EN_TRACK_READY messages arrive.
        srtEn = new SrtObject();
        srtZh = new SrtObject();

        // For offline videos, download and full-screen buttons become INVISIBLE, while prev/next
        // are shrunk to zero width by setViewHide so the views positioned relative to them close
        // the gap.
        if (fromValue == 0x384) {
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
        // Both buffer bars start hidden; setBufferVisible later shows the one that matches the
        // current orientation.
        prgCenterBuffer.setVisibility(View.GONE);
        prgCenterBufferSmall.setVisibility(View.GONE);

        AudioManager mAudioManager = (AudioManager) parentActivity.getSystemService(
                Context.AUDIO_SERVICE);
        // The gesture listener gets the AudioManager and the overlay, and this class registers as
        // its tap and seek receiver, so setOnActionUp and onSeekTo are driven by it.
        gesture = new VideoGestureListener(parentActivity,mAudioManager, centerLayout);
        gesture.setOnActionUpListener(this);
        gesture.setOnSeekBarListener(this);

        centerLayout.setVisibility(View.GONE);
        tvErrorHint = (TextView) layout.findViewById(R.id.layout_videoplayer_error_hint);
        // Html.fromHtml renders the entity-escaped brackets, the colour and the underline, so the
        // hint reads like a link; clicking it triggers the retry branch in onClick.
        String error = "<p>&gt;_&lt;加载失败，请<font color=\"purple\"><u>点击重试</u></font></p>";
        tvErrorHint.setText(Html.fromHtml(error));
        // 13sp is the portrait size; setLandscape switches it to 16 and setPortrait back to 13.
        tvErrorHint.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        tvErrorHint.setVisibility(View.GONE);
    }

    /**
     * 设置中间按钮component显隐
     *
     * @param flag false则显示背景属性，true则显示缓冲动画
     */
    private void setCenterVisible(boolean flag) {
        // true leaves only the large buffer bar visible; false shows the icon, spinner and text of
        // the overlay and hides the buffer bar.
        if (flag) {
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

    private void initAdapter() {
        // Rates are stored as integers in hundredths, e.g. 150 becomes 1.5f when divided by 100 in
        // initConfig and the rate spinner listener.
        playbackRateValues = parentActivity.getResources().getIntArray(R.array.video_playrate_value);
        playRateAdapter = new VideoSpinnerArrayAdapter(parentActivity,
                parentActivity.getResources().getStringArray(R.array.video_playrate), R.id.text1);
        // The highlight starts on index 1; initConfig then moves the spinner to the index of the
        // saved rate.
        playRateAdapter.setItemSelectPosition(1);

        qualityAdapter = new VideoSpinnerArrayAdapter(parentActivity,
                parentActivity.getResources().getStringArray(R.array.video_quality), R.id.text1);
        // Highlights the entry that matches currentQuality: 10 → index 0, anything else → index 1.
        if (currentQuality == 10)
            qualityAdapter.setItemSelectPosition(0);
        else
            qualityAdapter.setItemSelectPosition(1);

        trackAdapter = new VideoSpinnerArrayAdapter(parentActivity,
                parentActivity.getResources().getStringArray(R.array.video_track), R.id.text1);

        spRate.setAdapter(playRateAdapter);
        spQuality.setAdapter(qualityAdapter);
        // Selection is set again now that the adapter is attached, so the spinner matches
        // currentQuality.
        spQuality.setSelection(currentQuality == 10 ? 0 : 1);
        spTrack.setAdapter(trackAdapter);

        // Must run after playbackRateValues is loaded and spRate has its adapter.
        initConfig();
    }

    @Override
    public boolean isAutoPlaying() {
        // The main switcher is the play-state source; the small and vertical switches are mirrored
        // from it.
        return switcher.isChecked();
    }

    @Override
    public void setAutoPlaying(boolean isAutoPlay) {
        // Only the two secondary switches are set; their listeners call setSwitchPause, which
        // starts or pauses playback and updates the main switcher.
        switcherSmall.setChecked(isAutoPlay);
        switchPauseVertical.setChecked(isAutoPlay);
    }

    private void initConfig() {
        // The saved rate is matched to an entry by exact float equality with value / 100f; with no
        // match index stays 1. Example: saved 1.25f and an entry 125 select that entry; saved 1.1f
        // with no 110 entry selects index 1.
        playbackRate = PreferenceUtils.getPrefFloat(parentActivity, "play_rate", 1.0f);
        int index = 1;
        for (int i = 0; i < playbackRateValues.length; i++) {
            if (playbackRate == playbackRateValues[i] / 100f) {
                index = i;
                break;
            }
        }
        // Re-derives the rate from the chosen entry and writes it back, so an unmatched saved
        // value is replaced by the index-1 rate.
        playbackRate = playbackRateValues[index] / 100f;
        PreferenceUtils.setPrefFloat(parentActivity, "play_rate", playbackRate);
        // The resulting onItemSelected call arrives as the first one, which only flips
        // initPlaybackRate and does not save again.
        spRate.setSelection(index);
    }


    /**
     * A single OnClickListener (this) serves every button and dispatches on view id in onClick;
     * the root layout's touches go to onTouch.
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
    public void setNevagationList(List list) {
        // The untyped variant highlights position 0, sets a blank title and installs no item click
        // handler.
        windowChapters.chaptersAdapter.setListData(list, 0);
        windowChapters.chaptersAdapter.notifyDataSetChanged();
        windowChapters.titleView.setText("");
    }

    /**
     * Fills the chapter popup, highlights pos and titles it with name.
     */
    public void setNevagationList(List<CourseSequentialsBean.ItemsBeanX> list, String name, int pos) {
        windowChapters.chaptersAdapter.setListData(list,pos);
        windowChapters.chaptersAdapter.notifyDataSetChanged();
        windowChapters.titleView.setText(name);
        // Each call replaces the previous item listener; a click asks the OnPlayerListener to
        // change the video and moves the highlight, but only when a listener is set.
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
     * Only moves the highlight; the list data stays as it is.
     */
    public void setNevagationPosition(int position) {
        windowChapters.chaptersAdapter.setCurrentPosition(position);
        windowChapters.chaptersAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLandscape() {
        if (vitamioPlayer != null && viewComplete) {
            // Rescales the video for the new view size; skipped before onPrepared has set
            // viewComplete, because the aspect ratio is only known after preparation.
            vitamioPlayer.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, vitamioPlayer.getVideoAspectRatio());
        }
        // 横屏
        switchPauseVertical.setVisibility(View.GONE);
        tvTotalVertical.setVisibility(View.GONE);
        tvPastVertical.setVisibility(View.GONE);
        switcherSmall.setVisibility(View.GONE);
        ivFullScreenSmall.setVisibility(View.GONE);
        // The 47dp bottom padding lifts the seek bar above the landscape bottom bar, and the seek
        // bar stays hidden until a tap shows it.
        seekBarLayout.setPadding(0, 0, 0, PlayerUtils.dip2px(parentActivity, (float) 47.0));
        seekBarLayout.setBackgroundResource(R.drawable.videoplayer_alpha_background);


        seekBarLayout.setVisibility(View.GONE);
        isSeekBarLayoutVisible = false;
        isLandscape = true;
        // Swipe gestures (seek and similar) are enabled only in landscape.
        gesture.setNeedGesture(true);
        // A buffer indicator already visible in the small form is moved to the large one, so
        // buffering stays visible across the rotation.
        if (prgCenterBufferSmall.getVisibility() == View.VISIBLE) {
            prgCenterBuffer.setVisibility(View.VISIBLE);
            prgCenterBufferSmall.setVisibility(View.GONE);
        }
        tvErrorHint.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        tvCaption.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
    }

    /**
     * Hides the landscape full-screen button and the quality spinner.
     */
    public void setLandscapeVisibleGone() {
        ivFullScreen.setVisibility(View.GONE);
        spQuality.setVisibility(View.GONE);
    }

    @Override
    public void setPortrait() {
        if (vitamioPlayer != null && viewComplete) {
            vitamioPlayer.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, vitamioPlayer.getVideoAspectRatio());
        }
        // 竖屏
        if (isSeekBarLayoutVisible) {
            switchPauseVertical.setVisibility(View.GONE);
        } else {
            switchPauseVertical.setVisibility(View.GONE);
        }
        // In portrait the top and bottom bars and the lock stay hidden; only the seek bar layout
        // is toggled by taps, and gestures are turned off.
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
        // Mirror of the landscape switch: a visible large buffer bar is swapped for the small one.
        if (prgCenterBuffer.getVisibility() == View.VISIBLE) {
            prgCenterBuffer.setVisibility(View.GONE);
            prgCenterBufferSmall.setVisibility(View.VISIBLE);
        }
        tvErrorHint.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        tvCaption.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        // Closes the chapter popup so it does not stay open over the portrait layout.
        if (windowChapters != null)
            windowChapters.dismiss();
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        // Every callback in onClick, the tap handler and the chapter list is skipped while this is
        // null.
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Full-screen and back buttons only ask the listener to resize; the listener is expected
        // to call setLandscape or setPortrait.
        if (viewId == R.id.layout_videoplayer_landscreen || viewId == R.id.layout_videoplayer_fullscreen) {
            if (listener != null)
                listener.resize();
        } else if (viewId == R.id.layout_videoplayer_back) {
            if (listener != null)
                listener.resize();
        } else if (viewId == R.id.layout_videoplayer_chapters) {
            if (listener != null) {
                // 全部隐藏
                bottomLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.GONE);
                hideSpinnerDrop(spQuality);
                hideSpinnerDrop(spRate);
                hideSpinnerDrop(spTrack);
                isSeekBarLayoutVisible = false;

                listener.changeItemList();
            }
        } else if (viewId == R.id.layout_videoplayer_download) {
            if (listener != null)
                listener.download();
        } else if (viewId == R.id.layout_videoplayer_quiz) {
            if (listener != null)
                listener.quizQuestion(layout);
        } else if (viewId == R.id.layout_videoplayer_next) {
            if (listener != null) {
                listener.findNext();
            }
        } else if (viewId == R.id.layout_videoplayer_prev) {
            if (listener != null) {
                listener.findPre();
            }
        } else if (viewId == R.id.layout_videoplayer_error_hint) {
            tvErrorHint.setVisibility(View.GONE);
            // High quality is retried only when currentQuality is 20 and quality20 is non-empty.
            // Example: currentQuality 20 with quality20 "" retries quality10.
            String retryUrl = (currentQuality == 20 && !TextUtils.isEmpty(quality20)) ? quality20 : quality10;
            // The reload message is handled on a later loop pass, after startVideo has re-synced
            // the switches to the main switcher's current state, so the reload keeps play or
            // pause.
            playHandler.obtainMessage(VIDEOPlayer_REPLAY, retryUrl).sendToTarget();
            startVideo(switcher.isChecked());
        } else if (viewId == R.id.layout_videoplayer_lock) {
            // Locking disables gestures, hides every bar and makes isConsideredDoubleTap refuse;
            // unlocking re-enables gestures but leaves the bars hidden until the next tap.
            if (isLocked) {
                // 取消锁定
                isLocked = false;
                gesture.setNeedGesture(true);
                ivVideoLock.setImageResource(R.drawable.ic_video_unlock);
            } else {
                // 锁定
                isLocked = true;
                gesture.setNeedGesture(false);
                ivVideoLock.setImageResource(R.drawable.ic_video_lock);
                // 全部隐藏
                bottomLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.GONE);
                hideSpinnerDrop(spQuality);
                hideSpinnerDrop(spRate);
                hideSpinnerDrop(spTrack);
                isSeekBarLayoutVisible = false;
            }
        } else if (viewId == R.id.onlive_pre_layout) {
        }
    }

    private void timer() {
        // Resets the chronometer to count from zero by basing it on the current elapsed-realtime
        // clock.
        timer.setBase(SystemClock.elapsedRealtime());// 计时器清零
        timer.start();
    }

    @Override
    public void onSeekTo(int coefficient) {
        // 计算快进的成都
        if (vMediaPlayer == null) {
            return;
        }
        isSeeking = true;
        isSeekInProgress = true;
        shouldJumpToPositionWhenUp = true;
        // The offset is duration × coefficient / 4000 in long arithmetic, truncated before the
        // cast to double. Example: duration 600000 ms and coefficient 100 give 15000 ms forward.
        totalVideoLength = vMediaPlayer.getDuration();
        double movedLength = (double) (totalVideoLength * coefficient / (4000));
        if (Math.abs(movedLength) >= 0) {
            // 改变播放进度
            playHandler.removeMessages(PROGRESS_CHANGED);
            centerLayout.setVisibility(View.VISIBLE);
            if (prgCenterBuffer.getVisibility() == View.VISIBLE) {
                prgCenterBuffer.setVisibility(View.GONE);
            }
            // An offset of zero, as in the ACTION_UP call from onTouch, keeps the current arrow
            // icon.
            if (movedLength > 0) {
                ivCenter.setImageResource(R.drawable.ic_videoplayer_forward);
            } else if (movedLength != 0) {
                ivCenter.setImageResource(R.drawable.ic_videoplayer_back);
            }
            ivCenterProgress.setVisibility(View.INVISIBLE);

            currentPosition += movedLength;
            // Clamps to the range from 0 to the duration. Example: 590000 + 15000 with a 600000
            // duration gives 600000; a negative result gives 0.
            currentPosition = (currentPosition >= 0)
                    ? ((currentPosition > totalVideoLength) ? totalVideoLength : currentPosition) : 0;

            // While the finger is down only the UI previews the target; the ACTION_UP call with
            // coefficient 0 performs the actual seek.
            if (!isStillOnTouch)// 手指离开后才跳转
                vitamioPlayer.seekTo(currentPosition);

            // onProgressChanged skips this update because isSeekInProgress is still set.
            seekBar.setProgress((int) currentPosition);

            tvPast.setText(VideoUtils.getFormatTime(currentPosition));

            tvCenter.setText(VideoUtils.getFormatTime(currentPosition) + "/"
                         + VideoUtils.getFormatTime(totalVideoLength));
            ivCenter.setVisibility(View.VISIBLE);
            tvCenter.setVisibility(View.VISIBLE);
            // The re-posted PROGRESS_CHANGED is ignored by the handler while isSeeking stays true;
            // polling restarts from the seek-complete callback.
            isSeekInProgress = false;
            playHandler.sendEmptyMessage(PROGRESS_CHANGED);
        }
        Log.e("TAG","isSeekTo=="+isSeekInProgress);
    }

    @Override
    public void setOnActionUp() {
        // Tap callback from the gesture listener. Portrait never shows the lock; in landscape
        // while locked a tap only toggles the lock icon, so the user can still reach unlock.
        if (!isLandscape) {
            ivVideoLock.setVisibility(View.GONE);
            setOnActionUpVisible();
        } else {
            if (isLocked) {
                if (ivVideoLock.getVisibility() == View.VISIBLE)
                    ivVideoLock.setVisibility(View.GONE);
                else
                    ivVideoLock.setVisibility(View.VISIBLE);
            } else {
                setOnActionUpVisible();
            }
        }
    }

    private void setOnActionUpVisible() {
        // Toggles on the layout's real visibility, not on isSeekBarLayoutVisible. Showing removes
        // any pending auto-hide and schedules a new one 2500 ms later, so each tap restarts the
        // timer.
        if (seekBarLayout.getVisibility() == View.VISIBLE) {
            setLayoutVisible(View.GONE);
            isSeekBarLayoutVisible = false;
            if (listener != null)
                listener.onTouchUIChange(View.GONE);
        } else {
            setLayoutVisible(View.VISIBLE);
            isSeekBarLayoutVisible = true;
            if (listener != null)
                listener.onTouchUIChange(View.VISIBLE);
            playHandler.removeMessages(MEDIA_UI_CHANGE);
            playHandler.sendEmptyMessageDelayed(MEDIA_UI_CHANGE, SEEKBAR_MOVED_CHANGE_TIME);
        }
    }

    @Override
    public void setLayoutVisible(int visibility) {
        // Landscape applies the visibility to the top bar, bottom bar, seek bar and lock, and
        // closes spinner dropdowns when hiding. Portrait changes only the seek bar, dismisses the
        // chapter popup and keeps lock and vertical switch hidden.
        if (isLandscape) {
            bottomLayout.setVisibility(visibility);
            topLayout.setVisibility(visibility);
            seekBarLayout.setVisibility(visibility);
            if (visibility == View.GONE) {
                hideSpinnerDrop(spQuality);
                hideSpinnerDrop(spRate);
                hideSpinnerDrop(spTrack);
            }
            ivVideoLock.setVisibility(visibility);
        } else {
            ivVideoLock.setVisibility(View.GONE);
            seekBarLayout.setVisibility(visibility);
            windowChapters.dismiss();
            switchPauseVertical.setVisibility(View.GONE);
        }

        // Only VISIBLE counts as visible; INVISIBLE and GONE both clear the flag.
        if (visibility == View.VISIBLE) {
            isSeekBarLayoutVisible = true;
        } else {
            isSeekBarLayoutVisible = false;
        }
    }

    /* 下载视频 */
    public void download() {

    }

    /**
     * Called last in the constructor because the callbacks touch views and the handler set up by
     * the init methods.
     */
    private void setVitamioVideoPlayerListener() {
        // 播放错误
        vitamioPlayer.setOnErrorListener(new io.vov.vitamio.MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(io.vov.vitamio.MediaPlayer mediaPlayer, int what, int extra) {
                // A pending reload is dropped and the retry hint shown; returning true reports the
                // error as handled to the player.
                playHandler.removeMessages(VIDEOPlayer_REPLAY);
                tvErrorHint.setVisibility(View.VISIBLE);
                PlayerUtils.getErrorToast(parentActivity, parentActivity.getString(R.string.videoplayer_error_hint_log));
                return true;
            }
        });
        // 播放完成
        vitamioPlayer.setOnCompletionListener(new io.vov.vitamio.MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(io.vov.vitamio.MediaPlayer mp) {
                if (listener != null)
                    listener.videoFinish();
            }
        });

        // Runs only once the finger is lifted. Clearing isSeeking and mDragging one second later
        // lets polling resume after the seek lands, and the hasMessages check avoids starting a
        // second polling chain.
        vitamioPlayer.setOnSeekCompleteListener(new io.vov.vitamio.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(io.vov.vitamio.MediaPlayer mp) {
                if (!isStillOnTouch) {
                    vitamioPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isSeeking = false;
                            mDragging = false;
                            if (!playHandler.hasMessages(PROGRESS_CHANGED)) {
                                playHandler.sendEmptyMessage(PROGRESS_CHANGED);
                            }
                        }
                    }, 1000);
                }
            }
        });

        // 播放过程中
        vitamioPlayer.setOnInfoListener(new io.vov.vitamio.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(io.vov.vitamio.MediaPlayer mp, int what, int extra) {
                // 700: 视频轨道延迟，降低画质
                if (what == io.vov.vitamio.MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
                    // Track lagging lowers Vitamio's video decode quality for the rest of
                    // playback.
                    mp.setVideoQuality(io.vov.vitamio.MediaPlayer.VIDEOQUALITY_LOW);
                }
                // 701: 开始缓冲
                if (what == io.vov.vitamio.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // Buffering start pauses playback, shows the buffer bar for the current
                    // orientation and hides any old error hint.
                    mp.pause();
                    setBufferVisible(true);
                    tvErrorHint.setVisibility(View.GONE);
                } else if (what == io.vov.vitamio.MediaPlayer.MEDIA_INFO_BUFFERING_END) {// 702: 缓冲结束
                    // Buffering end restarts polling and makes the player match the main switcher:
                    // playing while unchecked pauses, stopped while checked starts.
                    playHandler.sendEmptyMessage(PROGRESS_CHANGED);
                    setBufferVisible(false);
                    isPlayerBuffEnd = true;
                    if (vitamioPlayer.isPlaying() && !switcher.isChecked()) {
                        vitamioPlayer.pause();
                    }
                    if (!vitamioPlayer.isPlaying() && switcher.isChecked()) {
                        vitamioPlayer.start();
                    }
                } else if (what == io.vov.vitamio.MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED) {// 901: 下载速率变化
                    // Download-rate updates refresh both buffer bars from the player's buffer
                    // percentage.
                    prgCenterBuffer.setProgress(vitamioPlayer.getBufferPercentage());
                    prgCenterBufferSmall.setProgress(vitamioPlayer.getBufferPercentage());
                }
                // Returns true for every info code.
                return true;
            }
        });

        // 更新缓冲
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
                // Keeps the Vitamio MediaPlayer used by onSeekTo, reset and the rate spinner; it
                // stays null until the first preparation.
                vMediaPlayer = mp;

                vMediaPlayer.setPlaybackSpeed(playbackRate);

                // Resumes at a position set before preparation, e.g. the seektime passed to
                // startVideo; setLiveUrl zeroes it for a new stream.
                if (currentPosition > 0) {
                    vMediaPlayer.seekTo(currentPosition);
                }

                // Lets setLandscape and setPortrait rescale the video; the reload handler clears
                // it again.
                viewComplete = true;
                long duration = mp.getDuration();
                // The seek bar works in milliseconds, so its max is the duration and its progress
                // is currentPosition.
                seekBar.setMax((int) duration);
                tvTotalAAA.setText(VideoUtils.getFormatTime(duration));
                tvTotalVertical.setText(VideoUtils.getFormatTime(duration));
            }
        });

        spRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: entry 75 gives 0.75f. The first callback, from the initial selection,
                // only sets initPlaybackRate; later ones also save the rate.
                playbackRate = playbackRateValues[i] / (float) 100.0;
                if (initPlaybackRate) {
                    PreferenceUtils.setPrefFloat(parentActivity, "play_rate", playbackRate);
                } else {
                    initPlaybackRate = true;
                }
                //创建时vMediaPlayer = null;
                //PlaybackSpeed在onPrepared中会继续被设置
                if (vMediaPlayer != null)
                    vMediaPlayer.setPlaybackSpeed(playbackRate);

                // Keeps the adapter's highlighted row in step with the selection.
                playRateAdapter.setItemSelectPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Switch, seek bar and spinner listeners are registered after the player callbacks.
        setLayoutListener();
    }

    private void setLayoutListener() {
        // The main switcher starts or pauses playback and mirrors its state to the other two
        // switches. Their listeners call setSwitchPause, which sets it back; CompoundButton only
        // notifies listeners when the state really changes, so the round trip stops after one
        // pass.
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // playBtnShow is only notified when play is switched on.
                if (listener != null && b) {
                    listener.playBtnShow(switcher.isChecked());
                }
                // isBigSwitcherCheck becomes the opposite of isSmallSwitcherCheck; setSwitchPause
                // does the reverse with the other flag.
                if (isSmallSwitcherCheck)
                    isBigSwitcherCheck = false;
                else
                    isBigSwitcherCheck = true;
                if (b)
                    vitamioPlayer.start();
                else
                    vitamioPlayer.pause();

                switcherSmall.setChecked(b);
                switchPauseVertical.setChecked(b);
            }
        });

        switcherSmall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSwitchPause(isChecked);
            }
        });
        switchPauseVertical.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSwitchPause(isChecked);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            private int videoIndex = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Copies the bar's value into currentPosition for user drags and for the polling
                // loop's own updates, except while a gesture seek is writing it.
                if (!isSeekInProgress) currentPosition = progress;//如果没有向前、后好进
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging stops polling and the auto-hide timer; mDragging stays true until the
                // seek-complete callback clears it.
                mDragging = true;
                isPlayerBuffEnd = false;
                playHandler.removeMessages(PROGRESS_CHANGED);
                playHandler.removeMessages(MEDIA_UI_CHANGE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the dragged position and hides the controls at once. The
                // PROGRESS_CHANGED sent next is ignored while mDragging is still true.
                vitamioPlayer.seekTo(currentPosition);
                playHandler.removeMessages(MEDIA_UI_CHANGE);
                playHandler.sendEmptyMessage(MEDIA_UI_CHANGE);
                playHandler.sendEmptyMessage(PROGRESS_CHANGED);
            }
        });

        spTrack.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 selects the Chinese subtitles, 1 the English ones, and 2 sets
                // isSrtClose.
                if (i == 0) {
                    currentSrt = srtZh;
                    isSrtClose = false;
                }
                if (i == 1) {
                    currentSrt = srtEn;
                    isSrtClose = false;
                }
                if (i == 2) {
                    isSrtClose = true;
                }
                if (!initTrack) {
                    initTrack = true;
                }
                trackAdapter.setItemSelectPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spQuality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // 进行视频url切换
                if (i == 0) {
                    // Moving to a different quality re-syncs the switches through startVideo
                    // before the new URL loads; reselecting the same quality still reloads its
                    // URL.
                    if (currentQuality != 10)
                        startVideo(switcher.isChecked());
                    currentQuality = 10;
                    // setQualityUrl ignores an empty URL, so the selection made before setLiveUrl
                    // does not load anything.
                    setQualityUrl(quality10);
                } else {
                    if (currentQuality != 20)
                        startVideo(switcher.isChecked());
                    currentQuality = 20;
                    setQualityUrl(quality20);
                }
                qualityAdapter.setItemSelectPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public void setSwitchPause(boolean isChecked) {
        // switcher still holds its previous state here, because it is updated at the end of this
        // method.
        if (listener != null && isChecked) {
            listener.playBtnShow(switcher.isChecked());
        }
        if (isBigSwitcherCheck)
            isSmallSwitcherCheck = false;
        else
            isSmallSwitcherCheck = true;
        // Small and vertical switches share this path: start or pause, notify
        // OnClickStartPlayVideo, then sync the main switcher.
        if (isChecked) {
            vitamioPlayer.start();
        } else {
            vitamioPlayer.pause();
        }
        if (onClickStartPlayVideo!=null){
            onClickStartPlayVideo.onClickPlay(isChecked);
        }
        switcher.setChecked(isChecked);
    }

    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent secondDown) {
        // Two up events count as a double tap only within 500 ms and less than 100 px apart
        // (squared distance under 10000), and never while locked. Example: 300 ms apart with dx 60
        // and dy 70 gives 3600 + 4900 = 8500, a double tap.
        if (secondDown.getEventTime() - firstDown.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }
        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return (isLocked == false && (deltaX * deltaX + deltaY * deltaY < 10000));
    }

    /**
     * Milliseconds allowed between the two up events of a double tap.
     */
    private long DOUBLE_TAP_TIMEOUT = 500;

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Only touches on the root layout are handled; other views fall through and return false.
        if (view == layout) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // While the finger is down, onSeekTo only previews the target position.
                isStillOnTouch = true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isGesture) {
                    isGesture = false;
                }
                isStillOnTouch = false;
                // Performs the gesture seek previewed during the swipe, since isStillOnTouch is
                // now false.
                if (shouldJumpToPositionWhenUp) {
                    onSeekTo(0);
                    shouldJumpToPositionWhenUp = false;
                }
                // 双击暂停
                mCurrentUpEvent = MotionEvent.obtain(event);
                if (mPreviousUpEvent != null && mCurrentUpEvent != null) {
                    if (isConsideredDoubleTap(mPreviousUpEvent, mCurrentUpEvent)) {
                        // A double tap toggles play or pause and consumes the event;
                        // mPreviousUpEvent is then left unchanged and the gesture detector does
                        // not see this up event.
                        switcher.toggle();
                        return true;
                    }
                }
                mPreviousUpEvent = mCurrentUpEvent;
            }

            // Each consumed gesture reschedules MEDIA_LOOP_GESTURE, so the overlay hides one
            // second after the last gesture event.
            if (gesture.getGestureDetector().onTouchEvent(event)) {
                isGesture = true;
                playHandler.removeMessages(MEDIA_LOOP_GESTURE);
                playHandler.sendEmptyMessageDelayed(MEDIA_LOOP_GESTURE, 1 * 1000);
                return true;
            }
        }
        return false;
    }

    private void setPlayerProgress() {
        // Reads the position only while playing; when paused, the labels show currentPosition as
        // last set by a drag or seek.
        if (vitamioPlayer.isPlaying()) {
            currentPosition = vitamioPlayer.getCurrentPosition();
             playerProgress();
        } else {
            tvPast.setText(VideoUtils.getFormatTime(currentPosition));
            tvPastVertical.setText(VideoUtils.getFormatTime(currentPosition));
         }
    }

    /**
     * Updates both time labels and the seek bar, then shows the subtitle line for the position, or
     * hides the caption when none matches or no track is ready.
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
                String caption = currentSrt.findSrt(currentPosition);
                tvCaption.setText(Html.fromHtml(caption));
            }
        } else {
            tvCaption.setVisibility(View.GONE);
        }
    }

    @Override
    public void startVideo(boolean playImmediately) {
        // Only sets the switches; the main switcher's listener starts or pauses, and nothing
        // happens if it already had that state.
        switcher.setChecked(playImmediately);
        switcherSmall.setChecked(playImmediately);
        switchPauseVertical.setChecked(playImmediately);
    }

    @Override
    public void setVideoState(boolean playImmediately) {
        // Starts or pauses directly only when videoList has an entry (filled by
        // setDataSource(String)); the switches are synced in every case.
        if (vitamioPlayer != null)
            if (videoList != null && videoList.size() > 0)
                if (playImmediately) {
                    vitamioPlayer.start();
                } else {
                    vitamioPlayer.pause();
                }
        switcher.setChecked(playImmediately);
        switcherSmall.setChecked(playImmediately);
        switchPauseVertical.setChecked(playImmediately);

    }

    /**
     * 视频播放函数
     */
    @Override
    public void startVideo(boolean playImmediately, int index, int seektime) {
        // The seek time, in milliseconds, is applied by onPrepared once the player is prepared.
        currentPosition = seektime;
        startVideo(playImmediately);
    }

    /**
     * 获取视频质量类型：10视频高分 20视频超清分
     */
    private int getVideoQualityType() {
        // Read from the spinner, not from currentQuality: index 1 gives 20, any other index 10.
        return spQuality.getSelectedItemPosition() == 1 ? 20 : 10;
    }

    /**
     * 设置缓冲进度显隐
     * @param flag true则显示缓冲进度，false则隐藏
     */
    private void setBufferVisible(boolean flag) {
        // Showing picks the large bar in landscape and the small one in portrait, and fills both
        // from the player's buffer percentage.
        if (!flag) {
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

    /** 需要加载相关字幕文件 */
    public void setVideoItemID(String itemId) {
        // Prefix for the keys VideoUtils.checkValid uses, as itemID + "En" and itemID + "Zh".
        this.itemID = itemId;
    }

    /** 设置中、英文字幕 */
    private void setSubTrack(String trackPath, int track) {
        // A track is parsed only when VideoUtils.checkValid accepts it, and becomes current only
        // if the subtitle spinner already selects that language.
        if (track == EN_TRACK_READY) {
            if (VideoUtils.checkValid(itemID + "En", trackPath)) {
                srtEn.analyseSrtFile(VideoUtils.getTraceParentPath(trackPath),VideoUtils.getTraceFileName(trackPath));
                if (spTrack.getSelectedItemPosition() == 1)
                    currentSrt = srtEn;
            }
        }
        if (track == ZH_TRACK_READY) {
            if (VideoUtils.checkValid(itemID + "Zh", trackPath)) {
                srtZh.analyseSrtFile(VideoUtils.getTraceParentPath(trackPath), VideoUtils.getTraceFileName(trackPath));
                if (spTrack.getSelectedItemPosition() == 0)
                    currentSrt = srtZh;
            }
        }
    }

    private void logWithSetSubTrack(boolean logWithSubtitleChange) {
    }

    private void initLogData() {
        // Loads the quality names from resources into qualityNameList.
        qualityNameList = parentActivity.getResources().getStringArray(R.array.video_quality_log);
    }

    public long getCurrentVideoTotalLength(int index) {
        // Returns 0 for an empty list or an index past the end; otherwise the bean's length times
        // 1000. Example: length 90 gives 90000.
        if (videoList != null && videoList.size() > 0 && index < videoList.size()) {
            long length = videoList.get(index).getIntLength();
            return length * 1000;
        }
        return 0;
    }

    @Override
    public void release() {
        // Stops playback and the progress polling.
        vitamioPlayer.resume();
        if(vitamioPlayer != null) {
            vitamioPlayer.stopPlayback();
        }
        if (playHandler != null) {
            playHandler.removeMessages(PROGRESS_CHANGED);
        }
    }

    public void setFixSize(int videoWidth,int videoHeight){}

    @Override
    public void setDataSource(List<VideoBaseBean> videos, OtherParamsBean otherParams) {
        // Only clears the buffering-end flag.
        isPlayerBuffEnd = false;
    }

    @Override
    public void setDataSource(List<VideoBaseBean> videos) {}

    @Override
    public void setDataSource(VideoBaseBean video, OtherParamsBean otherParams) {}

    @Override
    public void setDataSource(String url) {
        // Replaces the list with a single bean for the URL; null or empty input leaves the list
        // unchanged.
        if(!TextUtils.isEmpty(url)) {
            videoList.clear();
            VideoBaseBean baseBean = new VideoBaseBean();
            baseBean.setStrSource(url);
            videoList.add(baseBean);
        }
    }

    public void setLiveUrl(String url10,String title,String url20,String zhURL,boolean hasTrack){
        try {
            // Stores both quality URLs for retry and quality switching, loads url10, sets the
            // title and zeroes the position. An empty url10 changes nothing.
            if (!TextUtils.isEmpty(url10)) {
                quality10 = url10;
                quality20 = url20;
                vitamioPlayer.setVideoURI(Uri.parse(url10));
                tvTitle.setText(title);
                currentPosition = 0;
                if (hasTrack) {
                    // Subtitle paths are zhURL with "Zh" or "En" appended; the handler processes
                    // the Chinese message first, then the English one.
                    Message zhTrack = playHandler.obtainMessage();
                    zhTrack.what = ZH_TRACK_READY;
                    zhTrack.obj = zhURL +"Zh";
                    playHandler.sendMessage(zhTrack);
                    Message enTrack = playHandler.obtainMessage();
                    enTrack.what = EN_TRACK_READY;
                    enTrack.obj = zhURL +"En";
                    playHandler.sendMessage(enTrack);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failed load leaves the earlier state.
            e.printStackTrace();
        }
    }

    public void setQualityUrl(String url){
        try {
            if (!TextUtils.isEmpty(url)) {
                // Empty URLs are skipped.
                vitamioPlayer.setVideoURI(Uri.parse(url));
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    public void setTrackStr(String zhTrackS,String enTrackS,String trackTitle){}

    public void stopPlayBack() {
        vitamioPlayer.stopPlayback();
    }

    @Override
    public void setDataSource(VideoBaseBean video) {}

    @Override
    public boolean isPlaying() {
        return vitamioPlayer.isPlaying();
    }

    @Override
    public void pause() {
        vitamioPlayer.pause();
    }

    private void hideSpinnerDrop(Spinner spinner) {
        try {
            // Reads the spinner's private mPopup field by reflection to close its dropdown.
            // getDeclaredField searches only the runtime class; any exception is printed and the
            // caller goes on hiding the bars.
            Field field = spinner.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            ListPopupWindow window = (ListPopupWindow) field.get(spinner);
            if (window != null) {
                window.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setViewHide(View view) {
        try {
            // Zero width keeps the view in the RelativeLayout but takes no space; views without
            // RelativeLayout params raise a ClassCastException that is printed.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = 0;
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        // Drops pending reloads and polling, then resets the Vitamio player if one was ever
        // prepared.
        if (playHandler != null) {
            playHandler.removeMessages(VIDEOPlayer_REPLAY);
            playHandler.removeMessages(PROGRESS_CHANGED);
        }
        if (vMediaPlayer != null) {
            vMediaPlayer.reset();
        }
    }

    public void onPageClose() {}

    private void setSpinnerOffset() {
        // Only above API level 19 (KitKat) are the dropdowns shifted 40dp down; older versions
        // keep the default offset.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (spQuality != null) {
                spQuality.setDropDownVerticalOffset(PlayerUtils.dip2px(parentActivity, (float) 40.0));
            }
            if (spRate != null) {
                spRate.setDropDownVerticalOffset(PlayerUtils.dip2px(parentActivity, (float) 40.0));
            }
            if (spTrack != null) {
                spTrack.setDropDownVerticalOffset(PlayerUtils.dip2px(parentActivity, (float) 40.0));
            }
        }
    }

    public void setOnClickStartPlayVideo(OnClickStartPlayVideo onClickStartPlayVideo) {
        this.onClickStartPlayVideo = onClickStartPlayVideo;
    }

    /**
     * Private message code for the fake buffering ticker.
     */
    private static final int PROGRESS_WHAT = 0xc7;
    /**
     * Created without a Looper, so it is bound to the thread that builds BasePlayer; it must be
     * the main thread, since every case changes views.
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MEDIA_UI_CHANGE: {
                    // 播放界面
                    if (!windowChapters.isShow()) {
                        setLayoutVisible(View.GONE);
                        if (listener != null) {
                            listener.onTouchUIChange(View.GONE);
                        }
                    }
                    break;
                }
                //播放过程中状态更新
                case PROGRESS_CHANGED: {
                    // While neither dragging nor seeking, it updates the UI and re-posts itself.
                    // removeMessages first keeps one pending copy, so polling repeats each loop
                    // pass; when blocked the chain stops until the seek-complete callback restarts
                    // it.
                    if (!mDragging && !isSeeking) {
                            setPlayerProgress();
                            removeMessages(PROGRESS_CHANGED);
                            sendEmptyMessage(PROGRESS_CHANGED);
                    }
                    break;
                }
                //发生错误，重新加载
                case VIDEOPlayer_REPLAY:
                case VIDEOPlayer_FORWARD_RELOAD: {
                    // msg.obj must be a non-null URL. The hint is cleared, the new URI loaded and
                    // viewComplete reset until the next onPrepared; then playback follows the main
                    // switcher.
                    currentUrl = msg.obj.toString();
                    tvErrorHint.setVisibility(View.GONE);
                    isPlayHalf = false;
                    try {
                        vitamioPlayer.setVideoURI(Uri.parse(msg.obj.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewComplete = false;
                    if (switcher.isChecked()) {
                        vitamioPlayer.start();
                        sendEmptyMessage(PROGRESS_CHANGED);
                    } else {
                        vitamioPlayer.pause();
                    }
                    break;
                }
                case MEDIA_LOOP_GESTURE: {
                    // 手势结束后隐藏浮层，仍在缓冲则显示缓冲进度
                    centerLayout.setVisibility(View.GONE);
                    if (vitamioPlayer.isBuffering()) {
                        ivCenter.setVisibility(View.GONE);
                        ivCenterProgress.setVisibility(View.GONE);
                        tvCenter.setVisibility(View.GONE);
                        setBufferVisible(true);
                    }
                    break;
                }
                case MEDIA_ERROR: {
                    // Shows the retry hint; clicking it reloads through VIDEOPlayer_REPLAY.
                    tvErrorHint.setVisibility(View.VISIBLE);
                    break;
                }
                case ZH_TRACK_READY: {
                    // msg.obj carries the subtitle path built in setLiveUrl.
                    setSubTrack(msg.obj.toString(), ZH_TRACK_READY);
                    break;
                }
                case EN_TRACK_READY: {
                    setSubTrack(msg.obj.toString(), EN_TRACK_READY);
                    break;
                }
                case SHOW_ERROR: {
                    // Offline videos (0x384) and online ones get different toast texts.
                    if(fromValue == 0x384){
                        DefaultToast.makeText(parentActivity, R.string.local_video_bad_stop, Toast.LENGTH_SHORT).show();
                    }else{
                        DefaultToast.makeText(parentActivity, R.string.local_video_bad_online, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case PROGRESS_WHAT: {
                    // Each tick adds 1; the (100 - p) / 100 term is 0 for any p from 1 to 100 in
                    // integer division. Example: 0 becomes 1. Values above 98 are capped at 99.
                    bufferProgress++;
                    bufferProgress = bufferProgress + (100 - bufferProgress) / 100;
                    if (bufferProgress > 98) {
                        bufferProgress = 99;
                    }
                    prgCenterBuffer.setProgress(bufferProgress);
                    removeMessages(PROGRESS_WHAT);
                    // Traced through the chain: values up to 20 reschedule after 200 ms and values
                    // above 20 after 300 ms, so from 0 the bar reaches 21 in about 4.2 s and 99
                    // about 23 s later, then keeps ticking until the message is removed.
                    if(bufferProgress>20){
                        sendEmptyMessageDelayed(PROGRESS_WHAT, (long) 300);
                        }else
                    if (bufferProgress>30) {
                        sendEmptyMessageDelayed(PROGRESS_WHAT, (long) 400);
                    }else
                    if (bufferProgress>50) {
                        sendEmptyMessageDelayed(PROGRESS_WHAT, (long) 600);
                    } else{//加载中
                        if (bufferProgress>70) {
                            sendEmptyMessageDelayed(PROGRESS_WHAT, (long) 800);
                        } else
                            if (bufferProgress>80) {
                                sendEmptyMessageDelayed(PROGRESS_WHAT, (long) 1000);
                            } else
                                if (bufferProgress>85) {
                                    sendEmptyMessageDelayed(PROGRESS_WHAT, (long) 1400);
                                } else
                                    if (bufferProgress>90) {
                                    sendEmptyMessageDelayed(PROGRESS_WHAT,(long) 1600);
                                } else {
                                    sendEmptyMessageDelayed(PROGRESS_WHAT, (long) 200);
                                }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    // 更新UI
    private static final int MEDIA_UI_CHANGE = 104;
    // 进度条
    private static final int PROGRESS_CHANGED = 106;
    // 重新加载
    private static final int VIDEOPlayer_REPLAY = 107;
    // 更新手势状态
    private static final int MEDIA_LOOP_GESTURE = 111;
    // 显示错误提示
    private static final int MEDIA_ERROR = 113;
    // 添加中文字幕
    private static final int ZH_TRACK_READY = 114;
    // 添加英文字幕
    private static final int EN_TRACK_READY = 115;
    // 向前向后快进
    private static final int VIDEOPlayer_FORWARD_RELOAD = 117;
    // 无法播放
    private static final int SHOW_ERROR = 120;

    /**
     * Delay in milliseconds before shown controls hide again.
     */
    private static final int SEEKBAR_MOVED_CHANGE_TIME = 2500;
    /**
     * Set by the reload handler to the URL it loaded.
     */
    private String currentUrl = "";// 当前播放视频
    protected String startUrl = "";
    /**
     * Flipped by the main switcher and setSwitchPause, each from the other.
     */
    private boolean isBigSwitcherCheck = false;
    private boolean isSmallSwitcherCheck = false;
    /**
     * Set by setLandscape and setPortrait; picks the buffer bar, tap behaviour and bar visibility.
     */
    private boolean isLandscape = false;// 是否横屏显示
    /**
     * Null until the first onPrepared; callers check it before use.
     */
    private io.vov.vitamio.MediaPlayer vMediaPlayer = null;
    private VideoView vitamioPlayer;
    private PointSeekBar seekBar;
    private RelativeLayout centerLayout;// 上下左右滑动的弹出浮层
    private RelativeLayout bottomLayout;// 底部部分
    private RelativeLayout topLayout;
	private RelativeLayout onlive_pre_layout;
    private RelativeLayout playerLayout;// 播放器所在的Layout
    private ImageView ivCenter;
    private ProgressBar ivCenterProgress;
    private ImageView ivFullScreen;
    private ImageView ivChapters;
    private ImageView ivVideoLock;

    private TextView tvCenter;
    private TextView ivQuiz;
    private ImageView ivDownload;
    private ImageView ivBack;

    private ImageView ivPrev;
    private ImageView ivNext;
    private TextView tvSeperator;

    /**
     * Large buffer bar used in landscape; the small one below is used in portrait.
     */
    private TextProgressBar prgCenterBuffer;
    private TextProgressBar prgCenterBufferSmall;

    private Spinner spRate;
    private Spinner spQuality;
    private Spinner spTrack;

    /**
     * Main play switch; its listener actually starts or pauses the player.
     */
    private CheckBox switcher;
    private CheckBox switcherSmall;
    private CheckBox switchPauseVertical;

    private Chronometer timer;

    /**
     * Chapter popup created in initTopLayout and anchored to the chapters button.
     */
    private VideoPopupWindow windowChapters;
    private TextView tvTitle;
    private TextView tvErrorHint;

    private TextView tvPast;
    private TextView tvPastVertical;

    private TextView tvTotalAAA;
    private TextView tvTotalVertical;

    private LinearLayout seekBarLayout;

    private VideoSpinnerArrayAdapter trackAdapter;// 字幕

    private int[] playbackRateValues;// playbackRater数组
    /**
     * Rate applied to the player, e.g. 1.5f for an entry of 150; saved under "play_rate".
     */
    private float playbackRate = 1.0f;// 用户调整的Play Rate
    private VideoSpinnerArrayAdapter qualityAdapter;// 画质
    private VideoSpinnerArrayAdapter playRateAdapter;// 播放速度

    private boolean initTrack = false;// 字幕设置只调用一次
    /**
     * Lets the first rate-spinner callback, caused by the initial selection, skip saving.
     */
    private boolean initPlaybackRate = false;// 播放速度只调用一次
    private boolean initQuality = false;
    private SrtObject currentSrt;
    /**
     * Combined with "En"/"Zh" as the key VideoUtils.checkValid uses.
     */
    private String itemID;// 视频所应该加载的字幕id的前缀，根据id找到具体的字幕文件
    private double startLocationForGesture = 0.0;
    private boolean isGesture = false;// 是否在滑动
    private OnPlayerListener listener;

    // 跳转
    private String startVideoId = "";

    /**
     * Standard and high quality URLs set by setLiveUrl.
     */
    private String quality10 = "";
    private String quality20 = "";
    String zhTrackLabel = "";
    String enTrackLabel = "";
    private SrtObject srtEn;
    private SrtObject srtZh;
    private TextView tvCaption;// 字幕UI
    /**
     * Root layout passed to the constructor; all views are found in it and its touches go to
     * onTouch.
     */
    private RelativeLayout layout;

    private String[] qualityNameList;
    private VideoGestureListener gesture;
    /**
     * True between ACTION_DOWN and ACTION_UP on the root layout; gesture seeks and seek-complete
     * handling wait for it to clear.
     */
    private boolean isStillOnTouch = false;

    /**
     * Init order matters: the player view first, then the top, bottom and center controls, then
     * listeners. setPortrait runs before the player callbacks are registered, and the caption
     * starts hidden until polling finds a subtitle line.
     */
    public BasePlayer (Activity activity, RelativeLayout videoLayout, String trackstr) {
        parentActivity = activity;
        layout = videoLayout;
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

}
