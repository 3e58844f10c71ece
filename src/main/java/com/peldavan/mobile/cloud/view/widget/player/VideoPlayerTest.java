/*
 * Wraps a BaseVideoPlayer built on the given layout and course id, passing playback, orientation,
 * touch, seek and navigation calls straight through to it while adding heartbeat logging. The
 * constructor makes a random page code and registers a heartbeat listener on the player. The
 * player reports each heartbeat to that listener, which turns it into a HeartBeatBean carrying an
 * increasing event order number and the player's seek range, position and length, then sends it to
 * EventLog when a video id is present. The wrapper also registers itself as the player's refresh
 * callback and relays refreshes to an optional outer PlayVideoRefresh.
 */
package com.peldavan.mobile.cloud.view.widget.player;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldavan.mediaplayer.BaseVideoPlayer;
import com.peldavan.mediaplayer.OnPlayerListener;
import com.peldavan.mediaplayer.PlayeringDataBean;
import com.peldavan.mediaplayer.VideoGestureListener;
import com.peldavan.mediaplayer.XTVideoPlayerInterf;
import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mediaplayer.bean.HeartBeatBeanPlayer;
import com.peldavan.mediaplayer.bean.TrackBean;
import com.peldavan.mobile.cloud.model.bean.clickLog.HeartBeatBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.clickLog.EventLog;
import com.peldavan.mobile.cloud.view.base.BaseActivity2;

import java.util.List;
import java.util.Random;

public class VideoPlayerTest<T> implements View.OnClickListener, View.OnTouchListener, BaseVideoPlayer.PlayVideoRefresh, VideoGestureListener.OnActionUpListener, VideoGestureListener.OnSeekBarListener, XTVideoPlayerInterf {


    private BaseVideoPlayer baseVideoPlayer;
    private EventLog mEventLog;
    private HeartBeatBean heartBeatBean;
    private String pageIDNum;
    private String video_id;
    private PlayVideoRefresh playVideoRefresh;
    /**
     * Order number for the next heartbeat; it counts up from 1, and setEventOrderID lets a caller
     * restart or continue the sequence.
     */
    private int eventOrderID = 1;
    private int videoLengthTemp;

    /**
     * The player must be created before clickHeartBeat runs, because the heartbeat listener is set
     * on it there.
     */
    public VideoPlayerTest(BaseActivity2 context, RelativeLayout rl_video_player, String cid) {
        baseVideoPlayer = new BaseVideoPlayer(context, rl_video_player, cid);
        clickHeartBeat(context, cid);
        baseVideoPlayer.setPlayVideoRefresh(this);
    }


    /**
     * Replaces the page code, so later heartbeats use a new one unless the player supplies its own
     * page id.
     */
    public void initPageID() {
        this.pageIDNum = getCode();
    }

    /**
     * Draws a non-negative int below Integer.MAX_VALUE from a new Random, turns it into its
     * decimal text and hashes that with get6MD5WithString. For example, a draw of 42 hashes the
     * string "42".
     */
    public String getCode() {
        Random random = new Random();
        String s = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        return SystemUtils.get6MD5WithString(s);
    }

    public int getVideoLengthTemp() {
        return videoLengthTemp;
    }

    public void setVideoLengthTemp(int videoLengthTemp) {
        this.videoLengthTemp = videoLengthTemp;
    }

    public void setEventOrderID(int eventOrderID) {
        this.eventOrderID = eventOrderID;
    }

