/*
 * Robolectric tests that drive the app's screens by clicks against an in-process backend whose
 * State each test seeds or edits, always under a lock on Server.state(). The job tests follow
 * whole flows: the message tabs and unread badge, push registration, the settings switches, the
 * support page and the upgrade download. The rule tests call the upgrade presenter directly or
 * check notice routing one type at a time. The static helpers at the end are shared by both
 * groups. Static state outlives a test in the shared sandbox, so tests that need a fresh process
 * call newProcess() first. Tests that need a later app run reset the application's version-upgrade
 * flag themselves.
 */
package com.peldavan.mobile.cloud.home;

import static com.peldavan.mobile.cloud.home.CourseHomeTest.app;
import static com.peldavan.mobile.cloud.home.CourseHomeTest.loginMain;
import static com.peldavan.mobile.cloud.home.CourseHomeTest.network;
import static com.peldavan.mobile.cloud.home.CourseHomeTest.registeredDevices;
import static com.peldavan.mobile.cloud.home.CourseHomeTest.row;
import static com.peldavan.mobile.cloud.home.CourseHomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.peldavan.mediaplayer.xtcore.PreferenceUtils;
import com.peldavan.mobile.cloud.AppRun;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.VersionUpgradeBean;
import com.peldavan.mobile.cloud.model.bean.download.VideoDownloadUtils;
import com.peldavan.mobile.cloud.model.mvp.VersionUpgradeModel;
import com.peldavan.mobile.cloud.presenter.AppUpgradePresenter;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.util.app.StringUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.view.activity.AnnounceDetailActivity2;
import com.peldavan.mobile.cloud.view.activity.CoursewareActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussDetailActivity;
import com.peldavan.mobile.cloud.view.activity.LoginActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivity;
import com.peldavan.mobile.cloud.view.activity.MessageActivity;
import com.peldavan.mobile.cloud.view.activity.ScoreActivity;
import com.peldavan.mobile.cloud.view.activity.SettingActivity;
import com.peldavan.mobile.cloud.view.mvpview.IAppUpgradeMvpView;
import com.peldavan.mobile.cloud.view.widget.dialog.VersionUpgradeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Server;
import backend.State;

