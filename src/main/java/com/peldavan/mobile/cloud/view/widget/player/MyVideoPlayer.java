/*
 * Player wrapper that builds a BasePlayer inside a given parent layout and forwards its calls to
 * it. Every method except getPlayeringDataBean passes its arguments straight to the BasePlayer and
 * returns its result. Because the class implements the click, touch, gesture and player
 * interfaces, it can be registered directly as a view listener and the events reach BasePlayer
 * unchanged. The BasePlayer is created in the constructor, so it exists before any other call.
 */
package com.peldavan.mobile.cloud.view.widget.player;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldavan.mediaplayer.BasePlayer;
import com.peldavan.mediaplayer.OnPlayerListener;
import com.peldavan.mediaplayer.PlayeringDataBean;
import com.peldavan.mediaplayer.VideoGestureListener;
import com.peldavan.mediaplayer.XTVideoPlayerInterf;
import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.base.BaseActivity2;

import java.util.List;

/**
 * 生成播放器的封装类
 */
public class MyVideoPlayer<T> implements View.OnClickListener, View.OnTouchListener, VideoGestureListener.OnActionUpListener, VideoGestureListener.OnSeekBarListener, XTVideoPlayerInterf {
    /**
     * Assigned once in a constructor and never replaced, so all calls reach the same player.
     */
    private BasePlayer mBasePlayer;

    public void setOnClickStartPlayVideo(BasePlayer.OnClickStartPlayVideo onClickStartPlayVideo) {
        mBasePlayer.setOnClickStartPlayVideo(onClickStartPlayVideo);
    }

    public void setFullScreen(boolean isFullScreen) {
        mBasePlayer.setFullScreen(isFullScreen);
    }

    @Override
    public boolean isAutoPlaying() {
        return mBasePlayer.isAutoPlaying();
    }

    @Override
    public void setAutoPlaying(boolean isIsAutoPlaying) {
        mBasePlayer.setAutoPlaying(isIsAutoPlaying);
    }

    @Override
    @Deprecated
    public void setNevagationList(List list) {
        // Raw-list form kept for the interface; the typed overload below also passes hsJumpId and
        // actId.
        mBasePlayer.setNevagationList(list);
    }

    public void setNevagationList(List<CourseSequentialsBean.ItemsBeanX> nevagationList, String hsJumpId, int actId){
        mBasePlayer.setNevagationList(nevagationList, hsJumpId, actId);
    }

    public void setNevagationPosition(int nevagationPosition) {
        mBasePlayer.setNevagationPosition(nevagationPosition);
    }

    @Override
    public void setLandscape() {
        mBasePlayer.setLandscape();
    }

    @Override
    public void setPortrait() {
        mBasePlayer.setPortrait();
    }

    public void setOnPlayerListener(OnPlayerListener onPlayerListener) {
        mBasePlayer.setOnPlayerListener(onPlayerListener);
    }

    @Override
    public void onClick(View view) {
        mBasePlayer.onClick(view);
    }

    @Override
    public void onSeekTo(int fastTo) {
        mBasePlayer.onSeekTo(fastTo);
    }

    @Override
    public void setOnActionUp() {
        mBasePlayer.setOnActionUp();
    }

    @Override
    public void setLayoutVisible(int visible) {
        mBasePlayer.setLayoutVisible(visible);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The returned flag tells Android whether the touch was consumed.
        return mBasePlayer.onTouch(v, event);
    }

    @Override
    public void startVideo(boolean isAutoPlay) {
        mBasePlayer.startVideo(isAutoPlay);
    }

    @Override
    public void setVideoState(boolean isValid) {
        mBasePlayer.setVideoState(isValid);
    }

    @Override
    public void startVideo(boolean isAutoPlay, int videoType, int seek) {
        // The three-argument form also passes a video type and a seek value through unchanged.
        mBasePlayer.startVideo(isAutoPlay, videoType, seek);
    }

    /**
     * 新建播放器，指定父节点，布局信息
     * @param context
     * @param mVideoParent
     * @param toJSONString
     */
    public MyVideoPlayer(BaseActivity context, RelativeLayout mVideoParent, String toJSONString) {
        // The activity, parent layout and JSON string go straight to BasePlayer, which builds the
        // player with them.
        mBasePlayer = new BasePlayer(context, mVideoParent, toJSONString);
    }
    public MyVideoPlayer(BaseActivity2 context, RelativeLayout mVideoParent, String toJSONString) {
        // Same as above for activities of type BaseActivity2.
        mBasePlayer = new BasePlayer(context, mVideoParent, toJSONString);
    }


    @Override
    public void release() {
        // Delegates to BasePlayer.release; this wrapper holds no resources of its own.
        mBasePlayer.release();
    }

    public void setLiveUrl(String url ,String colorType,String backType,String beautyCheck,boolean refresh) {
        mBasePlayer.setLiveUrl(url ,colorType,backType,beautyCheck,refresh);
    }

    public void setTrackStr(String collectStr, String subject, String labelName) {
        mBasePlayer.setTrackStr(collectStr, subject, labelName);
    }

    public void setVideoItemID(String videoItemID) {
        mBasePlayer.setVideoItemID(videoItemID);
    }


    public void stopPlayBack() {
        mBasePlayer.stopPlayBack();
    }

    @Override
    public void setFixSize(int fixWidth, int fixHeight) {
        mBasePlayer.setFixSize(fixWidth,fixHeight);
    }

    @Override
    public PlayeringDataBean getPlayeringDataBean() {
        // Returns a new PlayeringDataBean made with its no-argument constructor on each call, not
        // data from mBasePlayer.
        return new PlayeringDataBean();
    }


    @Override
    public boolean isPlaying() {
        return mBasePlayer.isPlaying();
    }

    public void setOutPrepareListener(BasePlayer.OutPreparedListener outPrepareListener) {
        // setOutPrepareListener maps to BasePlayer.setOutPreparedListener.
        mBasePlayer.setOutPreparedListener(outPrepareListener);
    }

    @Override
    public void pause() {
        mBasePlayer.pause();
    }

    @Override
    public void reset() {
        mBasePlayer.reset();
    }

    public void onPageClose() {
        // Forwards the page-close notice to BasePlayer.
        mBasePlayer.onPageClose();
    }



}
