/*
 * Drives the course app's home screen under Robolectric against a backend whose state the tests
 * seed and read back directly. Each test first edits Server.state() (courses, enrolments, terms)
 * while holding its lock, then logs in through loginMain, reaches a tab fragment by its tag and
 * works its views through the helpers at the end: pick and tapTag for filter panels, row and
 * loadMore for the RecyclerView lists, search and history for the search screen. Backend replies
 * are handled only after AppRun.idle(), so every check on rows, toasts or dialogs follows an idle.
 * Backend effects are confirmed by reading the same state through enrolled and registeredDevices.
 */
package com.peldavan.mobile.cloud.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peldavan.mediaplayer.xtcore.PreferenceUtils;
import com.peldavan.mobile.cloud.AppRun;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.download.DownloadNotification;
import com.peldavan.mobile.cloud.util.clickLog.HeartBeatService;
import com.peldavan.mobile.cloud.view.activity.AboutUsActivity;
import com.peldavan.mobile.cloud.view.activity.CourseAboutActivity;
import com.peldavan.mobile.cloud.view.activity.CoursewareActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivity;
import com.peldavan.mobile.cloud.view.activity.MessageActivity;
import com.peldavan.mobile.cloud.view.activity.SearchCourseActivity;
import com.peldavan.mobile.cloud.view.activity.SearchHistoryActivity;
import com.peldavan.mobile.cloud.view.activity.SettingActivity;
import com.peldavan.mobile.cloud.view.widget.eventbus.NetStatusChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Server;
import backend.State;