/**
 * Notifications (tabs, unread dot and count, marked read, routing), the push device,
 * the settings' push and download switches, contact support and the app upgrade. Jobs first, then
 * the rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesSettingsTest {

    /**
     * Runs before every test: AppRun.server() first, then Server.reset(). The tests below depend
     * on the seeded state this leaves, for example three unread notices for user 1001 and a
     * backend version no newer than the app.
     */
    @Before
    public void seed() {
        AppRun.server();
        Server.reset();
    }

    // ---------------------------------------------------------------- jobs

    /** The course and discussion tabs, 10 a page, the unread dot, a tap routed to the course. */
    @Test
    public void messageTabsPagedWithUnreadDot() {
        // Adds 12 unread course notices, m0..m11, made 60 down to 49 minutes ago. Together with
        // the three seeded course notices this makes 15 course rows, more than one 10-row page.
        for (int i = 0; i < 12; i++) {
            notice("m" + i, "course", "2", "Chapter " + i + " is online", 60 - i, false);
        }
        Activity main = loginMain();
        Activity messages = AppRun.start(intentOf(main, R.id.tv_main_message));
        assertTrue(messages instanceof MessageActivity);
        RecyclerView course = list(messages, 0);
        // One page of 10 rows plus one extra trailing row in the adapter, so 11 items.
        assertEquals(10 + 1, course.getAdapter().getItemCount());
        // Binding row 10, the trailing row, asks for the next page. After idle all 15 notices are
        // listed, again with the trailing row, so 16 items.
        row(course, 10);
        AppRun.idle();
        assertEquals(15 + 1, course.getAdapter().getItemCount());
        // rows 12..14: the seeded n1 (unread), n2 (unread), n3 (read)
        assertEquals("Your score in Introduction to Programming is out", text(row(course, 14).itemView, R.id.tv_infrom_title));
        assertEquals(View.VISIBLE, row(course, 13).itemView.findViewById(R.id.iv_read_point).getVisibility());
        assertEquals(View.GONE, row(course, 14).itemView.findViewById(R.id.iv_read_point).getVisibility());
        // Row 12 is the seeded unread course notice. Its msg_type routes to the courseware screen
        // and carries the notice's course_id.
        row(course, 12).itemView.performClick();
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(CoursewareActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c101", open.getStringExtra("course_id"));

        ((ViewPager) messages.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The discussion tab shows the two seeded forum notices: the first already read, the
        // second unread.
        RecyclerView forum = list(messages, 1);
        assertEquals(2 + 1, forum.getAdapter().getItemCount());
        assertEquals("Chen Jing liked your answer", text(row(forum, 0).itemView, R.id.tv_infrom_title));
        assertEquals(View.GONE, row(forum, 0).itemView.findViewById(R.id.iv_read_point).getVisibility());
        assertEquals(View.VISIBLE, row(forum, 1).itemView.findViewById(R.id.iv_read_point).getVisibility());
    }

    /** The unread count of both kinds on the home page's messages entry, hidden at none. */
    @Test
    public void unreadCountOnHome() {
        Activity main = loginMain();
        View badge = main.findViewById(R.id.tv_main_unread);
        // The three seeded unread notices of both kinds are counted together on the home entry.
        assertEquals("3", text(main, R.id.tv_main_unread));
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A new unread forum notice is only picked up when the home page reloads on resume, so 3
        // becomes 4 after backTo.
        notice("x1", "forum", "4", "Wang Fang answered you", 1, false);
        backTo(main);
        assertEquals("4", text(main, R.id.tv_main_unread));
        // Marks every notice read on the backend under its lock. At a count of zero the badge is
        // hidden rather than showing "0".
        synchronized (Server.state()) {
            for (State.Notification n : Server.state().notifications) {
                n.is_read = true;
            }
        }
        backTo(main);
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** Opening the course, the announcement, the score and the question marks their notices read. */
    @Test
    public void noticesMarkedReadWhenOpened() {
        synchronized (Server.state()) {
            // Sets the third seeded notice back to unread, which raises the starting count from 3
            // to 4.
            Server.state().notifications.get(2).is_read = false;
        }
        Activity main = loginMain();
        assertEquals("4", text(main, R.id.tv_main_unread));
        Activity messages = AppRun.start(intentOf(main, R.id.tv_main_message));
        RecyclerView course = list(messages, 0);
        // Opens the first three course rows one after another. Each click starts a detail screen,
        // which is then started and finished so that it can report the notice as read.
        for (int position = 0; position < 3; position++) {
            row(course, position).itemView.performClick();
            AppRun.start(shadowOf(messages).getNextStartedActivity()).finish();
        }
        AppRun.idle();
        ((ViewPager) messages.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Row 1 of the discussion tab is the unread forum notice, whose question screen marks it
        // read.
        row(list(messages, 1), 1).itemView.performClick();
        AppRun.start(shadowOf(messages).getNextStartedActivity()).finish();
        AppRun.idle();
        // After the four visits no notice on the backend is unread. The notice id is the assertion
        // message, so a failure names the notice left unread.
        synchronized (Server.state()) {
            for (State.Notification n : Server.state().notifications) {
                assertTrue(n.id, n.is_read);
            }
        }
        // Resuming the messages screen reloads the list, so the unread dot on row 1 is gone.
        backTo(messages);
        assertEquals(View.GONE, row(list(messages, 0), 1).itemView.findViewById(R.id.iv_read_point).getVisibility());
        backTo(main);
        assertEquals(View.GONE, main.findViewById(R.id.tv_main_unread).getVisibility());
    }

    /** The device is registered for push under its stored client id, and unbound at log-out. */
    @Test
    public void pushDeviceRegisteredAndUnboundAtLogout() {
        // The client id must be stored before login, because the login flow registers the device
        // with whatever id it finds there.
        PreferenceUtils.setPrefString(app(), "push_client_id", "cid-m4");
        Activity main = loginMain();
        assertEquals(Arrays.asList("cid-m4"), registeredDevices());
        Activity settings = AppRun.start(intentOf(main, R.id.tv_main_setting));
        settings.findViewById(R.id.btn_loginout).performClick();
        // Log-out asks for confirmation first. The confirm button goes on to unbind the device and
        // return to the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_confirm_confirm).performClick();
        AppRun.idle();
        assertEquals(new ArrayList<String>(), registeredDevices());
        assertTrue(AppRun.next(settings) instanceof LoginActivity);
    }

    /** The course and discussion push switches show the backend's state and change it. */
    @Test
    public void pushSwitches() {
        Activity main = loginMain();
        Activity settings = AppRun.start(intentOf(main, R.id.tv_main_setting));
        // The seeded push settings of user 1001 have course notices on and discussion notices off.
        assertEquals(R.mipmap.ic_switch_on, icon(settings, R.id.iv_course_info));
        assertEquals(R.mipmap.ic_switch_off, icon(settings, R.id.iv_talk_info));
        // Each switch waits for its request to finish before the next tap, so both changes reach
        // the backend in order.
        settings.findViewById(R.id.layout_talk_intro).performClick();
        AppRun.idle();
        settings.findViewById(R.id.layout_course_intro).performClick();
        AppRun.idle();
        assertEquals(R.mipmap.ic_switch_off, icon(settings, R.id.iv_course_info));
        assertEquals(R.mipmap.ic_switch_on, icon(settings, R.id.iv_talk_info));
        synchronized (Server.state()) {
            // push_settings is keyed by user id and then by notice kind, "1" for course and "2"
            // for discussion. After the two toggles it reads {1=false, 2=true}.
            assertEquals("{1=false, 2=true}", Server.state().push_settings.get("1001").toString());
        }
    }

    /** The Wi-Fi-only and HD download switches are kept in the preferences the downloads read. */
    @Test
    public void downloadSwitches() {
        Activity main = loginMain();
        Activity settings = AppRun.start(intentOf(main, R.id.tv_main_setting));
        assertEquals(R.mipmap.ic_switch_on, icon(settings, R.id.iv_wifi_info));
        assertEquals(R.mipmap.ic_switch_off, icon(settings, R.id.iv_xxh_info));
        // With the HD switch off, downloads use quality 10. Turning it on makes it 20.
        assertEquals(10, VideoDownloadUtils.getDownloadQuality(0));
        settings.findViewById(R.id.layout_wifi_only).performClick();
        AppRun.idle();
        settings.findViewById(R.id.layout_down_xxh).performClick();
        // The Wi-Fi-only flag is read with a default of true. After one toggle it is stored as
        // false.
        assertFalse(PreferenceUtils.getPrefBoolean(app(), "wifi_only", true));
        assertEquals(20, VideoDownloadUtils.getDownloadQuality(0));
        // A freshly started settings screen shows the switches read back from the stored
        // preferences, not from the first screen's state.
        Activity again = AppRun.start(new Intent(app(), SettingActivity.class));
        assertEquals(R.mipmap.ic_switch_off, icon(again, R.id.iv_wifi_info));
        assertEquals(R.mipmap.ic_switch_on, icon(again, R.id.iv_xxh_info));
    }

    /** The support contacts, an empty one hidden; dial, mail and chat; pull to refresh. */
    @Test
    public void contactSupport() {
        synchronized (Server.state()) {
            // An empty address makes the support page hide its address button, as checked below.
            Server.state().platforms.get(0).about.address = "";
        }
        Activity main = loginMain();
        Activity about = AppRun.start(intentOf(main, R.id.tv_main_about));
        List<String> shown = AppRun.visibleText(about);
        // The contact values the backend serves appear as visible text on the support page.
        assertTrue(shown.containsAll(Arrays.asList("800123456", "400-800-1234", "service@demo.example")));
        assertEquals(View.GONE, about.findViewById(R.id.mBtnAdress).getVisibility());
        assertEquals(2 + 1, ((ListView) about.findViewById(R.id.mListView)).getAdapter().getCount());

        // tap() waits past the app's fast-click interval, so taps made close together are not
        // ignored.
        tap(about, R.id.mBtnQQ);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800123456", shadowOf(about).getNextStartedActivity().getDataString());
        // With no app able to dial, the phone tap only shows a toast that carries the number.
        tap(about, R.id.mBtnPhone);
        assertEquals("请拨打：400-800-1234", ShadowToast.getTextOfLatestToast());
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-800-1234"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "com.example.dialer.Dial";
        // Registers a dialer for the exact ACTION_DIAL tel: intent. The second phone tap then
        // starts that intent instead of showing a toast.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(dial, dialer);
        tap(about, R.id.mBtnPhone);
        assertTrue(dial.filterEquals(shadowOf(about).getNextStartedActivity()));
        tap(about, R.id.mBtnEmail);
        // The mail tap wraps an ACTION_SENDTO mailto: intent in a system chooser, so the
        // assertions unwrap EXTRA_INTENT.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:service@demo.example", mail.getDataString());

        // Changes the backend's about text, then fires the swipe refresh listener by hand. After
        // idle the page shows the new text, which shows that a refresh fetches it again.
        synchronized (Server.state()) {
            Server.state().platforms.get(0).about.about = "Now open on Saturdays.";
        }
        ((SwipeRefreshLayout.OnRefreshListener) about).onRefresh();
        AppRun.idle();
        assertEquals("Now open on Saturdays.", text(about, R.id.mViewDesc));
    }

    /**
     * After the login notice the newer (here forced) version is offered; offline nothing is
     * fetched; online its APK comes through the system DownloadManager (the host's part: the
     * bytes the backend serves, then the status), its MD5 checks and it goes to the installer.
     */
    @Test
    public void upgradeDownloadsChecksAndInstalls() throws Exception {
        // Clears the FileProvider roots and the shared toast, and links the device's external
        // folder. The install intent and the toast checks below depend on this.
        newProcess();
        synchronized (Server.state()) {
            // A forced version 143 is newer than the app. Because it is forced, the dialog hides
            // its negative (ignore) button.
            Server.state().setAppVersion(143, "V1.4.3", true);
            Server.state().app_version.description = "Faster downloads.";
        }
        // The login screen first shows a notice dialog. Only after it is confirmed does the
        // version check run and show the upgrade dialog.
        AppRun.toLogin();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("知道啦", text(notice, R.id.layout_dialog_confirm_confirm));
        notice.findViewById(R.id.layout_dialog_confirm_confirm).performClick();
        AppRun.idle();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade instanceof VersionUpgradeDialog);
        assertEquals("Faster downloads.", text(upgrade, R.id.dialog_content_tv));
        assertEquals(View.GONE, upgrade.findViewById(R.id.dialog_negative).getVisibility());

        // network(null) takes the device offline and returns the previous network info, which
        // network(online) restores later.
        NetworkInfo online = network(null);
        upgrade.findViewById(R.id.dialog_positive).performClick();
        // Offline, the positive button only shows a toast and enqueues no download.
        assertEquals("下载失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());
        network(online);
        // Online, the same button enqueues one DownloadManager request. The dialog stays open and
        // shows a downloading label.
        upgrade.findViewById(R.id.dialog_positive).performClick();
        assertTrue(upgrade.isShowing());
        assertEquals("正在下载...", text(upgrade, R.id.dialog_positive));

        DownloadManager.Request request = onlyRequest();
        // The APK's URL is built from the backend's media path and the version name V1.4.3.
        String url = AppRun.server().httpUrl() + "/media/app/cloud-V1.4.3.apk";
        assertEquals(url, shadowOf(request).getUri().toString());
        // hostDownloads writes the served bytes and marks the request successful. The app's
        // download monitor then checks the MD5 and starts the installer, which awaitStarted waits
        // for.
        hostDownloads(request, fetch(url));
        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().startsWith("content://com.peldavan.mobile.cloud.file.provider/"));
        AppRun.idle();
        assertEquals("立即安装", text(upgrade, R.id.dialog_positive));
    }

    /**
     * A launch with a stored session runs the version check over the home page: a forced
     * offer can't be closed, an ignored one isn't offered again; an offer at the login isn't
     * repeated by the home page in the same run.
     */
    @Test
    public void upgradeOfferedOverHomePage() {
        // A non-forced 143 is offered at the login. Closing it, then logging in, shows no second
        // dialog, because this run's check has already happened.
        Server.state().setAppVersion(143, "V1.4.3", false);
        AppRun.toLogin();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_confirm_confirm).performClick();
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close).performClick();
        loginMain();
        assertEquals(1, upgradeDialogs());

        // Setting the application's flag to false stands for a new app run, so the next launch
        // checks the version again.
        MyApp.getApplication().putParam("version_upgrade_flag_application", false); // a later run
        Server.state().setAppVersion(144, "V1.4.4", true);
        // Launching with a stored session goes to the home page, which shows the forced 144 offer.
        assertTrue(AppRun.next(AppRun.launch()) instanceof MainActivity);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(2, upgradeDialogs());
        assertEquals(View.GONE, forced.findViewById(R.id.dialog_negative).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.dialog_close).getVisibility());
        // A forced offer ignores the back button as well as hiding its negative and close buttons.
        forced.onBackPressed();
        assertTrue(forced.isShowing());

        MyApp.getApplication().putParam("version_upgrade_flag_application", false);
        Server.state().setAppVersion(145, "V1.4.5", false);
        AppRun.next(AppRun.launch());
        assertEquals(3, upgradeDialogs());
        // Ignoring the non-forced 145 stores it, so the following run shows no dialog and the
        // total stays at 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        MyApp.getApplication().putParam("version_upgrade_flag_application", false);
        AppRun.next(AppRun.launch());
        assertEquals(3, upgradeDialogs());
    }

    // ---------------------------------------------------------------- rules

    /** The upgrade offer: only a newer version; an ignored one not again unless asked or forced. */
    @Test
    public void upgradeDecision() {
        // The seeded backend version is not newer than the app, so nothing is offered, whether the
        // check is manual or automatic.
        assertFalse(offered(false));
        assertFalse(offered(true));
        Server.state().setAppVersion(143, "V1.4.3", false);
        assertTrue(offered(false));

        // The user ignores it in the dialog after the login notice.
        AppRun.toLogin();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_confirm_confirm).performClick();
        AppRun.idle();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // The negative button ignores the version: the dialog closes and version code 143 is
        // stored as upgrade_ignore_version_code.
        upgrade.findViewById(R.id.dialog_negative).performClick();
        assertFalse(upgrade.isShowing());
        assertEquals(143, new SPUserUtils(app()).getInteger("upgrade_ignore_version_code", -1));

        // Later runs of the app (the automatic check runs once per run).
        MyApp.getApplication().putParam("version_upgrade_flag_application", false);
        // An ignored version is skipped by the automatic check but offered when the user asks. It
        // is offered again once it is forced or once a newer code such as 144 appears.
        assertFalse(offered(false));
        assertTrue(offered(true));
        Server.state().setAppVersion(143, "V1.4.3", true);
        assertTrue(offered(false));
        Server.state().setAppVersion(144, "V1.4.4", false);
        assertTrue(offered(false));
    }

    /**
     * The MD5 check: a download that doesn't match is refused; a complete APK already on disk
     * installs without a download; an incomplete one is fetched again.
     */
    @Test
    public void downloadedApkMd5Check() throws Exception {
        newProcess();
        Server.state().setAppVersion(143, "V1.4.3", false);
        RecordingView view = new RecordingView();
        AppUpgradePresenter presenter = presenter(view);
        // Loads the version info into the presenter. downloadAndInstallApk below works from this
        // info.
        presenter.getLatestVersionInfo(true);
        AppRun.idle();
        byte[] apk = fetch(AppRun.server().httpUrl() + "/media/app/cloud-V1.4.3.apk");
        // The first half of the served APK, used both as a download that fails the MD5 check and
        // as an incomplete local file.
        byte[] half = Arrays.copyOf(apk, apk.length / 2);

        // true here means a download was enqueued, while false at the next call means a complete
        // local file went straight to the installer.
        assertTrue(presenter.downloadAndInstallApk());
        hostDownloads(onlyRequest(), half);
        // Waits up to about 4 seconds, in 100 ms steps, for the download monitor to see the
        // finished request and remove it.
        for (int i = 0; i < 40 && downloads().getRequestCount() > 0; i++) {
            Thread.sleep(100);
        }
        AppRun.idle();
        assertTrue(view.failed);
        assertTrue(ShadowToast.showedToast("MD5校验失败，请联系管理员"));
        assertEquals(0, downloads().getRequestCount());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The local APK path is derived from the version name, the same file the download writes.
        File local = new File(StringUtils.getDownloadApkFullName(app(), "V1.4.3"));
        Files.write(local.toPath(), apk);
        assertFalse(presenter.downloadAndInstallApk());
        assertNotNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(0, downloads().getRequestCount());

        // A local file whose MD5 does not match is deleted with a toast and fetched again, so
        // exactly one new request appears.
        Files.write(local.toPath(), half);
        assertTrue(presenter.downloadAndInstallApk());
        assertEquals("本地文件不完整，正在重新下载", ShadowToast.getTextOfLatestToast());
        assertFalse(local.exists());
        hostDownloads(onlyRequest(), apk);
        assertNotNull(awaitStarted());
    }

    /** msg_type: 2, 5, 6 the course; 7, 8 the score; 3 the announcement; 4 the question; others nothing. */
    @Test
    public void msgTypeRouting() {
        synchronized (Server.state()) {
            // Clears the seeded notices, so the only rows are the ones added below, in a known
            // order.
            Server.state().notifications.clear();
        }
        String[] types = {"2", "5", "6", "7", "8", "3", "9"};
        for (int i = 0; i < types.length; i++) {
            // Notice i is i+1 minutes old, so with newest first the notice for types[i] lands on
            // row i. For example, "7" at index 3 is 4 minutes old and sits on row 3.
            notice("t" + types[i], "course", types[i], "type " + types[i], i + 1, false);
        }
        notice("t4", "forum", "4", "type 4", 1, false);
        Activity main = loginMain();
        Activity messages = AppRun.start(intentOf(main, R.id.tv_main_message));
        RecyclerView course = list(messages, 0);
        String[] opened = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            row(course, i).itemView.performClick();
            Intent next = shadowOf(messages).getNextStartedActivity();
            // Records the started screen's simple name, or null when a tap starts nothing, as for
            // type 9.
            opened[i] = next == null ? null : next.getComponent().getShortClassName().replace(".view.activity.", "");
            // Type 3 passes its question_id, "a2", as the announcement id. Type 7 passes the
            // notice's class_id.
            if (next != null && "3".equals(types[i])) {
                assertEquals("a2", next.getStringExtra("announce_question_id"));
            } else if (next != null && "7".equals(types[i])) {
                assertEquals("k1011", next.getStringExtra("class_id"));
            }
        }
        assertEquals(Arrays.asList(CoursewareActivity.class.getSimpleName(), CoursewareActivity.class.getSimpleName(),
                CoursewareActivity.class.getSimpleName(), ScoreActivity.class.getSimpleName(), ScoreActivity.class.getSimpleName(),
                AnnounceDetailActivity2.class.getSimpleName(), null), Arrays.asList(opened));

        ((ViewPager) messages.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppRun.idle();
        // The single forum notice of type 4 opens the question screen with its question_id, "q1".
        row(list(messages, 1), 0).itemView.performClick();
        Intent question = shadowOf(messages).getNextStartedActivity();
        assertEquals(DiscussDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("q1", question.getStringExtra("questionId"));
    }

    // ---------------------------------------------------------------- steps

    private static int upgradeDialogs() {
        // Counts every VersionUpgradeDialog shown so far in the test, including closed ones. This
        // is how the tests detect an offer that was not repeated.
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof VersionUpgradeDialog ? 1 : 0;
        }
        return n;
    }

    /** Records what the upgrade presenter tells its view. */
    static class RecordingView implements IAppUpgradeMvpView {
        VersionUpgradeBean offered;
        boolean failed;

        @Override
        public void setPresenter(AppUpgradePresenter presenter) {
        }

        @Override
        public void onVersionUpgrade(VersionUpgradeBean versionInfo) {
            offered = versionInfo;
        }

        @Override
        public void onDownloading() {
        }

        @Override
        public void onDownloadCompleted() {
        }

        @Override
        public void onDownloadApkFail(boolean isForceUpgrade) {
            failed = true;
        }
    }

    /**
     * Wires a presenter the way a screen does: the view is given to the constructor, a
     * VersionUpgradeModel is set before any call, and the view receives the presenter.
     */
    static AppUpgradePresenter presenter(RecordingView view) {
        AppUpgradePresenter presenter = new AppUpgradePresenter(view);
        presenter.setMvpModel(new VersionUpgradeModel());
        view.setPresenter(presenter);
        return presenter;
    }

    /** Whether the version check offers the backend's version (manual: the user asked). */
    static boolean offered(boolean manual) {
        // Runs one version check on a fresh view. The version counts as offered only if the
        // presenter called onVersionUpgrade before idle returned.
        RecordingView view = new RecordingView();
        presenter(view).getLatestVersionInfo(manual);
        AppRun.idle();
        return view.offered != null;
    }

    /** Clicks an entry of {@code from} and returns the intent it started (after a pause, as a user's taps are). */
    static Intent intentOf(Activity from, int id) {
        // Lets pending work finish before the click, so the click is not lost to earlier loading
        // or to the fast-click guard.
        AppRun.idle();
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /** A tap after the app's fast-click interval. */
    static void tap(Activity activity, int id) {
        // Sleeps 550 ms before clicking. If interrupted, it restores the interrupt flag and clicks
        // anyway.
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        activity.findViewById(id).performClick();
    }

    /** The user comes back to {@code activity}: it is paused and resumed. */
    static void backTo(Activity activity) {
        // Pause then resume, so any reload the activity does on resume runs, and idle lets its
        // requests finish.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
        AppRun.idle();
    }

    /** The list of the message page {@code index} (0 course, 1 discussion). */
    static RecyclerView list(Activity messages, int index) {
        // Takes page index's fragment from the pager's adapter and finds its list. The fragment's
        // view must already exist.
        ViewPager pager = messages.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recycle_course_inform);
    }

    static int icon(Activity activity, int id) {
        // Returns the resource id the ImageView's drawable was created from, so switch states are
        // compared as mipmap ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A notification for user 1001, {@code minutesAgo} old. */
    static void notice(String id, String type, String msgType, String content, int minutesAgo, boolean read) {
        // Builds the notice under the state's lock, always for user 1001 with course c101 and
        // class k1011.
        State st = Server.state();
        synchronized (st) {
            State.Notification n = new State.Notification();
            n.id = id;
            n.user_id = 1001;
            n.notification_type = type;
            n.msg_type = msgType;
            n.course_id = "c101";
            n.class_id = "k1011";
            // Only types 4 and 3 carry a question id, "q1" and "a2" respectively. Other types get
            // an empty string.
            n.question_id = "4".equals(msgType) ? "q1" : "3".equals(msgType) ? "a2" : "";
            n.content = content;
            n.is_read = read;
            // minutesAgo is multiplied by a long, so the offset is in milliseconds. For example,
            // 60 minutes gives 3,600,000 ms before now.
            n.created = java.time.Clock.systemUTC().millis() - minutesAgo * 60000L;
            st.notifications.add(n);
        }
    }

    /**
     * The host as a device starting the app afresh: Environment's external storage holds
     * Android/data/&lt;package&gt;/files, the app's external files folder (Robolectric keeps the
     * two apart); and what a process keeps in statics, which the shared sandbox carries over from
     * earlier tests, starts empty: FileProvider's roots and ToastUtils' shared toast.
     */
    static void newProcess() throws Exception {
        // Creates the app's external files folder, then links the device-style path under external
        // storage to it. Paths built either way then reach the same files.
        Context app = app();
        File files = app.getExternalFilesDir(null);
        files.mkdirs();
        File device = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/files");
        device.getParentFile().mkdirs();
        Files.createSymbolicLink(device.toPath(), files.toPath());
        // Empties FileProvider's static root cache under its own lock, so the roots are read again
        // for this test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        synchronized (roots.get(null)) {
            ((Map<?, ?>) roots.get(null)).clear();
        }
        // Nulls ToastUtils' shared toast, so the next toast is created anew and the toast shadows
        // see it.
        Field toast = ToastUtils.class.getDeclaredField("mToast");
        toast.setAccessible(true);
        toast.set(null, null);
    }

    /**
     * The shadow of the system DownloadManager, through which tests read the app's enqueued
     * requests.
     */
    static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    static DownloadManager.Request onlyRequest() {
        // Requires exactly one pending request, then scans ids 0 to 99 for it. If none is found
        // there, the AssertionError is thrown.
        assertEquals(1, downloads().getRequestCount());
        for (long id = 0; id < 100; id++) {
            if (downloads().getRequest(id) != null) {
                return downloads().getRequest(id);
            }
        }
        throw new AssertionError("no download request");
    }

    /** The system DownloadManager's part: the file written to the request's destination, then the status. */
    static void hostDownloads(DownloadManager.Request request, byte[] bytes) throws IOException {
        // Plays the system's part in a download: it writes the given bytes to the request's
        // destination, creating parent folders, and only then marks the request successful.
        File destination = new File(shadowOf(request).getDestination().getPath());
        destination.getParentFile().mkdirs();
        Files.write(destination.toPath(), bytes);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    static byte[] fetch(String url) throws IOException {
        // Reads the whole response body from the running backend. The stream is closed even on
        // failure.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Waits for the download monitor (it polls once a second) to start an activity. */
    static Intent awaitStarted() throws InterruptedException {
        // Polls 40 times at 100 ms, about 4 seconds, long enough for the once-a-second monitor. If
        // nothing was started in that time, it throws.
        for (int i = 0; i < 40; i++) {
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nothing started");
    }
}
