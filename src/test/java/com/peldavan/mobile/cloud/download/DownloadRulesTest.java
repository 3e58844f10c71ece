/*
 * Robolectric tests drive the download feature end to end through the statically imported
 * DownloadJobsTest helpers and the fake backend Server, whose State they change to set up each
 * case: course flags, video streams held after a byte count, and a log of video request lines.
 * Most steps start asynchronous work and then block in until on a condition over table rows, files
 * or an Outcome. Outcome collects what a direct VideoThreadPoolHttp download reports, and fetch
 * and failureCode wrap it. Several tests share static state, so order matters:
 * VideoHttpHandler.setPlayUrl must be called before each download it should apply to, and
 * MyStorageManager.currentPath and preferences stay changed until reset.
 */
package com.peldavan.mobile.cloud.download;

import static com.peldavan.mobile.cloud.download.DownloadJobsTest.downloadScreen;
import static com.peldavan.mobile.cloud.download.DownloadJobsTest.holder;
import static com.peldavan.mobile.cloud.download.DownloadJobsTest.list;
import static com.peldavan.mobile.cloud.download.DownloadJobsTest.loggedIn;
import static com.peldavan.mobile.cloud.download.DownloadJobsTest.network;
import static com.peldavan.mobile.cloud.download.DownloadJobsTest.page;
import static com.peldavan.mobile.cloud.download.DownloadJobsTest.row;
import static com.peldavan.mobile.cloud.download.DownloadJobsTest.served;
import static com.peldavan.mobile.cloud.download.DownloadJobsTest.tapVideo;
import static com.peldavan.mobile.cloud.download.DownloadJobsTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.AppRun;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.model.bean.download.DownloadStatus;
import com.peldavan.mobile.cloud.model.bean.download.DownloadTempBean;
import com.peldavan.mobile.cloud.model.bean.download.VideoDownloadManager;
import com.peldavan.mobile.cloud.model.bean.download.VideoDownloadUtils;
import com.peldavan.mobile.cloud.model.bean.download.VideoHttpHandler;
import com.peldavan.mobile.cloud.model.bean.download.VideoThreadPoolHttp;
import com.peldavan.mobile.cloud.model.bean.table.TableDownloadBean;
import com.peldavan.mobile.cloud.utils.MyStorageManager;
import com.peldavan.mobile.cloud.view.activity.DownSelectChapterActivity;
import com.peldavan.mobile.cloud.view.activity.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import log.engine.ParserLogStrategy;
import log.engine.UploadLogStrategyBean;

import db.utils.TableDataListener;

import netutils.http.RequestCallBack;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import backend.State;
import xtcore.utils.PreferenceUtils;

