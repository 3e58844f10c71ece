package com.peldavan.mobile.cloud.course;

import static com.peldavan.mobile.cloud.course.CourseTest.dialogText;
import static com.peldavan.mobile.cloud.course.CourseTest.openCourse;
import static com.peldavan.mobile.cloud.course.CourseTest.seed;
import static com.peldavan.mobile.cloud.course.CourseTest.tapDialog;
import static com.peldavan.mobile.cloud.course.CourseTest.tapItem;
import static com.peldavan.mobile.cloud.course.CourseTest.toast;
import static com.peldavan.mobile.cloud.course.CourseTest.unit;
import static com.peldavan.mobile.cloud.course.CourseTest.watched;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.peldavan.mediaplayer.SrtObject;
import com.peldavan.mediaplayer.VideoUtils;
import com.peldavan.mediaplayer.utils.SDUtils;
import com.peldavan.mediaplayer.xtcore.PreferenceUtils;
import com.peldavan.mobile.cloud.AppRun;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.dao.HeartBeatManager;
import com.peldavan.mobile.cloud.model.bean.clickLog.HeartBeatBean;
import com.peldavan.mobile.cloud.model.bean.table.TableDownloadBean;
import com.peldavan.mobile.cloud.util.clickLog.HeartBeatService;
import com.peldavan.mobile.cloud.view.activity.CoursewareActivity;
import com.peldavan.mobile.cloud.view.activity.LocalVideoActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Server;
import backend.State;

import io.vov.vitamio.widget.VideoView;

