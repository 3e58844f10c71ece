/*
 * Plays downloaded videos full-screen in landscape from a list passed in the launch intent, with
 * previous and next stepping through that list. initDate reads the list and start index, creates
 * the VideoPlayerTest once and starts the chosen entry through startPlay. Stepping to another
 * video marks its download record as watched and writes it back. Back, the resize callback and the
 * back key all stop autoplay and close the screen; onDestroy stops playback and releases the
 * player.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldavan.mediaplayer.BaseVideoPlayer;
import com.peldavan.mediaplayer.OnPlayerListener;
import com.peldavan.mediaplayer.bean.TrackBean;
import com.peldavan.mediaplayer.utils.ConstantUtils;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.model.bean.table.TableDownloadBean;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.view.base.BaseActivity2;
import com.peldavan.mobile.cloud.view.widget.player.Utils;
import com.peldavan.mobile.cloud.view.widget.player.VideoPlayerTest;

import db.utils.TableDataListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频播放
 */
public class LocalVideoActivity extends BaseActivity2 implements
        BaseVideoPlayer.OutPreparedListener, OnPlayerListener {
    private VideoPlayerTest mVideoPlayer;
    private RelativeLayout onlive_pre_layout;
    private RelativeLayout mActionBar;
    private ImageView mCoverImage;
    private RelativeLayout playerLayout;
    private List<TableDownloadBean> tableDownloadBeanList = new ArrayList<TableDownloadBean>();
    private TableDataListener tableDataListener;
    /**
     * Index into playList of the video now playing; findPre and findNext keep it within 0 and
     * playList.size() - 1.
     */
    private int playPosition = 0;
    private List<DownloadBean> playList = new ArrayList<>();
    private ArrayList<TableDownloadBean> allDownloadBeans;
    private String courseID;

    static class TrackContainer {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
        initScreen();

    }

    /**
     * Hides the quality, full-screen, separator and quiz controls, which are not used for local
     * playback, and keeps the chapters control's space with INVISIBLE.
     */
    @Override
    public void initView() {
        findViewById(R.id.layout_videoplayer_quality).setVisibility(View.GONE);
        findViewById(R.id.layout_videoplayer_fullscreen).setVisibility(View.GONE);
        findViewById(R.id.layout_videoplayer_seperator1).setVisibility(View.GONE);
        findViewById(R.id.layout_videoplayer_quiz).setVisibility(View.GONE);
        findViewById(R.id.layout_videoplayer_chapters).setVisibility(View.INVISIBLE);
        onlive_pre_layout = (RelativeLayout) findViewById(R.id.onlive_pre_layout);
        mCoverImage = (ImageView) findViewById(R.id.ic_cover);
        playerLayout = (RelativeLayout) findViewById(R.id.activity_course_detail_player);
        mActionBar = (RelativeLayout) findViewById(R.id.layout_actionbar);
    }

    @Override
    public void initDate() {
        // The list and start index come from the extras "local_playurl" and "local_item_id"; with
        // no list nothing is played and the player is not created.
        playList = (List<DownloadBean>) getIntent().getSerializableExtra("local_playurl");
        playPosition = getIntent().getIntExtra("local_item_id", 0);
        if (playList != null && playList.size() > 0) {
            DownloadBean bean = playList.get(playPosition);
            // courseID stays null when the first entry has an empty course id, and is then passed
            // as null to the player.
            if (!TextUtils.isEmpty(bean.getTableDownloadList().getCourseId())) {
                courseID = bean.getTableDownloadList().getCourseId();
            }

            // The player is created only once, so a repeated initDate reuses it.
            if (mVideoPlayer == null) {
                mVideoPlayer = new VideoPlayerTest(this, playerLayout, courseID);
            }
            startPlay(bean);
        }
    }

    private void startPlay(DownloadBean bean) {
        // A URL is set only when the record has both a ccId and a path; otherwise the previous
        // source stays set, yet the cover is still hidden and autoplay still turned on below.
        if (bean != null && bean.getTableDownloadList() != null && !TextUtils.isEmpty(bean.getTableDownloadList().ccId)
                && !TextUtils.isEmpty(bean.getTableDownloadList().path)) {
            List<TrackBean> trackBeans = new ArrayList<>();

            // Track data is stored as JSON on the record; if parsing throws, the empty track list
            // created above is used instead.
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<TrackBean>>() {
                }.getType();
                trackBeans = gson.fromJson(bean.getTableDownloadList().trackJson, type);
            } catch (Exception ex) {

            }

            // Starts from position 0L; the meaning of the two true flags is defined by
            // VideoPlayerTest.
            mVideoPlayer.setLiveUrl(bean.getTableDownloadList().path, "", bean.getTableDownloadList().itemName, bean.getTableDownloadList().ccId, trackBeans, 0L, true, true);
            mVideoPlayer.setVideoItemID(bean.getTableDownloadList().ccId);
        }
        mCoverImage.setVisibility(View.GONE);
        onlive_pre_layout.setVisibility(View.GONE);
        mVideoPlayer.setAutoPlaying(true);
    }


    @Override
    public void initListener() {
        // Needs mVideoPlayer from initDate, so it must run after initDate or it fails on a null
        // player.
        mVideoPlayer.setOnPlayerListener(this);
        mVideoPlayer.setOutPrepareListener(this);
    }

    @Override
    protected void onPause() {
        LogUtil.i("EventLog", "LocalVideoActivity--onPause()--");
        // Turning off autoplay while paused keeps playback from carrying on in the background.
        if (mVideoPlayer != null) {
            mVideoPlayer.setAutoPlaying(false);
        }
        super.onPause();
    }


    @Override
    public void videoFinish() {
        LogUtil.i("EventLog", "LocalVideoActivity--videoFinish()--");

    }

    @Override
    public void back() {
        LogUtil.i("EventLog", "LocalVideoActivity--back()--");
        clickBack();
    }

    @Override
    public void findPre() {
        if (playList != null && playList.size() > 0) {
            // At index 0 there is no earlier video, so only a toast is shown and the index stays
            // unchanged.
            if (playPosition == 0) {
                Toast.makeText(LocalVideoActivity.this, "当前是第一个视频", Toast.LENGTH_SHORT).show();
            } else {
                playPosition--;
                DownloadBean bean = playList.get(playPosition);
                startPlay(bean);
                // Marks the record as watched only on first play (isWatch 0 to 1) and writes it
                // back through insert, keyed by unique_id and the record's uniqueId.
                if (bean.getTableDownloadList() != null && bean.getTableDownloadList().isWatch == 0) {
                    bean.getTableDownloadList().isWatch = 1;
                    bean.getTableDownloadList().insert(true, "unique_id", bean.getTableDownloadList().uniqueId);
                }
            }

        }
    }

    @Override
    public void findNext() {
        if (playList != null && playList.size() > 0) {
            // For a list of 3, index 2 is the last entry, so a toast is shown and the index stays
            // at 2.
            if (playPosition == playList.size() - 1) {
                Toast.makeText(LocalVideoActivity.this, "当前已经是最后一个视频", Toast.LENGTH_SHORT).show();
            } else {
                playPosition++;
                DownloadBean bean = playList.get(playPosition);
                startPlay(bean);
                // Same first-play watched marking as in findPre.
                if (bean.getTableDownloadList() != null && bean.getTableDownloadList().isWatch == 0) {
                    bean.getTableDownloadList().isWatch = 1;
                    bean.getTableDownloadList().insert(true, "unique_id", bean.getTableDownloadList().uniqueId);
                }
            }

        }
    }

    @Override
    public void start(boolean start) {

    }

    @Override
    public void resize() {
        // In this full-screen-only screen the resize request leaves the activity rather than
        // changing size.
        clickBack();
    }

    @Override
    public void updateVideoStatus() {

    }

    @Override
    public void onTouchUIChange(int visibility) {

    }

    @Override
    public void changeIndex(int lastIndex, int index) {

    }

    @Override
    public void quizQuestion(View view) {

    }

    @Override
    public void download() {
    }

    @Override
    public void playBtnShow(boolean isPlay) {

    }

    @Override
    public void changeVideoList(int chapterId, int position) {

    }

    @Override
    public void changeItemList() {
    }

    /**
     * Locks to landscape, reads the screen size through Utils.getScreenMessage and hides the
     * status bar before sizing the player.
     */
    public void initScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Utils.getScreenMessage(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setLandscape();
    }

    /**
     * Uses mActionBar, playerLayout and mVideoPlayer, so initView and initDate must already have
     * run when initScreen is called, or this fails on null fields.
     */
    private void setLandscape() {
        mActionBar.setVisibility(View.GONE);
        // Stretches the player container to the full screen size read by Utils.getScreenMessage,
        // then gives the player the same width and height.
        playerLayout
                .getLayoutParams().height = ConstantUtils.SCREEN_HEIGHT;
        playerLayout
                .getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;

        mVideoPlayer.setFixSize(
                playerLayout.getLayoutParams().width, playerLayout
                        .getLayoutParams().height
        );
        mVideoPlayer.setLandscape();
        playerLayout.invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it goes through clickBack and does not reach the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void clickBack() {


        // Autoplay is switched off before finishing so the player does not start again while the
        // activity closes.
        if (mVideoPlayer != null) {
            mVideoPlayer.setAutoPlaying(false);
        }
        finish();

    }

    @Override
    public void outPrepare() {

    }

    @Override
    protected void onDestroy() {
        // Removes the observer for the "T_DOWNLOAD_CLOUD" table before the player is stopped and
        // released.
        TableDownloadBean.unregisterContentObserver("T_DOWNLOAD_CLOUD", tableDataListener);
        if (mVideoPlayer != null) {
            mVideoPlayer.stopPlayBack();
            mVideoPlayer.onPageClose();
        }
        super.onDestroy();
    }

}