    /**
     * Any exception while setting up logging is printed and swallowed, so the player still works
     * without heartbeats.
     */
    private void clickHeartBeat(BaseActivity2 context, final String cid) {
        try {
            initPageID();
            mEventLog = new EventLog(context);

            baseVideoPlayer.setHeartBeatListener(new BaseVideoPlayer.HeartBeatListener() {
                @Override
                public void heartBeat(HeartBeatBeanPlayer videoHeartBeatBean) {
                    heartBeatBean = new HeartBeatBean();
                    heartBeatBean.setId(System.currentTimeMillis());
                    // Post-increment, so the first heartbeat is sent as "1" and the next as "2".
                    heartBeatBean.setEventOrderID(eventOrderID++ + "");
                    // A page id from the player replaces the local code only when it is non-empty,
                    // and the replacement also holds for later beats.
                    if (!TextUtils.isEmpty(videoHeartBeatBean.getPageID())) {
                        pageIDNum = videoHeartBeatBean.getPageID();
                    }
                    heartBeatBean.setEventType(videoHeartBeatBean.getEventType());
                    heartBeatBean.setSpeed(videoHeartBeatBean.getSpeed());
                    // Falls back to a beat length of "5" when the player gives none.
                    heartBeatBean.setBeatLength(TextUtils.isEmpty(videoHeartBeatBean.getBeatLength()) ? "5" : videoHeartBeatBean.getBeatLength());
                    heartBeatBean.setSeekStart(baseVideoPlayer.getSeek_start() + "");
                    heartBeatBean.setSeekEnd(baseVideoPlayer.getSeek_end() + "");
                    heartBeatBean.setVideoPosition(baseVideoPlayer.getCurrentPosition() + "");
                    heartBeatBean.setVideoLength(baseVideoPlayer.getVideo_length() + "");
                    video_id = baseVideoPlayer.getItemID();
                    heartBeatBean.setVideoId(video_id);
                    heartBeatBean.setCcId(video_id);
                    // Joins the video id and page code with an underscore, for example "v1_"
                    // followed by the code.
                    heartBeatBean.setPageID(video_id + "_" + pageIDNum);
                    // A non-empty cid given to the constructor wins over the course id reported by
                    // the player.
                    heartBeatBean.setCourseId(TextUtils.isEmpty(cid)?videoHeartBeatBean.getCourseId():cid);
                    // No event is sent when the id is empty or is the literal text "null".
                    if (!TextUtils.isEmpty(heartBeatBean.getVideoId()) && !"null".equals(heartBeatBean.getVideoId())) {
                        LogUtil.i("heartBeatBean", "heartBeatBean:" + heartBeatBean.toString());
                        mEventLog.heartBeat(heartBeatBean);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnClickStartPlayVideo(BaseVideoPlayer.OnClickStartPlayVideo clickStartPlayVideo) {
        LogUtil.i("heartBeat","----setOnClickStartPlayVideo()----");
        baseVideoPlayer.setOnClickStartPlayVideo(clickStartPlayVideo);
    }
    @Override
    public boolean isAutoPlaying() {
        LogUtil.i("heartBeat","----isAutoPlaying()----");
        return baseVideoPlayer.isAutoPlaying();
    }

    /**
     * 自动播放
     *
     * @param autoPlay
     */
    @Override
    public void setAutoPlaying(boolean autoPlay) {
        LogUtil.i("heartBeat","----setAutoPlaying()----isAutoPlay:"+autoPlay);
        this.baseVideoPlayer.setAutoPlaying(autoPlay);
    }

    @Override
    @Deprecated
    public void setNevagationList(List nevagationList) {
        baseVideoPlayer.setNevagationList(nevagationList);
    }

    public void setNevagationList(List<CourseSequentialsBean.ItemsBeanX> nevagationList, String chapterID, int videoPosition) {
        baseVideoPlayer.setNevagationList(nevagationList, chapterID, videoPosition);
    }

    /**
     * 自动跳转到指定小节
     */
    public void setNevagationPosition(int positionTemp) {
        baseVideoPlayer.setNevagationPosition(positionTemp);
    }

    @Override
    public void setLandscape() {
        this.baseVideoPlayer.setLandscape();
    }

    @Override
    public void setPortrait() {
        this.baseVideoPlayer.setPortrait();
    }

    public void setOnPlayerListener(OnPlayerListener onPlayerListener) {
        baseVideoPlayer.setOnPlayerListener(onPlayerListener);
    }

    @Override
    public void onClick(View v) {
        baseVideoPlayer.onClick(v);
    }

    @Override
    public void onSeekTo(int progress) {
        baseVideoPlayer.onSeekTo(progress);
    }

    @Override
    public void setOnActionUp() {
        baseVideoPlayer.setOnActionUp();
    }

    @Override
    public void setLayoutVisible(int flag) {
        baseVideoPlayer.setLayoutVisible(flag);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return baseVideoPlayer.onTouch(v, event);
    }

    @Override
    public void startVideo(boolean autoStart) {
        baseVideoPlayer.startVideo(autoStart);
    }

    @Override
    public void setVideoState(boolean isActiviy) {
        baseVideoPlayer.setVideoState(isActiviy);
    }

    @Override
    public void startVideo(boolean autoStart, int position, int seekTo) {
        baseVideoPlayer.startVideo(autoStart, position, seekTo);
    }

    @Override
    public void release() {
        baseVideoPlayer.release();
    }

    public void stopTimerHeartBeat() {
        baseVideoPlayer.stopTimerHeartBeat();
    }

    /**
     * Resets heartbeat state and resets the player only while it is still loading. The item id is
     * set before the URLs are handed over, so heartbeats from the new stream report the new id.
     */
    public void setLiveUrl(String liveUrl1, String liveUrl2, String ccLiveUrl, String cid, List<TrackBean> trackStrs, long startPositionMillis, boolean autoPlay, boolean isDefault) {
        baseVideoPlayer.resetHeartBeat();
        if (baseVideoPlayer.isLoading()) {
            baseVideoPlayer.reset();
        }
        baseVideoPlayer.setVideoItemID(cid);
        baseVideoPlayer.setLiveUrl(liveUrl1, liveUrl2, ccLiveUrl, cid, trackStrs, startPositionMillis, autoPlay, isDefault);
    }

    public void setTrackStr(String title, String cid, List<TrackBean> trackStr) {
        baseVideoPlayer.setTrackStr(title, cid, trackStr);
    }

    public void setVideoItemID(String ccID) {
        baseVideoPlayer.setVideoItemID(ccID);
    }

    public void vitamioResume() {
        baseVideoPlayer.vitamioResume();
    }

    public void stopPlayBack() {
        baseVideoPlayer.stopPlayBack();
    }

    @Override
    public void setFixSize(int videoWidth, int videoHeight) {
        baseVideoPlayer.setFixSize(videoWidth, videoHeight);
    }

    /**
     * Builds a new PlayeringDataBean on every call; nothing from the player is copied into it.
     */
    @Override
    public PlayeringDataBean getPlayeringDataBean() {
        return new PlayeringDataBean();
    }

    @Override
    public boolean isPlaying() {
        return baseVideoPlayer.isPlaying();
    }

    public void setOutPrepareListener(BaseVideoPlayer.OutPreparedListener outPreparedListener) {
        baseVideoPlayer.setOutPreparedListener(outPreparedListener);
    }

    @Override
    public void pause() {
        baseVideoPlayer.pause();
    }

    @Override
    public void reset() {
        baseVideoPlayer.reset();
    }

    public void onPageClose() {
        baseVideoPlayer.onPageClose();
    }

    public void setPlayVideoRefresh(PlayVideoRefresh playVideoRefresh) {
        this.playVideoRefresh = playVideoRefresh;
    }

    public interface PlayVideoRefresh {
        void videoRefresh();
    }

    /**
     * Called by the player, which the constructor registered this object with. A null outer
     * listener is skipped, so refreshes are simply dropped until setPlayVideoRefresh is called.
     */
    @Override
    public void videoRefresh() {
        if (playVideoRefresh != null) {
            playVideoRefresh.videoRefresh();
        }
    }


    public void hideStatusBar() {
        if (baseVideoPlayer != null)
            baseVideoPlayer.hideStatusBar();
    }


    public void showLoadingView() {
        if (baseVideoPlayer != null) {
            baseVideoPlayer.showLoadingView();
        }
    }

    /**
     * Reports false when there is no player instead of calling into it.
     */
    public boolean isLoading() {
        return baseVideoPlayer != null ? baseVideoPlayer.isLoading() : false;
    }

}