/**
 * The video player: a course video played with its progress recorded, the watch
 * heartbeats sent, cached offline and replayed, the controls, the way from the score page, and
 * a downloaded video played offline; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /** The pages a test leaves open stop listening to the app's events (see CourseTest). */
    @After
    public void stopListening() {
        CourseTest.quiet();
    }

    // ---- the host's part ----

    /** The device's network becomes Wi-Fi, mobile data or none (-1), and the system says so. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper for {@code ms} of clock time in 50 ms steps, then half a second more
     * with the clock held for the requests in flight. The player's progress loop re-posts itself
     * without delay while a video is open, so the looper is never idle then: each step runs what
     * is due and moves on.
     */
    static void run(long ms) {
        advance(ms);
        settle(() -> false);
    }

    /**
     * Runs on in 100 ms steps until the app has done something (at most 10 s of clock), then
     * half a second more for what it set going (a seek to the resume point, say).
     */
    static void runUntil(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            advance(100);
            pause(20);
        }
        run(500);
    }

    /** Waits with the clock held, for at most half a second or until the backend has seen something. */
    static void settle(BooleanSupplier done) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            pause(50);
            runDue(looper, SystemClock.uptimeMillis());
        }
    }

    private static void advance(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(50, end - SystemClock.uptimeMillis())));
            runDue(looper, end);
            pause(5);
        }
    }

    /** Runs what is due; a frame moves the clock on by itself, so no further than {@code end}. */
    private static void runDue(ShadowLooper looper, long end) {
        for (int n = 0; n < 500 && !looper.isIdle() && SystemClock.uptimeMillis() <= end; n++) {
            looper.runOneTask();
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The page's player is playing the served file {@code file}. */
    static boolean playing(Activity activity, String file) {
        return engine(activity) != null && source(activity, file) && player(activity).isPlaying();
    }

    static VideoView player(Activity activity) {
        return AppRun.find(activity.getWindow().getDecorView(), VideoView.class);
    }

    /** The host media player under the engine stand-in. */
    static MediaPlayer engine(Activity activity) {
        Object vitamio = ReflectionHelpers.getField(player(activity), "mMediaPlayer");
        return vitamio == null ? null : (MediaPlayer) ReflectionHelpers.getField(vitamio, "mPlayer");
    }

    /** The speed the engine was told. */
    static float speed(Activity activity) {
        return (float) ReflectionHelpers.getField(ReflectionHelpers.getField(player(activity), "mMediaPlayer"), "mSpeed");
    }

    static boolean source(Activity activity, String file) {
        return DataSource.toDataSource(AppRun.video(file)).equals(shadowOf(engine(activity)).getDataSource());
    }

    /** The heartbeats the backend received, of one event type. */
    static List<Map<String, String>> beats(String event) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (Server.state()) {
            for (Map<String, String> b : Server.state().heartbeats) if (event.equals(b.get("et"))) out.add(b);
        }
        return out;
    }

    static double num(Map<String, String> beat, String key) {
        return Double.parseDouble(beat.get(key));
    }

    // ---- jobs ----

    /** Wi-Fi, storage granted, the first course opened and its first video playing. */
    private static Activity playFirstVideo() {
        network(ConnectivityManager.TYPE_WIFI);
        grantStorage();
        Activity course = openCourse(0);
        course.findViewById(R.id.tv_onlive_setting).performClick();
        runUntil(() -> playing(course, "v10111_sd.mp4"));
        return course;
    }

    /** The video plays from the resume point after its study record is posted; a finished one from 0. */
    @Test
    public void aCourseVideoPlaysFromWhereIStopped() {
        State st = seed();
        synchronized (st) {
            watched("v10111", 300, 100, 120.4f);
            watched("v10112", 240, 240, 240f);
            st.studyRecords.put("1001/c101/k1011/0", "v10111");
        }
        Activity course = playFirstVideo();
        assertTrue(playing(course, "v10111_sd.mp4"));
        long at = player(course).getCurrentPosition();
        assertTrue(String.valueOf(at), at >= 120000 && at < 125000);
        settle(() -> !beats("play").isEmpty());
        assertEquals(120.4, num(beats("play").get(0), "cp"), 1.0);

        // "Projectile motion" was watched to its end: it starts again from 0.
        tapItem(course, 0, 0, 1);
        runUntil(() -> playing(course, "v10112_sd.mp4"));
        assertEquals("v10112", st.studyRecords.get("1001/c101/k1011/0"));
        assertTrue(playing(course, "v10112_sd.mp4"));
        assertTrue(String.valueOf(player(course).getCurrentPosition()), player(course).getCurrentPosition() < 5000);

        // The page is left; the player's progress loop ends with it.
        AppRun.close(course);
        assertPlayerClosed(course);
    }

    /** After its page is gone the main looper goes idle and the page's player holds no message. */
    static void assertPlayerClosed(Activity page) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        runDue(looper, Long.MAX_VALUE);
        assertTrue(looper.isIdle());
        Object player = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mVideoPlayer"), "baseVideoPlayer");
        assertFalse((boolean) ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(player, "playHandler"), "hasMessagesOrCallbacks"));
    }

    /**
     * The play, heartbeat, pause, seek and end events reach the backend and move the watched
     * record; beats made offline are kept in the heartbeat database and replayed by the service
     * the home screen starts.
     */
    @Test
    public void heartbeatsAreSentCachedOfflineAndReplayed() {
        State st = seed();
        synchronized (st) {
            st.courses.get(0).classes.get(0).video_drag = true;
        }
        Activity course = playFirstVideo();
        run(10500);
        Map<String, String> play = beats("play").get(0);
        assertEquals("1", play.get("sq"));
        assertEquals("c101", play.get("c"));
        assertEquals("v10111", play.get("v"));
        assertEquals("v10111", play.get("cc"));
        assertEquals("300.0", play.get("d"));
        assertEquals("android", play.get("p"));
        assertEquals("1001", play.get("u"));
        assertEquals("1.0", play.get("sp"));
        assertTrue(play.get("pg"), play.get("pg").matches("v10111_[0-9a-f]{6}"));
        assertTrue(play.get("logInfo"), play.get("logInfo").startsWith("student_V"));
        // A beat every 5 s of play, in order, on the same page.
        List<Map<String, String>> beats = beats("heartbeat");
        assertTrue(beats.size() >= 2);
        Map<String, String> last = beats.get(beats.size() - 1), previous = beats.get(beats.size() - 2);
        assertEquals("5", last.get("i"));
        assertEquals(5.0, num(last, "cp") - num(previous, "cp"), 0.2);
        assertEquals(play.get("pg"), last.get("pg"));
        assertEquals(Integer.parseInt(previous.get("sq")) + 1, Integer.parseInt(last.get("sq")));
        synchronized (st) {
            State.Progress p = st.progress.get("1001/v10111");
            assertEquals(num(last, "cp"), p.last_point, 0.01);
            assertTrue(p.rate() > 0.02f);
        }

        CheckBox pause = course.findViewById(R.id.layout_videoplayer_switch_landscreen);
        pause.performClick();
        run(500);
        settle(() -> beats("pause").size() == 1);
        assertFalse(player(course).isPlaying());
        assertEquals(1, beats("pause").size());
        pause.performClick();
        run(500);
        settle(() -> beats("play").size() == 2);
        assertEquals(2, beats("play").size());

        // The network drops: the page pauses the video, and that beat goes to the heartbeat database.
        network(-1);
        run(500);
        assertEquals("网络连接失败，请检查网络设置", toast());
        assertFalse(player(course).isPlaying());
        List<HeartBeatBean> kept = HeartBeatManager.getInstance().queryAll();
        assertEquals(1, kept.size());
        assertEquals("pause", kept.get(0).getEventType());
        assertEquals(1, beats("pause").size());

        // Back online: play, a drag to near the end, the stream buffers there, plays to the end.
        network(ConnectivityManager.TYPE_WIFI);
        pause.performClick();
        run(500);
        settle(() -> beats("play").size() == 3);
        assertEquals(3, beats("play").size());
        double before = player(course).getCurrentPosition() / 1000.0;
        drag(course, 296000);
        settle(() -> beats("seeking").size() == 1);
        Map<String, String> seek = beats("seeking").get(0);
        assertEquals(before, num(seek, "fp"), 0.5);
        assertEquals("296.0", seek.get("tp"));
        // The drag's buffering ends and the player goes on from there.
        settle(() -> beats("play").size() == 4);
        assertEquals(296.0, num(beats("play").get(3), "cp"), 0.5);
        run(5000);
        settle(() -> beats("videoend").size() == 1);
        assertEquals(1, beats("videoend").size());

        // The course page is left; the next start of the home screen starts the replay.
        AppRun.close(course);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        while (start != null && !start.getComponent().getClassName().equals(HeartBeatService.class.getName())) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            start = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        }
        Robolectric.buildService(HeartBeatService.class, start).create().startCommand(0, 1);
        CourseTest.until(() -> beats("pause").size() == 2);
        assertTrue(HeartBeatManager.getInstance().queryAll().isEmpty());
        assertEquals(2, beats("pause").size());
        assertEquals(String.valueOf(kept.get(0).getId()), beats("pause").get(1).get("ts"));
    }

    /** A user's drag of the progress bar to {@code ms}. */
    static void drag(Activity activity, int ms) {
        SeekBar bar = activity.findViewById(R.id.layout_videoplayer_seekbar);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(ms);
        l.onProgressChanged(bar, ms, true);
        l.onStopTrackingTouch(bar);
        run(200);
    }

    /**
     * Fullscreen, the lock, the landscape chapter list, previous and next with their ends,
     * subtitles, quality and speed, and back to portrait.
     */
    @Test
    public void theControlsDriveThePlayer() {
        seed();
        Activity course = playFirstVideo();
        runUntil(() -> caption(course) != null);

        course.findViewById(R.id.layout_videoplayer_landscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, course.getRequestedOrientation());
        rotate(course, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, course.findViewById(R.id.layout_actionbar).getVisibility());

        // The lock hides the controls; then a tap only hides or shows the lock.
        View top = course.findViewById(R.id.layout_videoplayer_toplayout);
        View lock = course.findViewById(R.id.layout_videoplayer_lock);
        tapPlayer(course);
        assertEquals(View.VISIBLE, top.getVisibility());
        lock.performClick();
        assertEquals(View.GONE, top.getVisibility());
        tapPlayer(course);
        assertEquals(View.GONE, lock.getVisibility());
        tapPlayer(course);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(View.GONE, top.getVisibility());
        lock.performClick();
        run(500);
        tapPlayer(course);
        assertEquals(View.VISIBLE, top.getVisibility());

        // Subtitles: Chinese first, English once chosen.
        assertTrue(caption(course), caption(course).startsWith("[zh] "));
        choose(course, R.id.layout_videoplayer_track, 1);
        assertTrue(caption(course), caption(course).startsWith("[en] "));
        // High quality, then a faster speed, kept for the next time.
        choose(course, R.id.layout_videoplayer_quality, 1);
        runUntil(() -> playing(course, "v10111_hd.mp4"));
        assertTrue(playing(course, "v10111_hd.mp4"));
        choose(course, R.id.layout_videoplayer_playrate, 3);
        assertEquals(1.5f, PreferenceUtils.getPrefFloat(course, "play_rate", 1f), 0.001f);

        course.findViewById(R.id.layout_videoplayer_prev).performClick();
        assertEquals("当前是第一个视频", toast());
        course.findViewById(R.id.layout_videoplayer_next).performClick();
        runUntil(() -> playing(course, "v10112_sd.mp4"));
        assertTrue(playing(course, "v10112_sd.mp4"));

        // The chapter list: the last video of the outline, then nothing after it.
        course.findViewById(R.id.layout_videoplayer_chapters).performClick();
        PopupWindow chapters = ReflectionHelpers.getField(course, "chapterPopWindow");
        assertTrue(chapters.isShowing());
        ExpandableListView list = chapters.getContentView().findViewById(R.id.explistview_horital);
        list.expandGroup(1);
        CourseTest.layout(list, 600, 2000);
        ExpandableListView seqs = (ExpandableListView) list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)));
        int flat = seqs.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        seqs.performItemClick(seqs.getChildAt(flat), flat, 0);
        runUntil(() -> playing(course, "v10211_sd.mp4"));
        assertTrue(playing(course, "v10211_sd.mp4"));
        course.findViewById(R.id.layout_videoplayer_next).performClick();
        assertEquals("当前已经是最后一个视频", toast());

        course.findViewById(R.id.layout_videoplayer_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, course.getRequestedOrientation());
        assertFalse(chapters.isShowing());
        rotate(course, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, course.findViewById(R.id.layout_actionbar).getVisibility());
    }

    /** A video row of the score page plays that video in the course page. */
    @Test
    public void aVideoOfTheScorePagePlaysInTheCourse() {
        seed();
        network(ConnectivityManager.TYPE_WIFI);
        grantStorage();
        Activity course = openCourse(0);
        course.findViewById(R.id.tv_score).performClick();
        Intent open = shadowOf(course).getNextStartedActivity();
        Activity score = CourseTest.startDrawn(open);
        RecyclerView videos = score.findViewById(R.id.recycleview_score);
        CourseTest.until(() -> videos.getAdapter().getItemCount() > 1);
        videos.scrollToPosition(1);
        AppRun.idle();
        assertTrue(videos.getAdapter().getItemCount() + " rows, " + videos.getChildCount() + " shown, " + toast(), videos.findViewHolderForAdapterPosition(1) != null);
        videos.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(score.isFinishing());
        assertEquals("v10112", shadowOf(score).getResultIntent().getStringExtra("intent_result_score_video"));
        shadowOf(course).receiveResult(open, shadowOf(score).getResultCode(), shadowOf(score).getResultIntent());
        runUntil(() -> playing(course, "v10112_sd.mp4"));
        assertTrue(playing(course, "v10112_sd.mp4"));
    }

    /** The saved speed is the player's start, one not offered falls back to 1.0; a choice is saved. */
    @Test
    public void qualityAndSpeedPreferences() {
        seed();
        network(ConnectivityManager.TYPE_WIFI);
        grantStorage();
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setPrefBoolean(app, "quality", true);
        PreferenceUtils.setPrefFloat(app, "play_rate", 1.3f);
        Activity main = AppRun.login(0, "2024001", "Passw0rd!");
        Activity course = CourseTest.openCourse(main, 0);
        assertEquals(1, ((Spinner) course.findViewById(R.id.layout_videoplayer_playrate)).getSelectedItemPosition());
        assertEquals(1.0f, PreferenceUtils.getPrefFloat(app, "play_rate", 0f), 0.001f);

        PreferenceUtils.setPrefFloat(app, "play_rate", 1.25f);
        course = CourseTest.openCourse(main, 0);
        assertEquals(2, ((Spinner) course.findViewById(R.id.layout_videoplayer_playrate)).getSelectedItemPosition());
        Activity playing = course;
        course.findViewById(R.id.tv_onlive_setting).performClick();
        runUntil(() -> playing(playing, "v10111_sd.mp4"));
        assertEquals(1.25f, speed(course), 0.001f);
        choose(course, R.id.layout_videoplayer_playrate, 4);
        assertEquals(2.0f, PreferenceUtils.getPrefFloat(app, "play_rate", 0f), 0.001f);
        assertEquals(2.0f, speed(course), 0.001f);
    }

    /**
     * A video downloaded from the course page plays from its file, offline, with its
     * downloaded subtitles; it is marked watched and its beats are kept for later.
     */
    @Test
    public void aDownloadedVideoPlaysOfflineFromItsFile() {
        seed();
        network(ConnectivityManager.TYPE_WIFI);
        grantStorage();
        Activity main = AppRun.login(0, "2024001", "Passw0rd!");
        Activity course = CourseTest.openCourse(main, 0);
        course.findViewById(R.id.action_download).performClick();
        Activity select = AppRun.next(course);
        View video = nestedRow(select, R.id.explistview_detail, 0, 0, 0);
        ExpandableListView seqs = (ExpandableListView) video.getParent();
        seqs.performItemClick(video, seqs.getPositionForView(video), 0);
        AppRun.idle();
        TableDownloadBean row = download("v10111");
        for (int i = 0; i < 10 && row.downloadStatus != 2; i++) {
            AppRun.idle();
            row = download("v10111");
        }
        assertEquals(2, row.downloadStatus);

        main.findViewById(R.id.rb_main_download).performClick();
        AppRun.idle();
        RecyclerView downloaded = downloadedList(main.findViewById(R.id.viewpager));
        network(-1);
        downloaded.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppRun.next(main);
        assertEquals("为确保成绩准确，建议在有网情况下观看离线视频。", toast());
        nestedRow(detail, R.id.recycleview_detail, 0, 0, 0).performClick();
        assertEquals(1, download("v10111").isWatch);
        // The host's media player knows the file's length; the page plays at once, so it is
        // started without Robolectric's idling (the player's progress loop never idles).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(row.path), new ShadowMediaPlayer.MediaInfo(300000, 200));
        ActivityController<LocalVideoActivity> page = Robolectric.buildActivity(LocalVideoActivity.class,
                shadowOf(detail).getNextStartedActivity()).create().start().resume();
        Activity local = page.get();
        runUntil(() -> player(local).isPlaying());
        run(5000);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, local.getRequestedOrientation());
        assertEquals(DataSource.toDataSource(row.path), shadowOf(engine(local)).getDataSource());
        assertTrue(player(local).isPlaying());
        assertTrue(player(local).getCurrentPosition() < 7000);
        assertEquals("[zh] Subtitle line two", caption(local));
        List<HeartBeatBean> kept = HeartBeatManager.getInstance().queryAll();
        assertEquals("play", kept.get(0).getEventType());
        assertEquals("heartbeat", kept.get(1).getEventType());
        assertEquals("v10111", kept.get(1).getVideoId());
        assertEquals("c101", kept.get(1).getCourseId());
        assertTrue(beats("heartbeat").isEmpty());

        local.findViewById(R.id.layout_videoplayer_back).performClick();
        assertTrue(local.isFinishing());
        page.pause().stop().destroy();
        assertPlayerClosed(local);
    }

    static TableDownloadBean download(String itemId) {
        List<TableDownloadBean> rows = new TableDownloadBean().query(null, TableDownloadBean.CC_ID + "=?", new String[]{itemId}, null, null, null);
        return rows.isEmpty() ? new TableDownloadBean() : rows.get(0);
    }

    /** The row of item {@code item} of sequential {@code seq} in chapter {@code chapter} of a two-level outline list. */
    static View nestedRow(Activity activity, int listId, int chapter, int seq, int item) {
        ExpandableListView chapters = activity.findViewById(listId);
        chapters.expandGroup(chapter);
        CourseTest.layout(chapters, 600, 2000);
        ExpandableListView seqs = (ExpandableListView) chapters.getChildAt(
                chapters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(chapter, 0)) - chapters.getFirstVisiblePosition());
        return seqs.getChildAt(seqs.getFlatListPosition(ExpandableListView.getPackedPositionForChild(seq, item)));
    }

    /** The list of the download tab that holds rows. */
    static RecyclerView downloadedList(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = downloadedList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    static String caption(Activity activity) {
        TextView caption = activity.findViewById(R.id.layout_videoplayer_caption);
        return caption.getVisibility() == View.VISIBLE ? caption.getText().toString() : null;
    }

    /** A choice made in one of the player's drop-down lists (applied at the list's next layout). */
    static void choose(Activity activity, int spinner, int position) {
        Spinner list = activity.findViewById(spinner);
        CourseTest.layout(list, 200, 60);
        run(100);
        list.setSelection(position);
        CourseTest.layout(list, 200, 60);
        run(300);
    }

    /** A tap on the video. */
    static void tapPlayer(Activity activity) {
        View player = activity.findViewById(R.id.activity_course_detail_player);
        long t = SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        run(100);
    }

    /** The device turned: the page is told (it handles orientation changes itself). */
    static void rotate(Activity activity, int orientation) {
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = orientation;
        activity.onConfigurationChanged(turned);
        run(200);
    }

    /** The checks before a video plays: mobile data asks first, subtitles ask for storage once, offline and expired items don't play. */
    @Test
    public void playChecksMobileDataStoragePermissionOfflineAndExpiry() {
        State st = seed();
        network(ConnectivityManager.TYPE_MOBILE);
        Activity course = openCourse(0);

        tapItem(course, 0, 0, 0);
        run(1000);
        assertEquals("当前为非Wi-Fi网络，继续播放将消耗手机流量", dialogText());
        tapDialog(R.id.layout_dialog_confirm_confirm);
        runUntil(() -> engine(course) != null && source(course, "v10111_sd.mp4"));
        run(1500);
        // The video has subtitles and storage may not be read: asked once, and "cancel" plays on.
        assertEquals("显示字幕需要存储权限，请前往授权", dialogText());
        // (The dialog also holds the video paused for its first three seconds.)
        run(3000);
        tapDialog(R.id.layout_dialog_confirm_cancel);
        run(1000);
        assertTrue(playing(course, "v10111_sd.mp4"));

        // The network drops: the video pauses; an item tapped offline doesn't play.
        network(-1);
        run(500);
        assertEquals("网络连接失败，请检查网络设置", toast());
        assertFalse(player(course).isPlaying());
        tapItem(course, 0, 0, 1);
        run(1000);
        assertEquals("当前网络不可用，请检查网络后再试", toast());
        assertTrue(source(course, "v10111_sd.mp4"));

        network(ConnectivityManager.TYPE_WIFI);
        synchronized (st) {
            unit("c101", "s1011").end_days = -1;
        }
        ((CoursewareActivity) course).OnRefresh();
        runUntil(() -> !CourseTest.outline(course).isEmpty());
        run(500);
        tapItem(course, 0, 0, 1);
        run(1000);
        assertEquals("课件已过期", toast());
        assertTrue(source(course, "v10111_sd.mp4"));
    }

    /** On mobile data the hint cancelled for one video and confirmed for another plays the other. */
    @Test
    public void theMobileDataHintPlaysTheVideoLastTapped() {
        seed();
        network(ConnectivityManager.TYPE_MOBILE);
        grantStorage();
        Activity course = openCourse(0);
        tapItem(course, 0, 0, 0);
        run(1000);
        tapDialog(R.id.layout_dialog_confirm_cancel);
        pause(600);
        tapItem(course, 0, 0, 1);
        run(1000);
        assertEquals("当前为非Wi-Fi网络，继续播放将消耗手机流量", dialogText());
        tapDialog(R.id.layout_dialog_confirm_confirm);
        runUntil(() -> engine(course) != null && source(course, "v10112_sd.mp4"));
        assertTrue(source(course, "v10112_sd.mp4"));
        assertEquals("Projectile motion", ((TextView) course.findViewById(R.id.layout_videoplayer_title)).getText().toString());
    }

    /** A document opened while a video plays: the outline reloads and the video plays on. */
    @Test
    public void aDocumentOpenedWhileAVideoPlaysLeavesItPlaying() {
        seed();
        Activity course = playFirstVideo();
        run(6000);
        tapItem(course, 0, 0, 2);
        runUntil(() -> CourseTest.outline(course).get(0).getChildren().get(0).getItems().get(2).isWatched());
        run(1000);
        assertTrue(playing(course, "v10111_sd.mp4"));
        assertTrue(String.valueOf(player(course).getCurrentPosition()), player(course).getCurrentPosition() >= 6000);
    }

    // ---- the rules the jobs rest on ----

    /** With dragging off, a video under 95 % watched can't be dragged; one at 95 % can. */
    @Test
    public void theSeekRule() {
        State st = seed();
        synchronized (st) {
            watched("v10112", 240, 230, 100f);
        }
        Activity course = playFirstVideo();
        drag(course, 100000);
        assertEquals("老师设置了禁止拖拽，看完一遍后方可拖拽", ShadowToast.getTextOfLatestToast());
        assertTrue(beats("seeking").isEmpty());
        assertTrue(player(course).getCurrentPosition() < 10000);

        tapItem(course, 0, 0, 1);
        runUntil(() -> playing(course, "v10112_sd.mp4"));
        assertTrue(player(course).getCurrentPosition() >= 100000);
        drag(course, 200000);
        settle(() -> beats("seeking").size() == 1);
        assertEquals("200.0", beats("seeking").get(0).get("tp"));
        run(1500);
        assertTrue(player(course).getCurrentPosition() >= 200000);
    }

    /** Stored beats: those failing the checks are skipped and stay, accepted ones go, refused ones stay. */
    @Test
    public void storedBeatsAreCheckedAndOnlyAcceptedOnesDeleted() {
        seed();
        AppRun.login(0, "2024001", "Passw0rd!");
        HeartBeatManager store = HeartBeatManager.getInstance();
        store.insertData(beat(1, "v10111_a1b2c3", "300000", "0"));
        store.insertData(beat(2, "", "300000", "0"));
        store.insertData(beat(3, "v10111_a1b2c3", "0", "0"));
        store.insertData(beat(4, "v10111_a1b2c3", "300000", "-1000"));
        replay();
        List<Long> left = new ArrayList<>();
        for (HeartBeatBean b : HeartBeatManager.getInstance().queryAll()) left.add(b.getId());
        assertEquals(java.util.Arrays.asList(2L, 3L, 4L), left);
        assertEquals(1, beats("heartbeat").size());
        assertEquals("1", beats("heartbeat").get(0).get("ts"));
        assertEquals("12.5", beats("heartbeat").get(0).get("cp"));

        // The session ended on the server: the beat is refused and kept.
        synchronized (Server.state()) {
            Server.state().endSessions(1001);
        }
        store.insertData(beat(5, "v10111_a1b2c3", "300000", "0"));
        replay();
        assertEquals(4, HeartBeatManager.getInstance().queryAll().size());
        assertEquals(1, beats("heartbeat").size());
    }

    static HeartBeatBean beat(long id, String page, String length, String seekStart) {
        HeartBeatBean b = new HeartBeatBean();
        b.setId(id);
        b.setUid("1001");
        b.setEventOrderID("3");
        b.setEventType("heartbeat");
        b.setPageID(page);
        b.setVideoId("v10111");
        b.setCcId("v10111");
        b.setCourseId("c101");
        b.setVideoLength(length);
        b.setVideoPosition("12500");
        b.setSeekStart(seekStart);
        b.setSeekEnd("0");
        b.setSpeed("1.0");
        b.setBeatLength("5");
        return b;
    }

    /** One start of the replay service, as Android starts it, and three seconds for its requests. */
    static void replay() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HeartBeatService.class);
        HeartBeatService service = ServiceController.of(new HeartBeatService(), start).get();
        service.onCreate();
        service.onStartCommand(start, 0, 1);
        for (int i = 0; i < 4; i++) {
            run(100);
        }
    }

    /** A subtitle file: blocks by their time lines, lines joined, BOM and CRLF, "." or "," before the milliseconds. */
    @Test
    public void subtitleParsing() throws Exception {
        String name = VideoUtils.getTraceFileName("v99zh");
        File file = SDUtils.getSDFile(VideoUtils.getTraceParentPath("v99zh"), name);
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            w.write("\uFEFF1\r\n00:00:01,000 --> 00:00:04,500\r\nLine one\r\nline two\r\n\r\n"
                    + "2\r\n01:02:03.5 --> 01:02:04.050\r\n<i>third</i>\r\n");
        }
        SrtObject srt = new SrtObject();
        srt.analyseSrtFile(VideoUtils.getTraceParentPath("v99zh"), name);
        assertTrue(srt.isTrackReady());
        assertEquals("", srt.findSrt(999));
        assertEquals("Line one<br>line two", srt.findSrt(1000));
        assertEquals("Line one<br>line two", srt.findSrt(4500));
        assertEquals("", srt.findSrt(4501));
        assertEquals("<i>third</i>", srt.findSrt(3723500));
        assertEquals("<i>third</i>", srt.findSrt(3724050));
        assertEquals("", srt.findSrt(3724051));

        SrtObject missing = new SrtObject();
        missing.analyseSrtFile(VideoUtils.getTraceParentPath("none"), VideoUtils.getTraceFileName("none"));
        assertFalse(missing.isTrackReady());
        assertEquals("", missing.findSrt(1000));
    }
}