/**
 * The rules the download jobs rest on: the checks before a download, pausing all, the quality
 * choice, the failure codes, the per-course grouping; and the in-house layers under them (the
 * download table, a resumed request, the log upload strategy).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    /** The checks before a download: no downloads allowed, not enrolled, expired, no space, Wi-Fi only, mobile data allowed. */
    @Test
    public void checksBeforeADownload() throws Exception {
        Activity main = loggedIn();
        // The course flags are changed while holding the state object's own lock. c102 loses
        // video_download, and the first child of c101's second structure entry gets a negative
        // end_days, which the expired check further down relies on.
        synchronized (Server.state()) {
            for (State.Course c : Server.state().courses) {
                if (c.course_id.equals("c102")) {
                    c.video_download = false;
                }
                if (c.course_id.equals("c101")) {
                    c.structure.get(1).children.get(0).end_days = -1;
                }
            }
        }
        // The download action on this outline must only toast. getNextStartedActivity returning
        // null proves no chapter selection screen was opened.
        Activity algebra = DownloadJobsTest.outline(main, "Linear Algebra");
        algebra.findViewById(R.id.action_download).performClick();
        assertEquals("该课程暂不支持下载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(algebra).getNextStartedActivity());

        // c103 has no outline to reach it through, so the selection screen is started directly
        // with the same extras a caller would pass. The toast shows the not-enrolled case is
        // caught on arrival.
        Intent history = new Intent(main, DownSelectChapterActivity.class)
                .putExtra("course_id", "c103").putExtra("course_name", "Modern History");
        AppRun.start(history);
        assertEquals("您还没有选课", ShadowToast.getTextOfLatestToast());

        Activity select = downloadScreen(main);
        tapVideo(select, "Work done by a force");
        assertEquals("课件已过期", ShadowToast.getTextOfLatestToast());

        // currentPath points at a directory that does not exist, so the space check fails for this
        // one tap. It is restored before the assert, so a failing assert cannot leave later steps
        // writing to the bad path.
        String storage = MyStorageManager.currentPath;
        MyStorageManager.currentPath = new File(storage, "removed-card").getPath();
        tapVideo(select, "Projectile motion");
        MyStorageManager.currentPath = storage;
        assertEquals("存储空间不足，请清理后再下载", ShadowToast.getTextOfLatestToast());

        // On mobile data with the default Wi-Fi-only setting, the tap must raise the confirm
        // dialog instead of starting anything. Confirming opens SettingActivity, and the empty row
        // list proves nothing was queued.
        network(ConnectivityManager.TYPE_MOBILE);
        tapVideo(select, "Velocity and acceleration");
        Dialog wifiOnly = ShadowDialog.getLatestDialog();
        assertEquals("当前设置为仅在Wi-Fi下下载，可在设置中修改",
                ((TextView) wifiOnly.findViewById(R.id.layout_dialog_confirm_title)).getText().toString());
        wifiOnly.findViewById(R.id.layout_dialog_confirm_confirm).performClick();
        Activity setting = AppRun.next(select);
        assertTrue(setting instanceof SettingActivity);
        assertTrue(DownloadJobsTest.rows().isEmpty());

        // downloads on mobile data allowed in the settings: a warning, and the video comes
        setting.findViewById(R.id.layout_wifi_only).performClick();
        select = downloadScreen(main);
        tapVideo(select, "Velocity and acceleration");
        assertTrue(ShadowToast.showedToast("当前为非Wi-Fi网络，下载将消耗手机流量"));
        // The download must still run to COMPLETE despite the mobile-data warning toast.
        until(() -> row("v10111") != null && row("v10111").downloadStatus == DownloadStatus.COMPLETE.getValue());
    }

    /** Every running download pauses on mobile data when Wi-Fi only is set, and on log-out. */
    @Test
    public void runningDownloadsPauseOnMobileDataAndOnLogout() throws Exception {
        Activity main = loggedIn();
        Activity select = downloadScreen(main);
        // Each stream stops after 4096 bytes until releaseVideo, so both downloads are still
        // running when the network changes.
        Server.state().holdVideo(4096);
        tapVideo(select, "Velocity and acceleration");
        tapVideo(select, "Projectile motion");
        select.findViewById(R.id.tv_actionbar_edit).performClick();
        Activity downloads = AppRun.next(select);

        network(ConnectivityManager.TYPE_MOBILE);
        // The connectivity broadcast is sent explicitly so the app's receiver reacts to the
        // shadowed network type.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idle();
        assertPaused();
        // After the pause, releasing the stream must not write more data. The file stays at the
        // 4096 bytes it had, and the rows stay paused.
        Server.state().releaseVideo();
        AppRun.idle();
        assertPaused();
        assertEquals(4096, new File(row("v10111").path).length());

        // back on Wi-Fi both are resumed, then the user logs out
        network(ConnectivityManager.TYPE_WIFI);
        // The second hold caps the resumed responses at 2048 more bytes, so both jobs are
        // mid-download when the user logs out.
        Server.state().holdVideo(2048);
        // Page 1 of the downloads screen lists the paused jobs. Clicking a row resumes it, and the
        // looper is idled after each click so the first resume is handled before the second.
        RecyclerView running = list(page(downloads.getWindow().getDecorView(), 1));
        holder(running, 0).itemView.performClick();
        AppRun.idle();
        holder(running, 1).itemView.performClick();
        AppRun.idle();
        assertTrue(VideoDownloadManager.getInstance().isInTask("v10111"));
        assertTrue(VideoDownloadManager.getInstance().isInTask("v10112"));
        // Log-out goes through the settings screen and its confirm dialog, as a user would do it.
        main.findViewById(R.id.tv_main_setting).performClick();
        Activity setting = AppRun.next(main);
        setting.findViewById(R.id.btn_loginout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_confirm_confirm).performClick();
        AppRun.idle();
        assertPaused();
        Server.state().releaseVideo();
        AppRun.idle();
        assertPaused();
        // The v10112 file must hold exactly 6144 bytes of the served video: 4096 written before
        // the first pause plus 2048 after the resume, with nothing added after log-out.
        assertArrayEquals(Arrays.copyOf(served("v10112_sd.mp4"), 6144), Files.readAllBytes(new File(row("v10112").path).toPath()));
    }

    /** A download broken off on a tablet without a mobile radio, Wi-Fi gone, mobile data allowed: it is paused. */
    @Test
    public void brokenDownloadWithoutMobileRadioIsPaused() throws Exception {
        Activity select = downloadScreen(loggedIn());
        // Mobile data is allowed here, so the pause below cannot come from the Wi-Fi-only rule.
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), ContantUtils.WIFI_ONLY, false);
        Server.state().holdVideo(2048);
        tapVideo(select, "Velocity and acceleration");
        until(() -> row("v10111") != null && new File(row("v10111").path).length() == 2048);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, Wi-Fi reported as disconnected, and no mobile NetworkInfo at all, as
        // on a device without a mobile radio.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Releasing the held stream breaks the download off. It must end in PAUSE and leave the
        // task list, not stay running or fail.
        Server.state().releaseVideo();
        until(() -> row("v10111").downloadStatus == DownloadStatus.PAUSE.getValue());
        assertFalse(VideoDownloadManager.getInstance().isInTask("v10111"));
    }

    /**
     * Checks the two videos the pause test queued: each row is PAUSE and neither is still a task
     * in VideoDownloadManager.
     */
    private static void assertPaused() {
        for (String video : new String[]{"v10111", "v10112"}) {
            assertEquals(DownloadStatus.PAUSE.getValue(), row(video).downloadStatus);
            assertFalse(VideoDownloadManager.getInstance().isInTask(video));
        }
    }

    /**
     * Four videos of two courses queued at once, two running and two waiting in the
     * pool; the running ones break off part way and the retry resumes each by Range from its own
     * URL, the waiting ones start from theirs: every file is the video served for it.
     */
    @Test
    public void eachDownloadKeepsItsOwnUrlThroughWaitAndRetry() throws Exception {
        // Three c101 videos are tapped on one screen, and a fourth from another course is added
        // through its own outline, so jobs from two courses share the queue.
        Activity main = loggedIn();
        Activity select = downloadScreen(main);
        Server.state().holdVideo(2048);
        for (String name : new String[]{"Velocity and acceleration", "Projectile motion", "Work done by a force"}) {
            tapVideo(select, name);
        }
        Activity algebra = DownloadJobsTest.outline(main, "Linear Algebra");
        algebra.findViewById(R.id.action_download).performClick();
        tapVideo(AppRun.next(algebra), "Vectors and spans");
        // Waiting until exactly the first two files reach 2048 bytes shows those two run while the
        // others wait. The hold is released only then.
        until(() -> new File(row("v10111").path).length() == 2048 && new File(row("v10112").path).length() == 2048);
        Server.state().releaseVideo();
        until(DownloadJobsTest::allComplete);
        // Each file is compared with the sd variant of its own video, since the default quality is
        // 10. A job that took another job's URL would fail here.
        for (String video : new String[]{"v10111", "v10112", "v10211", "v20111"}) {
            assertArrayEquals(video, served(video + "_sd.mp4"), Files.readAllBytes(new File(row(video).path).toPath()));
        }
        // Request lines are logged as name, a space, then the Range header value. This entry
        // proves v10111 was resumed from byte 2048 and not refetched.
        assertTrue(Server.state().videoRequests.contains("v10111_sd.mp4 bytes=2048-"));
    }

    /** VideoDownloadUtils: 10 and 20 stand, anything else follows the setting; the URL falls back to the other quality. */
    @Test
    public void downloadQualityFollowsTheSettingAndFallsBack() throws Exception {
        String base = AppRun.server().httpUrl() + "/media/video/";
        // 10 and 20 are returned as given. Any other value, -1 here, reads DOWN_XXH: unset it
        // gives 10, true gives 20, and an explicit 10 still stands.
        assertEquals(10, VideoDownloadUtils.getDownloadQuality(10));
        assertEquals(20, VideoDownloadUtils.getDownloadQuality(20));
        assertEquals(10, VideoDownloadUtils.getDownloadQuality(-1));
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), ContantUtils.DOWN_XXH, true);
        assertEquals(20, VideoDownloadUtils.getDownloadQuality(-1));
        assertEquals(10, VideoDownloadUtils.getDownloadQuality(10));

        String sd = base + "v10111_sd.mp4", hd = base + "v10111_hd.mp4";
        // With both URLs set, quality picks the sd or hd one. An empty URL for the requested
        // quality makes the download fall back to the other, as in the last two cases.
        assertArrayEquals(served("v10111_sd.mp4"), bytes(fetch(sd, hd, 10)));
        assertArrayEquals(served("v10111_hd.mp4"), bytes(fetch(sd, hd, 20)));
        assertArrayEquals(served("v10111_hd.mp4"), bytes(fetch("", hd, 10)));
        assertArrayEquals(served("v10111_sd.mp4"), bytes(fetch(sd, "", 20)));
    }

    /** VideoHttpHandler's failure codes: stop, delete, a stalled server, no URL or a bad one, a missing file, no space. */
    @Test
    public void failureCodesOfAVideoDownload() throws Exception {
        String file = AppRun.server().httpUrl() + "/media/video/v10111_sd.mp4";
        String target = new File(MyStorageManager.currentPath, "v.mp4").getPath();

        Server.state().holdVideo(2048);
        Outcome stopped = new Outcome();
        // setPlayUrl is static, so this URL also serves the stop, delete and stall downloads that
        // follow.
        VideoHttpHandler.setPlayUrl(file, "");
        // Resume is true, so stopping must keep the 2048 bytes on disk instead of deleting them.
        VideoHttpHandler<File> handler = new VideoThreadPoolHttp().download("v", target, 10, true, stopped);
        until(() -> new File(target).length() == 2048);
        // stop is called while the stream is held. The failure reported once the server lets go is
        // USER_STOP, not a network error.
        handler.stop(true, false, true);
        Server.state().releaseVideo();
        until(stopped::done);
        assertEquals(VideoDownloadUtils.USER_STOP, stopped.code);
        assertEquals(2048, new File(target).length());

        Server.state().holdVideo(4096);
        Outcome deleted = new Outcome();
        // Resume is false, so the existing 2048 bytes are replaced, and the file grows to the new
        // hold of 4096 before delete removes it.
        handler = new VideoThreadPoolHttp().download("v", target, 10, false, deleted);
        until(() -> new File(target).length() == 4096);
        handler.delete(true, false);
        Server.state().releaseVideo();
        until(deleted::done);
        assertEquals(VideoDownloadUtils.DELETE_STOP, deleted.code);
        assertFalse(new File(target).exists());

        // the server stalls: the read times out and the download fails
        Server.state().holdVideo(2048);
        Outcome stalled = new Outcome();
        // Nothing stops this download, so the held stream ends in a read timeout and RES_ERROR.
        // The stream is released only after the assert so the server side is freed.
        new VideoThreadPoolHttp().download("v", target, 10, false, stalled);
        until(stalled::done);
        assertEquals(VideoDownloadUtils.RES_ERROR, stalled.code);
        Server.state().releaseVideo();

        // An empty URL and a malformed one both end before any request with GET_URL_ERROR. An
        // unknown file reports the HTTP status 404 as its code.
        assertEquals(VideoDownloadUtils.GET_URL_ERROR, failureCode("", "", target));
        assertEquals(VideoDownloadUtils.GET_URL_ERROR, failureCode("not a url", "", target));
        assertEquals(404, failureCode(AppRun.server().httpUrl() + "/media/video/none.mp4", "", target));
        // Writes to /dev/full fail with ENOSPC, which the handler must report as NOSPACE_ERROR.
        assertEquals(VideoDownloadUtils.NOSPACE_ERROR, failureCode(file, "", "/dev/full"));
    }

    /** DownloadTempBean: a course's videos, the downloaded count, and deleting what is done or what is not. */
    @Test
    public void courseGroupCountsAndDeletesOnlyFinishedVideos() throws Exception {
        // Rows: v1 complete in c101, v2 at 100 percent but still DOWNLAODING, v3 paused at 40, and
        // v1 again complete in c102. Because video derives the path from ccId, both v1 rows share
        // one file.
        TableDownloadBean done = video("c101", "v1", DownloadStatus.COMPLETE, 100);
        TableDownloadBean whole = video("c101", "v2", DownloadStatus.DOWNLAODING, 100);
        TableDownloadBean paused = video("c101", "v3", DownloadStatus.PAUSE, 40);
        TableDownloadBean sameVideoElsewhere = video("c102", "v1", DownloadStatus.COMPLETE, 100);
        ConcurrentHashMap<String, String> images = new ConcurrentHashMap<>();
        images.put("c101", "http://img/c101.png");

        // The course is built from its first row and the others are added. Its image comes from
        // the map, while a course missing from the map falls back to its row's courseImage, as the
        // c102 check shows.
        DownloadTempBean course = new DownloadTempBean().buildTempWithTableDownloadBean(done, images, true);
        course.addCourseItem(whole);
        course.addCourseItem(paused);
        assertEquals("c101", course.getCourseId());
        assertEquals("Course c101", course.getCourseName());
        assertEquals("http://img/c101.png", course.getCourseImage());
        assertTrue(course.isShowCb());
        assertFalse(course.isChecked());
        // The count is 2: v1 and v2 both at 100 percent, while v3 at 40 is not counted, so v2
        // counts despite its downloading status.
        assertEquals(2, course.getDownloadedSeqCount());
        assertEquals("image-c102", new DownloadTempBean()
                .buildTempWithTableDownloadBean(sameVideoElsewhere, new ConcurrentHashMap<String, String>(), false).getCourseImage());

        // deleteDownload(true) removes the c101 rows for v1 and v2 and leaves v3. The v2 file
        // goes, but the v1 file stays because the c102 row still has the same path.
        course.deleteDownload(true);
        List<String> left = new ArrayList<>();
        for (TableDownloadBean t : DownloadJobsTest.rows()) {
            left.add(t.uniqueId);
        }
        assertEquals(Arrays.asList("c101#v3", "c102#v1"), left);
        assertFalse(new File(whole.path).exists());
        assertTrue(new File(paused.path).exists());
        // the file of v1 stays: another course's row still has it
        assertTrue(new File(done.path).exists());
        // false deletes the unfinished ones, with their files
        course.deleteDownload(false);
        assertEquals(1, DownloadJobsTest.rows().size());
        assertFalse(new File(paused.path).exists());
    }

    /**
     * Builds and stores one row with a 100-byte file at the path the app derives from the md5 of
     * ccId. insert with true and UNIQUE_ID updates a row with the same uniqueId instead of adding
     * a second one.
     */
    private static TableDownloadBean video(String course, String ccId, DownloadStatus status, int percent) throws Exception {
        TableDownloadBean t = new TableDownloadBean();
        t.courseId = course;
        t.courseName = "Course " + course;
        t.courseImage = "image-" + course;
        t.ccId = ccId;
        t.uniqueId = course + "#" + ccId;
        t.downloadStatus = status.getValue();
        t.percent = percent;
        t.path = VideoDownloadUtils.getTargetPath(xtcore.utils.SystemUtils.md5(ccId), null);
        try (FileOutputStream out = new FileOutputStream(t.path)) {
            out.write(new byte[100]);
        }
        assertTrue(t.insert(true, TableDownloadBean.UNIQUE_ID, t.uniqueId));
        return t;
    }

    // ---- the in-house layers ----

    /** T_DOWNLOAD_CLOUD through TableDownloadBean: insert, progress, query, delete; the listener told each. */
    @Test
    public void downloadTableRoundTripTellsItsListener() {
        final List<String> told = new ArrayList<>();
        // The listener posts to a main-looper Handler, so its calls only arrive when that looper
        // is idled at the end. Until then told stays empty.
        TableDownloadBean.registerContentObserver(TableDownloadBean.TABLE_NAME,
                new TableDataListener<TableDownloadBean>(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onDataChanged(int action, TableDownloadBean bean) {
                        told.add(action + " " + bean.uniqueId + " " + bean.percent);
                    }
                });
        TableDownloadBean t = new TableDownloadBean();
        t.ccId = "v10111";
        t.courseId = "c101";
        t.uniqueId = "c101#v10111";
        t.chapterNum = 2;
        t.insertTime = 1700000000123L;
        t.percent = 0;
        // The second insert with the same unique_id updates the row. The query then finds one row,
        // and the listener receives ACTION_UPDATE instead of a second insert.
        assertTrue(t.insert(true, "unique_id", t.uniqueId));
        t.percent = 40;
        t.downloadStatus = DownloadStatus.DOWNLAODING.getValue();
        assertTrue(t.insert(true, "unique_id", t.uniqueId));

        // Rows of c101 are fetched ordered by course then chapter. Fields never set come back as
        // their defaults: itemName is "mooc" and path is null.
        List<TableDownloadBean> rows = new TableDownloadBean().query(null, "course_id = ? ", new String[]{"c101"}, null, null,
                "course_id,chapter_num");
        assertEquals(1, rows.size());
        TableDownloadBean read = rows.get(0);
        assertEquals(40, read.percent);
        assertEquals(DownloadStatus.DOWNLAODING, read.getDownloadStatus());
        assertEquals(2, read.chapterNum);
        assertEquals(1700000000123L, read.insertTime);
        assertEquals("mooc", read.itemName);
        assertNull(read.path);
        // delete returns the number of rows removed. Afterwards an unfiltered query must find the
        // table empty.
        assertEquals(1, read.delete());
        assertTrue(new TableDownloadBean().query(null, null, null, null, null, null).isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(TableDataListener.ACTION_INSERT + " c101#v10111 0",
                TableDataListener.ACTION_UPDATE + " c101#v10111 40",
                TableDataListener.ACTION_DELETE + " c101#v10111 40"), told);
    }

    /** A netutils download resumed by Range: the rest appended (206); without resume the file is fetched whole. */
    @Test
    public void resumedRequestAsksForTheRestByRange() throws Exception {
        byte[] video = served("v10211_sd.mp4");
        File target = new File(MyStorageManager.currentPath, "resume.mp4");
        // The target already holds the first 3000 bytes of the video, so with resume true only the
        // rest is asked for by Range and appended.
        Files.write(target.toPath(), Arrays.copyOf(video, 3000));
        VideoHttpHandler.setPlayUrl(AppRun.server().httpUrl() + "/media/video/v10211_sd.mp4", "");

        Outcome resumed = new Outcome();
        new VideoThreadPoolHttp().download("v10211", target.getPath(), 10, true, resumed);
        until(resumed::done);
        assertArrayEquals(video, Files.readAllBytes(target.toPath()));
        assertEquals("v10211_sd.mp4 bytes=3000-", last(Server.state().videoRequests));
        // count and current both end at the full length, so progress counts the 3000 bytes already
        // on disk, not just the bytes received.
        assertEquals(video.length, resumed.count);
        assertEquals(video.length, resumed.current);

        // The same partial file with resume false produces a request with an empty range, written
        // as the name and a trailing space, and the file is rewritten whole.
        Files.write(target.toPath(), Arrays.copyOf(video, 3000));
        Outcome whole = new Outcome();
        new VideoThreadPoolHttp().download("v10211", target.getPath(), 10, false, whole);
        until(whole::done);
        assertArrayEquals(video, Files.readAllBytes(target.toPath()));
        assertEquals("v10211_sd.mp4 ", last(Server.state().videoRequests));
    }

    /** ParserLogStrategy: a 200 answer replaces the upload strategy, others leave it, a bad one throws. */
    @Test
    public void logUploadStrategyIsTakenOnlyFromAGoodAnswer() throws Exception {
        ParserLogStrategy parser = new ParserLogStrategy();
        // A 200 answer sets every field, and the JSON key openWifi surfaces as isWifiUpload.
        parser.parserLogStrategy(200, "{\"onLaunch\":true,\"openWifi\":true,\"size\":512,\"interval\":\"60\","
                + "\"skipPages\":[\"LoginActivity\",\"SplashActivity\"]}");
        UploadLogStrategyBean strategy = UploadLogStrategyBean.getInstance();
        assertTrue(strategy.isOnLaunch());
        assertTrue(strategy.isWifiUpload());
        assertEquals(512, strategy.getSize());
        assertEquals("60", strategy.getStrIntervalTime());
        assertEquals(Arrays.asList("LoginActivity", "SplashActivity"), strategy.getSkipPages());

        // A non-200 answer is ignored even though its body parses.
        parser.parserLogStrategy(500, "{\"onLaunch\":false,\"interval\":\"999\",\"skipPages\":[]}");
        assertEquals("60", strategy.getStrIntervalTime());
        try {
            // Without skipPages a 200 answer throws JSONException, and the interval still being
            // "60" shows nothing from that answer was applied.
            parser.parserLogStrategy(200, "{\"onLaunch\":false,\"interval\":\"999\"}");
            fail("no skipPages");
        } catch (JSONException expected) {
            assertEquals("60", strategy.getStrIntervalTime());
        }
        // absent fields fall back to off, 0 and ""
        parser.parserLogStrategy(200, "{\"skipPages\":[]}");
        assertFalse(strategy.isOnLaunch());
        assertEquals(0, strategy.getSize());
        assertEquals("", strategy.getStrIntervalTime());
        assertTrue(strategy.getSkipPages().isEmpty());
    }

    // ---- helpers ----

    /** What a download reported. */
    static final class Outcome extends RequestCallBack<File> {
        /**
         * The fields are written by the download callbacks and read by done() from the thread that
         * waits, hence volatile.
         */
        volatile File file;
        volatile int code;
        volatile long count, current;

        @Override
        public void onSuccess(File f) {
            file = f;
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            code = errorNo;
        }

        @Override
        public void onLoading(long count, long current) {
            this.count = count;
            this.current = current;
        }

        /**
         * Finished means a file arrived or a failure carried a nonzero errorNo. A failure reported
         * with 0 would leave until waiting.
         */
        boolean done() {
            return file != null || code != 0;
        }
    }

    /** A fresh download with these play URLs at this quality; the file it made. */
    private static File fetch(String quality10, String quality20, int quality) {
        VideoHttpHandler.setPlayUrl(quality10, quality20);
        Outcome outcome = new Outcome();
        new VideoThreadPoolHttp().download("v", new File(MyStorageManager.currentPath, "q.mp4").getPath(), quality, false, outcome);
        until(outcome::done);
        assertEquals(0, outcome.code);
        return outcome.file;
    }

    /** The failure code of a download with these play URLs into target. */
    private static int failureCode(String quality10, String quality20, String target) {
        VideoHttpHandler.setPlayUrl(quality10, quality20);
        Outcome outcome = new Outcome();
        new VideoThreadPoolHttp().download("v", target, 10, false, outcome);
        until(outcome::done);
        assertNull(outcome.file);
        return outcome.code;
    }

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Returns the latest request line. An empty list throws IndexOutOfBoundsException.
     */
    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }
}