/**
 * The home screen and its tabs, my courses (filters, paging, drop), the catalogue, the
 * search with its history, the course introduction and enrolment. Jobs first, then the rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeTest {

    /**
     * Runs before every test, calling AppRun.server() and then Server.reset(); the tests below add
     * to Server.state() themselves and assert exact counts against what they added.
     */
    @Before
    public void seed() {
        AppRun.server();
        Server.reset();
    }

    // ---------------------------------------------------------------- jobs

    /** My courses by term and status, 15 a page, a tap opens the intro or the courseware; offline and empty. */
    @Test
    public void myCoursesFilterPageAndOpen() {
        // Eighteen running courses, each enrolled, join the two seeded courses of mine and c103,
        // enrolled next, so the list holds 18 + 3 = 21 rows: a first page of 15, then 6 more after
        // loadMore.
        addCourses(18, true);
        enrol("c103", "k1031");
        Activity main = loginMain();
        View study = tab(main, "tab_study");
        RecyclerView list = study.findViewById(R.id.mRecyclerView);
        assertEquals("Spring term", text(study, R.id.hint_terms));
        assertEquals("全部状态", text(study, R.id.hint_status));
        assertEquals(15, list.getAdapter().getItemCount());
        loadMore(list);
        assertEquals(21, list.getAdapter().getItemCount());

        // Under this status tag only Modern History (c103, enrolled above) is left, and its tap
        // opens the introduction with course_id rather than the courseware.
        pick(study, R.id.ll_status, "即将开课");
        assertEquals(Arrays.asList("Modern History"), names(list));
        row(list, 0).itemView.performClick();
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseAboutActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("c103", intro.getStringExtra("course_id"));

        // Under the next status tag row 0 is c101, and its tap carries both course_id and the
        // class id k1011 into CoursewareActivity.
        pick(study, R.id.ll_status, "开课中");
        row(list, 0).itemView.performClick();
        Intent courseware = shadowOf(main).getNextStartedActivity();
        assertEquals(CoursewareActivity.class.getName(), courseware.getComponent().getClassName());
        assertEquals("c101", courseware.getStringExtra("course_id"));
        assertEquals("k1011", courseware.getStringExtra("course_class_id"));

        // The earlier network is kept in online so it can be put back; offline, the tap only shows
        // a toast and starts nothing, and a refresh puts the no-network hint on the page.
        NetworkInfo online = network(null);
        row(list, 0).itemView.performClick();
        assertEquals(main.getString(R.string.hint_nointenet_try), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        ((SwipeRefreshLayout.OnRefreshListener) fragment(main, "tab_study")).onRefresh();
        assertTrue(AppRun.visibleText(main).contains(main.getString(R.string.hint_nointenet)));
        // Restores the saved network so the last pick below loads from the backend again.
        network(online);

        // No course of mine has this status in the Spring term, so the empty-list text shows
        // instead of rows.
        pick(study, R.id.ll_status, "已结课");
        assertTrue(AppRun.visibleText(main).contains("暂无选课数据"));
    }

    /** A long press on a course of the second page drops it; it leaves the list and the backend. */
    @Test
    public void dropCourseByLongPress() {
        // The two seeded courses of mine plus the 18 added make 20 rows after two pages (15 + 5);
        // index 19 is the last added course, p17, so the seeded rows come first.
        addCourses(18, true);
        Activity main = loginMain();
        RecyclerView list = tab(main, "tab_study").findViewById(R.id.mRecyclerView);
        loadMore(list);
        assertEquals(20, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder last = row(list, 19);
        assertEquals("Paging course 17", text(last.itemView, R.id.mViewCourseName));
        last.itemView.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.text_cancle_course_select), text(dialog, R.id.layout_dialog_confirm_content));
        assertEquals("退课", text(dialog, R.id.layout_dialog_confirm_confirm));
        // Confirming sends the drop request; idle() lets the reply be handled before the toast,
        // the row count (20 → 19) and the backend are checked.
        dialog.findViewById(R.id.layout_dialog_confirm_confirm).performClick();
        AppRun.idle();
        assertEquals("退课成功", ShadowToast.getTextOfLatestToast());
        assertEquals(19, list.getAdapter().getItemCount());
        assertFalse(names(list).contains("Paging course 17"));
        assertFalse(enrolled("p17"));
    }

    /** The catalogue, 15 a page, by category; a tap opens the course introduction. */
    @Test
    public void catalogueFilterPageAndOpen() {
        // Not enrolled, the 18 courses still show in the catalogue beside its three seeded Spring
        // courses: 15 rows, then 21.
        addCourses(18, false);
        Activity main = loginMain();
        View find = findTab(main);
        RecyclerView list = find.findViewById(R.id.mRecyclerView);
        assertEquals("全部分类", text(find, R.id.hint_type));
        assertEquals("Spring term", text(find, R.id.hint_terms));
        assertEquals(15, list.getAdapter().getItemCount());
        loadMore(list);
        assertEquals(21, list.getAdapter().getItemCount());
        // The Mathematics category narrows the Spring catalogue to Linear Algebra, c102.
        pick(find, R.id.ll_type, "Mathematics");
        assertEquals(Arrays.asList("Linear Algebra"), names(list));
        row(list, 0).itemView.performClick();
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseAboutActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("c102", intro.getStringExtra("course_id"));
    }

    /** A keyword search from the catalogue keeps the keyword in the history; a result opens the intro. */
    @Test
    public void keywordSearchWithHistory() {
        // All 35 added courses match the keyword Paging used below, which is more than two pages
        // of 15.
        addCourses(35, false);
        Activity main = loginMain();
        findTab(main).findViewById(R.id.mBtnSearch).performClick();
        Activity search = AppRun.next(main);
        assertTrue(search instanceof SearchHistoryActivity);
        // search() only sends the query; the results are read after idle().
        search(search, "algebra");
        AppRun.idle();
        RecyclerView results = search.findViewById(R.id.mRecyclerView);
        assertEquals(Arrays.asList("Linear Algebra"), names(results));
        row(results, 0).itemView.performClick();
        assertEquals("c102", shadowOf(search).getNextStartedActivity().getStringExtra("course_id"));
        // A keyword with no match shows the empty-search hint yet is still stored: the history
        // lists it first, ahead of algebra.
        search(search, "zzz");
        AppRun.idle();
        assertTrue(AppRun.visibleText(search).contains(search.getString(R.string.hint_empty_search_course_empty)));
        assertEquals(Arrays.asList("zzz", "algebra"), history(search));
        // 35 results come 15 a page; scrolled to the end, the next page follows
        search(search, "Paging");
        AppRun.idle();
        // The same result list is reused; after loadMore it holds pages one and two, 30 rows, with
        // index 15 the first row of page two.
        loadMore(results);
        assertEquals("Paging course 15", names(results).get(15));
        assertEquals(30, results.getAdapter().getItemCount());

        // SearchCourseActivity is declared and opens with its keyword (its window is not shown: its
        // stand-in rows point at images outside the test host).
        Intent keyword = new Intent(app(), SearchCourseActivity.class).putExtra("keyword", "physics");
        // resolveActivity gives non-null only when the manifest declares an activity for this
        // intent.
        assertNotNull(app().getPackageManager().resolveActivity(keyword, 0));
        // Driven through create, start and resume without being made visible; the keyword extra
        // ends up in the search box.
        Activity course = Robolectric.buildActivity(SearchCourseActivity.class, keyword).create().start().resume().get();
        assertEquals("physics", text(course, R.id.mViewSearch));
    }

    /** The introduction shows the course, its term, classes, teachers, outline, chapters and related courses. */
    @Test
    public void courseIntroduction() {
        // Uses only the seeded data: the Mathematics filter on the catalogue leaves Linear
        // Algebra, whose intro opens from row 0.
        Activity main = loginMain();
        View find = findTab(main);
        pick(find, R.id.ll_type, "Mathematics");
        row((RecyclerView) find.findViewById(R.id.mRecyclerView), 0).itemView.performClick();
        Activity about = AppRun.next(main);
        assertTrue(about instanceof CourseAboutActivity);
        List<String> shown = AppRun.visibleText(about);
        assertTrue(shown.contains("Linear Algebra"));
        assertTrue(shown.contains("学期：Spring term"));
        // The classes text starts with the class name and a newline, then its start time, and ends
        // with its teacher.
        assertTrue(text(about, R.id.tv_course_about_classes).startsWith("Algebra Class 1\n开课时间："));
        assertTrue(text(about, R.id.tv_course_about_classes).endsWith("授课教师：Zhou Min"));
        // Counts come from the list adapters, so they do not depend on which rows are laid out.
        assertEquals(1, ((ListView) about.findViewById(R.id.lv_course_about_teachers)).getAdapter().getCount());
        assertEquals(2, ((ListView) about.findViewById(R.id.lv_course_about_outline)).getAdapter().getCount());
        assertEquals(View.VISIBLE, about.findViewById(R.id.ll_course_about_chapters).getVisibility());
        assertEquals(Arrays.asList("Introduction to Programming"), names((RecyclerView) about.findViewById(R.id.rv_course_about_related)));
        // Already one of mine.
        assertEquals("已加入", text(about, R.id.btn_course_about_register));
    }

    /** Enrolling in a class from the introduction; the course then shows in my courses. */
    @Test
    public void enrolFromIntroduction() {
        Activity main = loginMain();
        View find = findTab(main);
        // In the catalogue this status leaves Modern History, c103, which is not yet mine, so the
        // register button offers to join.
        pick(find, R.id.ll_status, "即将开课");
        row((RecyclerView) find.findViewById(R.id.mRecyclerView), 0).itemView.performClick();
        Activity about = AppRun.next(main);
        assertEquals("加入课程", text(about, R.id.btn_course_about_register));
        about.findViewById(R.id.btn_course_about_register).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm title names the class the enrolment will use.
        assertEquals("确定加入班级「History Class 1」吗？", text(confirm, R.id.layout_dialog_confirm_title));
        confirm.findViewById(R.id.layout_dialog_confirm_confirm).performClick();
        AppRun.idle();
        assertEquals("选课成功", ShadowToast.getTextOfLatestToast());
        Button register = about.findViewById(R.id.btn_course_about_register);
        // After success the button reads as joined and is disabled, and the backend holds the
        // enrolment.
        assertEquals("已加入", register.getText().toString());
        assertFalse(register.isEnabled());
        assertTrue(enrolled("c103"));
        // The study tab, read back after idle(), then lists Modern History among my courses.
        main.findViewById(R.id.rb_main_study).performClick();
        AppRun.idle();
        assertTrue(names((RecyclerView) tab(main, "tab_study").findViewById(R.id.mRecyclerView)).contains("Modern History"));
    }

    /** A filter picked while the list of the one before is still loading is the one shown, in both tabs. */
    @Test
    public void filterPickedWhileLoadingWins() {
        enrol("c103", "k1031");
        Activity main = loginMain();
        View study = tab(main, "tab_study");
        // tapTag asks for one list without idling, so its reply is still pending when pick chooses
        // another tag and idles; the label and the rows must follow the later pick.
        tapTag(study, R.id.ll_status, "即将开课");
        pick(study, R.id.ll_status, "开课中");
        assertEquals("开课中", text(study, R.id.hint_status));
        assertEquals(Arrays.asList("University Physics", "Linear Algebra"), names((RecyclerView) study.findViewById(R.id.mRecyclerView)));

        View find = findTab(main);
        tapTag(find, R.id.ll_status, "即将开课");
        pick(find, R.id.ll_status, "开课中");
        assertEquals(Arrays.asList("University Physics", "Linear Algebra"), names((RecyclerView) find.findViewById(R.id.mRecyclerView)));
    }

    /** With no terms on the platform the term filter still opens, with "all terms" alone. */
    @Test
    public void termFilterWithoutTerms() {
        // Clears the terms under the state's lock, as every helper here does, and before login so
        // the app finds no terms.
        synchronized (Server.state()) {
            Server.state().terms.clear();
        }
        Activity main = loginMain();
        View study = tab(main, "tab_study");
        // With no terms the panel still holds a single tag, and picking it puts that tag in the
        // label.
        pick(study, R.id.ll_terms, "全部学期");
        assertEquals(Arrays.asList("全部学期"), tags((ViewGroup) study.findViewById(R.id.tag_layout_view)));
        assertEquals("全部学期", text(study, R.id.hint_terms));
    }

    /**
     * MainActivity: the tabs, the entries to messages / settings / about, and what it starts for
     * the app: the heartbeat replay, the push device registration, the unread count, the download
     * notification's tab and the network-change events.
     */
    @Test
    public void mainTabsEntriesAndAppWideParts() {
        // The push client id is stored before login; logging in is then expected to register it
        // for user 1001 on the backend.
        PreferenceUtils.setPrefString(app(), "push_client_id", "cid-main");
        Activity main = loginMain();
        assertTrue(registeredDevices().contains("cid-main"));
        // The unread badge shows 3 right after login, with no messages added by this test.
        assertEquals("3", text(main, R.id.tv_main_unread));
        List<String> services = new ArrayList<>();
        // Drains the queue of started services, one intent per call until null, to find the
        // heartbeat service among them.
        for (Intent s; (s = shadowOf(app()).getNextStartedService()) != null; ) {
            services.add(s.getComponent().getClassName());
        }
        assertTrue(services.contains(HeartBeatService.class.getName()));

        // The find tab hides the study fragment and shows its own rather than replacing it; both
        // stay findable by tag.
        main.findViewById(R.id.rb_main_find).performClick();
        AppRun.idle();
        assertTrue(fragment(main, "tab_study").isHidden());
        assertFalse(fragment(main, "tab_find").isHidden());
        // Each entry opens its own screen; open() idles first, then reads the next started
        // activity.
        assertEquals(MessageActivity.class.getName(), open(main, R.id.tv_main_message));
        assertEquals(SettingActivity.class.getName(), open(main, R.id.tv_main_setting));
        assertEquals(AboutUsActivity.class.getName(), open(main, R.id.tv_main_about));

        // A tap on the download notification comes back to this page on its download tab.
        PendingIntent tap = new DownloadNotification().getNotification(DownloadNotification.title, "").contentIntent;
        // The notification's content intent is a PendingIntent; its saved intent is handed to the
        // running activity through onNewIntent, as a tap on the notification would.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main, shadowOf(tap).getSavedIntent());
        AppRun.idle();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_download)).isChecked());
        assertFalse(fragment(main, "tab_download").isHidden());

        // The default EventBus is shared by the whole process, so the finally block unregisters
        // the watcher even when an assert fails and later tests don't reach it.
        NetWatch watch = new NetWatch();
        EventBus.getDefault().register(watch);
        try {
            // A connected mobile network becomes active, then the connectivity broadcast is sent
            // by hand; idle() runs the receiver and the main-thread delivery before the event is
            // read.
            network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                    0, true, NetworkInfo.State.CONNECTED));
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppRun.idle();
            // For this network type the event reports mobile and not Wi-Fi.
            assertTrue(watch.last.isMobile());
            assertFalse(watch.last.isWifi());
        } finally {
            EventBus.getDefault().unregister(watch);
        }
    }

    // ---------------------------------------------------------------- rules

    /** The search history: newest first, no duplicates, at most 15, blank keywords refused, cleared only on confirmation, kept. */
    @Test
    public void searchHistoryRules() {
        Activity main = loginMain();
        findTab(main).findViewById(R.id.mBtnSearch).performClick();
        Activity search = AppRun.next(main);
        // Sixteen distinct keywords pass the limit of 15, so k1, the oldest, falls out; repeating
        // k10 adds no second entry and leaves it where it was, so the list stays k16 down to k2.
        for (int i = 1; i <= 16; i++) {
            search(search, "k" + i);
        }
        search(search, "k10");
        List<String> expected = new ArrayList<>();
        for (int i = 16; i >= 2; i--) {
            expected.add("k" + i);
        }
        assertEquals(expected, history(search));

        // A blank keyword is refused: the history panel stays visible, the results panel stays
        // gone and nothing is stored.
        search(search, "   ");
        assertEquals(View.VISIBLE, search.findViewById(R.id.mViewBoxSearchHistory).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.mViewBoxResultShow).getVisibility());
        assertEquals(expected, history(search));

        // Kept for the next visit.
        Activity again = AppRun.start(new Intent(app(), SearchHistoryActivity.class));
        // A new SearchHistoryActivity reads the same 15 keywords, so the list outlives the
        // activity that saved it.
        assertEquals(expected, tags((ViewGroup) again.findViewById(R.id.tag_layout_view)));

        again.findViewById(R.id.mBtnClear).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.text_search_history_clear), text(ask, R.id.layout_dialog_confirm_title));
        // Cancel leaves every tag; only confirm empties the list, and a further new activity finds
        // it empty too.
        ask.findViewById(R.id.layout_dialog_confirm_cancel).performClick();
        assertEquals(expected, tags((ViewGroup) again.findViewById(R.id.tag_layout_view)));
        again.findViewById(R.id.mBtnClear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_confirm_confirm).performClick();
        assertEquals(new ArrayList<String>(), tags((ViewGroup) again.findViewById(R.id.tag_layout_view)));
        assertEquals(new ArrayList<String>(), tags((ViewGroup) AppRun.start(new Intent(app(), SearchHistoryActivity.class))
                .findViewById(R.id.tag_layout_view)));
    }

    /** Each filter reaches the backend: term (all terms), status (pre / ing / post) and category (all / one). */
    @Test
    public void filtersMapToRequests() {
        // Besides the seeded courses of mine, c103 is enrolled so an upcoming course of mine
        // exists.
        enrol("c103", "k1031");
        Activity main = loginMain();
        View study = tab(main, "tab_study");
        RecyclerView mine = study.findViewById(R.id.mRecyclerView);
        // Spring term with every status gives three of mine; all terms adds Introduction to
        // Programming, which lies outside the Spring term.
        assertEquals(Arrays.asList("University Physics", "Linear Algebra", "Modern History"), names(mine));
        pick(study, R.id.ll_terms, "全部学期");
        assertEquals(Arrays.asList("University Physics", "Linear Algebra", "Introduction to Programming", "Modern History"), names(mine));
        pick(study, R.id.ll_status, "已结课");
        assertEquals(Arrays.asList("Introduction to Programming"), names(mine));
        // Filters combine: the ended status with the Spring term matches none of mine.
        pick(study, R.id.ll_terms, "Spring term");
        assertTrue(AppRun.visibleText(main).contains("暂无选课数据"));

        View find = findTab(main);
        RecyclerView all = find.findViewById(R.id.mRecyclerView);
        // The catalogue starts with the same three Spring courses; all terms with Mathematics
        // gives two, so each pick keeps the other filters' values.
        assertEquals(Arrays.asList("University Physics", "Linear Algebra", "Modern History"), names(all));
        pick(find, R.id.ll_terms, "全部学期");
        pick(find, R.id.ll_type, "Mathematics");
        assertEquals(Arrays.asList("Linear Algebra", "Introduction to Programming"), names(all));
        pick(find, R.id.ll_status, "已结课");
        assertEquals(Arrays.asList("Introduction to Programming"), names(all));
        // Back to every category with all terms kept, this status leaves only Modern History.
        pick(find, R.id.ll_type, "全部分类");
        pick(find, R.id.ll_status, "即将开课");
        assertEquals(Arrays.asList("Modern History"), names(all));
    }

    /** A course can be dropped only with enrollment_type "0" and drop false; otherwise a notice, and nothing changes. */
    @Test
    public void dropRule() {
        Activity main = loginMain();
        View study = tab(main, "tab_study");
        pick(study, R.id.ll_terms, "全部学期");
        RecyclerView mine = study.findViewById(R.id.mRecyclerView);
        // Rows 1 and 2 each break one drop condition, so each long press shows a one-button notice
        // instead of the drop question.
        assertEquals(Arrays.asList("University Physics", "Linear Algebra", "Introduction to Programming"), names(mine));
        // Linear Algebra: enrollment_type 1; Introduction to Programming: drop true.
        for (int position : new int[]{1, 2}) {
            row(mine, position).itemView.performLongClick();
            Dialog notice = ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.text_cancle_course_select_undrop), text(notice, R.id.layout_dialog_confirm_content));
            assertEquals("确定", text(notice, R.id.layout_dialog_confirm_confirm));
            // The notice hides its cancel button and is closed by its confirm, which changes
            // nothing.
            assertEquals(View.GONE, notice.findViewById(R.id.layout_dialog_confirm_cancel).getVisibility());
            notice.findViewById(R.id.layout_dialog_confirm_confirm).performClick();
            AppRun.idle();
        }
        // University Physics may be dropped; the user cancels.
        row(mine, 0).itemView.performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The droppable course gets the drop question; cancelling it sends nothing, so all three
        // rows and enrolments remain.
        assertEquals("退课", text(ask, R.id.layout_dialog_confirm_confirm));
        ask.findViewById(R.id.layout_dialog_confirm_cancel).performClick();
        AppRun.idle();
        assertEquals(3, mine.getAdapter().getItemCount());
        assertTrue(enrolled("c101") && enrolled("c102") && enrolled("c104"));
    }

    // ---------------------------------------------------------------- steps

    /** Receives what MainActivity posts on a network change. */
    public static class NetWatch {
        /**
         * Null until the first NetStatusChangedEvent arrives; each event replaces the one before.
         */
        NetStatusChangedEvent last;

        /**
         * Delivered on the main thread, so the test sees it only after the main looper is idled.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(NetStatusChangedEvent event) {
            last = event;
        }
    }

    /**
     * The application Robolectric built for this test, used for preferences, system services,
     * broadcasts and intents.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Logs in through AppRun and asserts the app lands on MainActivity; every test calls it after
     * seeding.
     */
    static Activity loginMain() {
        Activity main = AppRun.login(0, "2024001", "Passw0rd!");
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /**
     * Tabs are fragments of the support fragment manager, found by tag: tab_study, tab_find,
     * tab_download.
     */
    static Fragment fragment(Activity main, String tag) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns the fragment's root view, from which every control of the tab is looked up.
     */
    static View tab(Activity main, String tag) {
        return fragment(main, tag).getView();
    }

    /**
     * Selecting the find tab and idling runs the queued work before its fragment's view is
     * returned.
     */
    static View findTab(Activity main) {
        main.findViewById(R.id.rb_main_find).performClick();
        AppRun.idle();
        return tab(main, "tab_find");
    }

    /** Clicks an entry and returns the class of the screen it opened (after a pause, as a user's taps are). */
    static String open(Activity from, int id) {
        AppRun.idle();
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Three overloads because Activity and Dialog are not Views; each casts the found view to
     * TextView and returns its current text.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The row at {@code position}, scrolled into view and laid out, as on screen. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolling only requests a position; measuring and laying out at the list's current size
        // makes RecyclerView bind the holder now, since findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Scrolls to the last row; the list asks for its next page. */
    static void loadMore(RecyclerView list) {
        // Brings the last row into layout; the loading of the next page is then run by idle().
        row(list, list.getAdapter().getItemCount() - 1);
        AppRun.idle();
    }

    /** The course names of the rows, read from the rows themselves. */
    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Every row is scrolled into view in turn, so the names come from bound views; the count
        // is read again on each pass.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i).itemView, R.id.mViewCourseName));
        }
        return out;
    }

    /** Opens a filter panel, taps the tag and waits for the list. */
    static void pick(View tabView, int button, String tag) {
        tapTag(tabView, button, tag);
        AppRun.idle();
    }

    /** Opens a filter panel and taps the tag, without waiting for the list. */
    private static void tapTag(View tabView, int button, String tag) {
        // Clicking the filter button opens its panel and fills tag_layout_view with that filter's
        // tags; the first tag whose text equals tag exactly is clicked.
        tabView.findViewById(button).performClick();
        ViewGroup tags = tabView.findViewById(R.id.tag_layout_view);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((TextView) tags.getChildAt(i)).getText().toString().equals(tag)) {
                tags.getChildAt(i).performClick();
                return;
            }
        }
        // No match fails the test, listing the tags that were on offer.
        throw new AssertionError("no tag " + tag + " in " + tags(tags));
    }

    /**
     * Reads the text of every child, in order, each cast to TextView.
     */
    static List<String> tags(ViewGroup tags) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            out.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** Types a keyword and presses the keyboard's search key (the results come after AppRun.idle()). */
    static void search(Activity search, String keyword) {
        EditText box = search.findViewById(R.id.mViewSearch);
        box.setText(keyword);
        // Calling onEditorAction directly runs the box's OnEditorActionListener, as the keyboard's
        // search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The history tags, shown again by emptying the search box. */
    static List<String> history(Activity search) {
        ((EditText) search.findViewById(R.id.mViewSearch)).setText("");
        // Emptying the box is what brings the history panel back, so reading the history also
        // clears the current keyword.
        return tags((ViewGroup) search.findViewById(R.id.tag_layout_view));
    }

    /** Sets the active network (null = offline) and returns the one before. */
    static NetworkInfo network(NetworkInfo info) {
        // Reads the current active network first so the caller can restore it; the shadow then
        // makes getActiveNetworkInfo return the new one.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    /** Adds {@code n} running courses of platform 1 in the Spring term, category Science. */
    static void addCourses(int n, boolean enrolled) {
        State st = Server.state();
        // Class times come from the real clock: start one day (86400000 ms) ago, end 30 days
        // ahead, so every added class is running now.
        long now = java.time.Clock.systemUTC().millis();
        // The state is changed only while holding its lock, the same lock enrol and the readers
        // take.
        synchronized (st) {
            for (int i = 0; i < n; i++) {
                State.Course c = new State.Course();
                // Ids p0, p1, … and classes kp0, kp1, … are what tests look up later, such as p17
                // for the eighteenth course.
                c.course_id = "p" + i;
                c.name = "Paging course " + i;
                c.plat_id = "1";
                c.term_id = "4";
                c.category_id = "3";
                State.Clazz k = new State.Clazz();
                k.class_id = "kp" + i;
                k.name = "Paging class " + i;
                k.start = now - 86400000L;
                k.end = now + 30 * 86400000L;
                c.classes.add(k);
                st.courses.add(c);
            }
        }
        // Enrolments go through enrol(), which takes the lock itself; with enrolled false the loop
        // runs no times.
        for (int i = 0; enrolled && i < n; i++) {
            enrol("p" + i, "kp" + i);
        }
    }

    static void enrol(String course, String clazz) {
        State st = Server.state();
        synchronized (st) {
            State.Enrolment e = new State.Enrolment();
            // 1001 is also the user that enrolled() and registeredDevices() read back.
            e.user_id = 1001;
            e.course_id = course;
            e.class_id = clazz;
            st.enrolments.add(e);
        }
    }

    static boolean enrolled(String course) {
        State st = Server.state();
        synchronized (st) {
            for (State.Enrolment e : st.enrolments) {
                // Matches by user and course only, whatever the class, and returns on the first
                // hit.
                if (e.user_id == 1001 && e.course_id.equals(course)) {
                    return true;
                }
            }
            return false;
        }
    }

    static List<String> registeredDevices() {
        State st = Server.state();
        synchronized (st) {
            // Copies the device list while holding the lock, so the caller iterates outside it; no
            // entry for 1001 gives an empty list.
            return st.devices.containsKey(1001) ? new ArrayList<>(st.devices.get(1001)) : new ArrayList<String>();
        }
    }
}
