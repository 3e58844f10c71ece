/*
 * Runs the video download jobs end to end under Robolectric. Each test logs in, reaches the
 * chapter-select screen from a course outline and taps videos. It then checks the download table
 * (TableDownloadBean rows), the files written under MyStorageManager.currentPath, the
 * notifications and the downloads screens. Server.state().holdVideo(n) is followed by waits or
 * checks for a file stopped at n bytes, which lets pause, delete and resume be seen mid-transfer
 * until releaseVideo. served() fetches the same file from the backend so the bytes on disk can be
 * compared with it. Every test starts from loggedIn(), and until() pumps the main looper, failing
 * the test if its condition never holds.
 */
package com.peldavan.mobile.cloud.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldavan.mediaplayer.VideoUtils;
import com.peldavan.mobile.cloud.AppRun;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.model.bean.download.DownloadStatus;
import com.peldavan.mobile.cloud.model.bean.download.VideoDownloadManager;
import com.peldavan.mobile.cloud.model.bean.table.TableDownloadBean;
import com.peldavan.mobile.cloud.utils.MyStorageManager;
import com.peldavan.mobile.cloud.utils.SDUtils;
import com.peldavan.mobile.cloud.view.activity.DownDetailActivity;
import com.peldavan.mobile.cloud.view.activity.DownSelectChapterActivity;
import com.peldavan.mobile.cloud.view.activity.DownloadActivity;
import com.peldavan.mobile.cloud.view.activity.LocalVideoActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import xtcore.utils.SystemUtils;

/**
 * The download jobs, each from the screen a user reaches it on, against the backend
 * replacement, with the files really written under the app's storage folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /** Settings choose high quality; a video picked is fetched with its subtitles; "查看下载". */
    @Test
    public void pickedVideoDownloadsWithSubtitlesAtTheQualityChosen() throws Exception {
        // Quality is chosen in settings before any download; the later comparison with the "_hd"
        // file, where other tests get "_sd", shows the choice was applied.
        Activity main = loggedIn();
        main.findViewById(R.id.tv_main_setting).performClick();
        Activity setting = AppRun.next(main);
        setting.findViewById(R.id.layout_down_xxh).performClick();
        // The settings screen is closed so the later AppRun.next calls from main or select do not
        // pick it up.
        setting.finish();

        Activity select = downloadScreen(main);
        assertTrue(select instanceof DownSelectChapterActivity);
        assertEquals("University Physics", ((TextView) select.findViewById(R.id.tv_title)).getText().toString());
        // The toast is only the queueing confirmation; the download itself runs on and is polled
        // below.
        tapVideo(select, "Velocity and acceleration");
        assertEquals("已将该视频加入下载队列", ShadowToast.getTextOfLatestToast());
        // The row may not exist yet right after the tap, so its presence is checked before its
        // status.
        until(() -> row("v10111") != null && row("v10111").downloadStatus == DownloadStatus.COMPLETE.getValue());

        TableDownloadBean row = row("v10111");
        // The unique id joins the course id and the video id with '#', giving "c101#v10111".
        assertEquals("c101#v10111", row.uniqueId);
        assertEquals("Chapter 1 Mechanics", row.chapterName);
        // The whole file is compared with what the backend serves for the hd name, so both the
        // content and the chosen quality are proven.
        assertArrayEquals(served("v10111_hd.mp4"), Files.readAllBytes(new File(row.path).toPath()));
        assertEquals(16384, row.videoFileSize);
        assertTrue(row.path.startsWith(MyStorageManager.currentPath));
        for (String lang : new String[]{"zh", "en"}) {
            // Each language's subtitle is stored under VideoUtils.TRACE_PATH as md5 of the video
            // id plus the language, e.g. md5("v10111zh") + ".srt", and holds the title tagged
            // "[zh]".
            File srt = SDUtils.getSDFile(VideoUtils.TRACE_PATH, SystemUtils.md5("v10111" + lang) + ".srt");
            until(srt::isFile);
            assertTrue(new String(Files.readAllBytes(srt.toPath()), StandardCharsets.UTF_8)
                    .contains("[" + lang + "] Velocity and acceleration"));
        }
        // Once nothing is running, no download notification is left.
        assertTrue(notifications().isEmpty());

        // On this screen the action-bar edit button opens the downloads screen, which must count
        // the one finished video.
        select.findViewById(R.id.tv_actionbar_edit).performClick();
        Activity downloads = AppRun.next(select);
        assertTrue(downloads instanceof DownloadActivity);
        assertTrue(AppRun.visibleText(downloads).contains("已下载: 1节"));
    }

    /** A second tap on a video that is downloading pauses it, a third resumes it by Range. */
    @Test
    public void tappingADownloadingVideoPausesAndResumesIt() throws Exception {
        Activity select = downloadScreen(loggedIn());
        // The hold is set before the tap so the transfer stops partway through the file.
        Server.state().holdVideo(2048);
        tapVideo(select, "Velocity and acceleration");
        // The wait is for exactly 2048 bytes on disk, the point where the hold stops the transfer.
        until(() -> row("v10111") != null && new File(row("v10111").path).length() == 2048);
        // A second tap on a running video pauses it: the row becomes PAUSE and the manager drops
        // the task.
        tapVideo(select, "Velocity and acceleration");
        assertEquals(DownloadStatus.PAUSE.getValue(), row("v10111").downloadStatus);
        assertFalse(VideoDownloadManager.getInstance().isInTask("v10111"));
        // The hold is lifted before the resume tap so the resumed request can run to the end.
        Server.state().releaseVideo();
        AppRun.idle();
        tapVideo(select, "Velocity and acceleration");
        until(() -> row("v10111").downloadStatus == DownloadStatus.COMPLETE.getValue());
        assertArrayEquals(served("v10111_sd.mp4"), Files.readAllBytes(new File(row("v10111").path).toPath()));
        // The backend's request log must show a Range from byte 2048, so the resume continued the
        // file rather than starting again.
        assertTrue(Server.state().videoRequests.contains("v10111_sd.mp4 bytes=2048-"));
    }

    /** The notification counts the running videos and opens the downloads tab; tabs and edit mode. */
    @Test
    public void notificationOpensDownloadsTabWithItsTabsAndEditMode() throws Exception {
        Activity select = downloadScreen(loggedIn());
        // The hold keeps both downloads running while the notification is read.
        Server.state().holdVideo(4096);
        tapVideo(select, "Velocity and acceleration");
        tapVideo(select, "Projectile motion");

        List<Notification> shown = notifications();
        // One notification sums up both running videos instead of one per video.
        assertEquals(1, shown.size());
        assertEquals("学堂云正在下载视频", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("有2个视频正在下载", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent records the started activity on the application shadow, and
        // AppRun.start brings it up.
        shown.get(0).contentIntent.send();
        Activity home = AppRun.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(home instanceof MainActivity);
        assertTrue(((RadioButton) home.findViewById(R.id.rb_main_download)).isChecked());

        // The downloads tab is found by its fragment tag "tab_download".
        View centre = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentByTag("tab_download").getView();
        ViewPager pager = centre.findViewById(R.id.viewpager);
        TextView edit = centre.findViewById(R.id.tv_actionbar_edit);
        // Page 1 is the in-progress list, and the pager must already be on it.
        View downloading = page(centre, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, list(downloading).getAdapter().getItemCount());
        assertEquals("编辑", edit.getText().toString());
        // Edit mode changes the button label and shows the bottom delete bar.
        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        assertEquals(View.VISIBLE, downloading.findViewById(R.id.ll_home_bottom_bar).getVisibility());
        // the done tab is empty: no edit button there, and the other tab leaves edit mode
        pager.setCurrentItem(0, false);
        AppRun.idle();
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(View.GONE, downloading.findViewById(R.id.ll_home_bottom_bar).getVisibility());
        // Coming back to page 1 shows the edit button again, labelled "编辑", so leaving the page
        // ended edit mode.
        pager.setCurrentItem(1, false);
        AppRun.idle();
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("编辑", edit.getText().toString());

        // edit mode: select all and delete; the downloads stop, their rows and files go
        edit.performClick();
        // Select-all must report both rows in the delete button's count.
        downloading.findViewById(R.id.ll_checkall).performClick();
        AppRun.idle();
        assertEquals("删除(2)", ((TextView) downloading.findViewById(R.id.tv_delete)).getText().toString());
        // The rows are read before deleting so their file paths can still be checked afterwards.
        List<TableDownloadBean> before = rows();
        downloading.findViewById(R.id.tv_delete).performClick();
        // The hold is lifted only after the delete, so both downloads are still running when they
        // are removed.
        Server.state().releaseVideo();
        AppRun.idle();
        assertTrue(rows().isEmpty());
        for (TableDownloadBean t : before) {
            assertFalse(new File(t.path).exists());
        }
        assertTrue(notifications().isEmpty());
        // With the table empty, the in-progress page shows its empty text.
        assertTrue(AppRun.visibleText(home).contains("没有正在下载的视频"));
    }

    /** Progress, pause, delete one with its file, resume by Range after the play URL, storage bar. */
    @Test
    public void downloadingShowsProgressPausesDeletesAndResumes() throws Exception {
        Activity select = downloadScreen(loggedIn());
        // Both taps happen under a 2048-byte hold, which is then raised to 4096 so the held
        // transfers can go on to that byte.
        Server.state().holdVideo(2048);
        tapVideo(select, "Velocity and acceleration");
        tapVideo(select, "Projectile motion");
        Server.state().holdVideo(4096);
        AppRun.idle();
        select.findViewById(R.id.tv_actionbar_edit).performClick();
        Activity downloads = AppRun.next(select);
        View page = page(downloads.getWindow().getDecorView(), 1);
        RecyclerView list = list(page);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Velocity and acceleration", rowText(list, 0, R.id.tv_course_name));
        // The first row's seek bar must read 50 at this point.
        assertEquals(50, ((SeekBar) holder(list, 0).itemView.findViewById(R.id.sb_progress)).getProgress());

        // the storage bar: used and free space of the storage folder
        long[] space = SDUtils.getSizeMessage(MyStorageManager.currentPath);
        // The regexes accept a number with an optional K, M or G before B.
        assertTrue(((TextView) page.findViewById(R.id.tv_memory_all)).getText().toString().matches("已使用[0-9.]+[KMG]?B"));
        assertTrue(((TextView) page.findViewById(R.id.tv_memory_last)).getText().toString().matches("/剩余容量[0-9.]+[KMG]?B"));
        int used = (int) (100.0 * (space[1] - space[0]) / space[1]);
        assertTrue(Math.abs(used - ((ProgressBar) page.findViewById(R.id.pb_progressbar)).getProgress()) <= 1);

        // a tap pauses the running download
        holder(list, 0).itemView.performClick();
        // Outside edit mode, tapping a running row pauses it just as on the select screen.
        assertEquals(DownloadStatus.PAUSE.getValue(), row("v10111").downloadStatus);
        assertFalse(VideoDownloadManager.getInstance().isInTask("v10111"));
        // edit mode: the other one deleted while it runs, with its file
        String deletedPath = row("v10112").path;
        downloads.findViewById(R.id.tv_actionbar_edit).performClick();
        AppRun.idle();
        // In edit mode a row tap selects the row instead of pausing it.
        holder(list, 1).itemView.performClick();
        assertEquals("删除(1)", ((TextView) page.findViewById(R.id.tv_delete)).getText().toString());
        page.findViewById(R.id.tv_delete).performClick();
        // Lifting the hold after the delete means the second download is removed while it still
        // runs.
        Server.state().releaseVideo();
        AppRun.idle();
        assertEquals(null, row("v10112"));
        assertFalse(new File(deletedPath).exists());
        assertEquals(1, list.getAdapter().getItemCount());
        // The paused first file keeps the 4096 bytes it had when paused.
        assertEquals(4096, new File(row("v10111").path).length());
        // Edit mode is left so the next row tap acts as pause or resume again.
        downloads.findViewById(R.id.tv_actionbar_edit).performClick();

        // a tap resumes: the play URL first, then the rest of the file by Range
        holder(list, 0).itemView.performClick();
        // A finished download leaves the in-progress list, which ends empty.
        until(() -> row("v10111").downloadStatus == DownloadStatus.COMPLETE.getValue());
        assertArrayEquals(served("v10111_sd.mp4"), Files.readAllBytes(new File(row("v10111").path).toPath()));
        // The Range starts at 4096, the size the paused file had.
        assertTrue(Server.state().videoRequests.contains("v10111_sd.mp4 bytes=4096-"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(AppRun.visibleText(downloads).contains("没有正在下载的视频"));
    }

    /** The downloaded courses, a whole course deleted with its files. */
    @Test
    public void downloadedCourseDeletedWithItsFiles() throws Exception {
        Activity main = loggedIn();
        Activity select = downloadScreen(main);
        tapVideo(select, "Velocity and acceleration");
        tapVideo(select, "Projectile motion");
        // Both rows must exist and be complete, because allComplete alone is also true for an
        // empty table.
        until(() -> rows().size() == 2 && allComplete());
        List<TableDownloadBean> files = rows();

        // The download tab is opened on main itself, then switched to page 0, the finished
        // courses.
        main.findViewById(R.id.rb_main_download).performClick();
        AppRun.idle();
        View centre = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("tab_download").getView();
        ((ViewPager) centre.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        AppRun.idle();
        View done = page(centre, 0);
        RecyclerView courses = list(done);
        // Finished videos are grouped by course: one row for the course, counting its two videos.
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals("University Physics", rowText(courses, 0, R.id.tv_course_name));
        assertEquals("已下载: 2节", rowText(courses, 0, R.id.tv_course_score));

        centre.findViewById(R.id.tv_actionbar_edit).performClick();
        AppRun.idle();
        // In edit mode tapping the course row selects it, and deleting it removes every row and
        // file of that course.
        holder(courses, 0).itemView.performClick();
        assertEquals("删除(1)", ((TextView) done.findViewById(R.id.tv_delete)).getText().toString());
        done.findViewById(R.id.tv_delete).performClick();
        AppRun.idle();
        assertTrue(rows().isEmpty());
        for (TableDownloadBean t : files) {
            assertFalse(new File(t.path).exists());
        }
        // After the last course is gone, the empty placeholder shows and the edit button is
        // hidden.
        assertEquals(View.VISIBLE, done.findViewById(R.id.rl_no_date).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.tv_actionbar_edit).getVisibility());
    }

    /** One course's videos by chapter; play one; delete the selected; "加载更多课程". */
    @Test
    public void courseDetailPlaysAndDeletesSelectedVideos() throws Exception {
        Activity select = downloadScreen(loggedIn());
        tapVideo(select, "Velocity and acceleration");
        tapVideo(select, "Projectile motion");
        // The third video is in another chapter, so the detail screen must show both chapter
        // headings.
        tapVideo(select, "Work done by a force");
        until(() -> rows().size() == 3 && allComplete());
        select.findViewById(R.id.tv_actionbar_edit).performClick();
        Activity downloads = AppRun.next(select);
        ((ViewPager) downloads.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        AppRun.idle();
        holder(list(page(downloads.getWindow().getDecorView(), 0)), 0).itemView.performClick();
        Activity detail = AppRun.next(downloads);
        assertTrue(detail instanceof DownDetailActivity);
        List<String> shown = AppRun.visibleText(detail);
        // Course, chapter, section and video names must all be visible on the detail screen.
        assertTrue(shown.containsAll(java.util.Arrays.asList("University Physics", "Chapter 1 Mechanics", "1.1 Kinematics",
                "Velocity and acceleration", "Projectile motion", "Chapter 2 Energy", "Work done by a force")));

        // play one: the local player gets the course's videos in order, this one's place, and it is marked watched
        click(detail, "Projectile motion");
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(LocalVideoActivity.class.getName(), play.getComponent().getClassName());
        // The place passed is 1 because the tapped video is the second in the course's order.
        assertEquals(1, play.getIntExtra("local_item_id", -1));
        @SuppressWarnings("unchecked")
        List<DownloadBean> queue = (List<DownloadBean>) play.getSerializableExtra("local_playurl");
        // The player gets all three downloads as a serializable list, and the tapped one sits at
        // index 1.
        assertEquals(3, queue.size());
        assertEquals("v10112", queue.get(1).getTableDownloadList().ccId);
        // Opening the video from here marks its row as watched.
        assertEquals(1, row("v10112").isWatch);

        // edit: select one, delete it with its file
        String path = row("v10111").path;
        detail.findViewById(R.id.tv_actionbar_edit).performClick();
        AppRun.idle();
        click(detail, "Velocity and acceleration");
        assertEquals("删除(1)", ((TextView) detail.findViewById(R.id.tv_delete)).getText().toString());
        detail.findViewById(R.id.tv_delete).performClick();
        AppRun.idle();
        assertEquals(null, row("v10111"));
        assertFalse(new File(path).exists());
        assertEquals(2, rows().size());
        // The deleted video's name no longer appears on the screen.
        assertFalse(AppRun.visibleText(detail).contains("Velocity and acceleration"));

        detail.findViewById(R.id.layout_loadmore).performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(DownSelectChapterActivity.class.getName(), more.getComponent().getClassName());
        // Loading more opens the chapter select for the same course, marked as coming from the
        // download screen.
        assertEquals("c101", more.getStringExtra("course_id"));
        assertEquals("download_activity", more.getStringExtra("from"));
    }

    // ---- the steps, shared with DownloadRulesTest ----

    /** Seeded backend, Wi-Fi, logged in as the seeded student: the home screen. */
    static Activity loggedIn() {
        AppRun.server();
        // The reset comes before login so every test starts from the same seeded data.
        Server.reset();
        // Wi-Fi is set before login.
        network(ConnectivityManager.TYPE_WIFI);
        return AppRun.login(0, "2024001", "Passw0rd!");
    }

    /** From the study list: University Physics, then the outline's download icon. */
    static Activity downloadScreen(Activity main) {
        // The course is found by its name in the study list, and the outline's download icon opens
        // the chapter select.
        Activity outline = outline(main, "University Physics");
        outline.findViewById(R.id.action_download).performClick();
        return AppRun.next(outline);
    }

    /** The outline of a course in the study list. */
    static Activity outline(Activity main, String course) {
        RecyclerView courses = main.findViewById(R.id.mRecyclerView);
        // Every study-list item is laid out through holder in turn until the name matches.
        for (int i = 0; i < courses.getAdapter().getItemCount(); i++) {
            View row = holder(courses, i).itemView;
            if (course.equals(((TextView) row.findViewById(R.id.mViewCourseName)).getText().toString())) {
                row.performClick();
                return AppRun.next(main);
            }
        }
        // Failing here names the missing course, rather than clicking the wrong row.
        throw new AssertionError(course + " is not in the study list");
    }

    /** A tap on a video of the download screen, then the time for its request to start. */
    static void tapVideo(Activity select, String name) {
        click(select, name);
        // Idling after the click lets the download's first request start before the test goes on.
        AppRun.idle();
    }

    /** Only Wi-Fi (TYPE_WIFI) or only mobile data connected. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both infos are built and only the asked-for one is connected. With any other type value
        // both stay disconnected, while mobile is still set as active.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(type == ConnectivityManager.TYPE_WIFI ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, type == ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(type == ConnectivityManager.TYPE_MOBILE ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, type == ConnectivityManager.TYPE_MOBILE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // The active network is the one the app's checks see.
        shadowOf(cm).setActiveNetworkInfo(type == ConnectivityManager.TYPE_WIFI ? wifi : mobile);
    }

    /** A user's tap on the visible row that shows {@code text}: its own click, or its list's item click. */
    static void click(Activity activity, String text) {
        // The text must be shown in a visible row; the exact-match search goes through find.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no visible " + text, view);
        // The loop climbs to the row that is a direct child of an AdapterView, so the text must
        // sit inside such a list.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        // A row with its own click listener is clicked directly; otherwise the list's item click
        // gets the row's position and id, as a real tap would.
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE ends the search of its whole subtree, so text under a hidden
        // parent is never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The search is depth-first in child order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // The list is scrolled, then measured and laid out at a fixed 1080 by 1920 so the holder
        // for position exists. The result can still be null if that row is not laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) holder(list, position).itemView.findViewById(id)).getText().toString();
    }

    /** Page i (0 done, 1 in progress) of the downloads pager under host. */
    static View page(View host, int i) {
        ViewPager pager = host.findViewById(R.id.viewpager);
        // Index 0 is the finished page and index 1 the in-progress page.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return page.getView();
    }

    static RecyclerView list(View page) {
        return page.findViewById(R.id.recycleview_download);
    }

    static List<TableDownloadBean> rows() {
        // Sorting by insert_time gives the rows in the order the videos were tapped.
        return new TableDownloadBean().query(null, null, null, null, null, "insert_time");
    }

    static TableDownloadBean row(String ccId) {
        // Rows are looked up by cc_id, the video id; the first match is returned, or null when
        // there is none.
        List<TableDownloadBean> rows = new TableDownloadBean().query(null, "cc_id = ?", new String[]{ccId}, null, null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static boolean allComplete() {
        for (TableDownloadBean t : rows()) {
            // Any row not COMPLETE makes the result false. An empty table returns true.
            if (t.downloadStatus != DownloadStatus.COMPLETE.getValue()) {
                return false;
            }
        }
        return true;
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow lists the notifications posted and not yet cancelled.
        return shadowOf(manager).getAllNotifications();
    }

    /** The bytes the backend serves for a video file. */
    static byte[] served(String file) throws Exception {
        // The full file is fetched without a Range, in 4096-byte reads until end of stream, and
        // the connection is closed in finally.
        HttpURLConnection conn = (HttpURLConnection) new URL(AppRun.server().httpUrl() + "/media/video/" + file).openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /** Lets the app and the backend work until the condition holds (about 15 s at most). */
    static void until(BooleanSupplier condition) {
        // The main looper is run at most 15 times; once the loop ends, the assertion fails the
        // test if the condition still does not hold.
        for (int i = 0; i < 15 && !condition.getAsBoolean(); i++) {
            AppRun.idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
