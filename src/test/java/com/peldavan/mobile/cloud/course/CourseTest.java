package com.peldavan.mobile.cloud.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.AppRun;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.dao.HeartBeatManager;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.login.GetNewOwnerBean;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.VideoListUtils;
import com.peldavan.mobile.cloud.view.activity.CoursewareActivity;
import com.peldavan.mobile.cloud.view.activity.ScoreActivity;
import com.peldavan.mobile.cloud.view.activity.ScoreIntroActivity;
import com.peldavan.mobile.cloud.view.activity.WebActivity;
import com.peldavan.mobile.cloud.view.activity.X5MoocWebActivity;
import com.peldavan.mobile.cloud.view.activity.X5WebActivity;
import com.peldavan.mobile.cloud.view.fragment.CoursewareFragment;
import com.peldavan.mobile.cloud.view.widget.RoundProgressBar;
import com.peldavan.mobile.cloud.view.widget.x5browser.CustomWebViewClientCallBack;
import com.peldavan.mobile.cloud.view.widget.x5browser.JsAnnotation;
import com.peldavan.mobile.cloud.view.widget.x5browser.JsAnnotationMooc;
import com.peldavan.mobile.cloud.view.widget.x5browser.SchemasBlockList;
import com.peldavan.mobile.cloud.view.widget.x5browser.SchemasData;
import com.peldavan.mobile.cloud.view.widget.x5browser.X5WebViewClient;
import com.tencent.smtt.sdk.QbSdk;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Server;
import backend.State;

/**
 * The course outline and its pages: opening a course from my courses, documents,
 * homework, exams and the MOOC book in the X5 pages, the score screens; then the rules they rest
 * on. The steps here are shared with PlayerTest.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    // ---- steps a user takes, shared with PlayerTest ----

    /**
     * The backend seeded afresh and the app's heartbeat store emptied; pages left open by earlier
     * tests stop listening. The X5 SDK is told (its privacy switch) to send no reports of
     * its own, so its pages reach no host but the backend.
     */
    static State seed() {
        HeartBeatManager.getInstance().deleteAllData();
        quiet();
        Map<String, Object> x5 = new HashMap<>();
        x5.put(QbSdk.KEY_SET_SENDREQUEST_AND_UPLOAD, "false");
        QbSdk.initTbsSettings(x5);
        AppRun.server();
        Server.reset();
        return Server.state();
    }

    /**
     * The pages a test leaves open stop listening to the app's events (EventBus is static and the
     * sandbox is shared by all tests, so they would answer the next test's events).
     */
    @After
    public void stopListening() {
        quiet();
    }

    static void quiet() {
        Map<Object, ?> listening = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object page : new ArrayList<>(listening.keySet())) {
            EventBus.getDefault().unregister(page);
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Logs the seeded student in and taps row {@code row} of my courses (0 = University Physics). */
    static CoursewareActivity openCourse(int row) {
        return openCourse(AppRun.login(0, "2024001", "Passw0rd!"), row);
    }

    /** From the home screen, a tap on row {@code row} of my courses. */
    static CoursewareActivity openCourse(Activity main, int row) {
        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        CoursewareActivity course = (CoursewareActivity) AppRun.next(main);
        until(() -> !outline(course).isEmpty());
        return course;
    }

    /** Waits (as the looper runs) until the app has done something, for at most 10 s. */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            AppRun.idle();
        }
    }

    /**
     * The score page opened from the course page and drawn before the backend answers, as a
     * device draws its first frame before a network answer: the page's tabs exist only after
     * its ViewPager's first layout, and a score arriving before it is lost.
     */
    static Activity openScore(Activity course) {
        course.findViewById(R.id.tv_score).performClick();
        AppRun.idle();
        return startDrawn(shadowOf(course).getNextStartedActivity());
    }

    /** Starts a page whose requests the backend (which answers under its state's lock) holds until it is drawn. */
    static Activity startDrawn(Intent intent) {
        Activity page;
        synchronized (Server.state()) {
            page = AppRun.start(intent);
        }
        AppRun.idle();
        return page;
    }

    /** A reload of the outline (the refresh of the course page), waited for. */
    static void reload(Activity course) {
        final Object before = outline(course).isEmpty() ? null : outline(course).get(0);
        ((CoursewareActivity) course).OnRefresh();
        until(() -> !outline(course).isEmpty() && outline(course).get(0) != before);
    }

    /** The outline as loaded into the course page's fragment. */
    static List<CourseChapterBean> outline(Activity course) {
        return ((CoursewareFragment) ((CoursewareActivity) course).getSupportFragmentManager()
                .findFragmentById(R.id.fl_container)).getData();
    }

    /** The list of sequentials of one chapter, as shown under its header (opened and scrolled to). */
    static ExpandableListView sequentials(Activity course, int chapter) {
        ExpandableListView chapters = course.findViewById(R.id.explistview_detail);
        if (!chapters.isGroupExpanded(chapter)) {
            tapChapter(course, chapter);
        }
        chapters.setSelectedGroup(chapter);
        layout(chapters);
        int flat = chapters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(chapter, 0));
        return (ExpandableListView) chapters.getChildAt(flat - chapters.getFirstVisiblePosition());
    }

    /** A tap on a chapter header. */
    static void tapChapter(Activity course, int chapter) {
        ExpandableListView chapters = course.findViewById(R.id.explistview_detail);
        int flat = chapters.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(chapter));
        chapters.performItemClick(null, flat, chapter);
        layout(chapters);
    }

    /** A tap on a sequential's header (a homework opens from there). */
    static void tapSequential(Activity course, int chapter, int seq) {
        ExpandableListView list = sequentials(course, chapter);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(seq));
        list.performItemClick(list.getChildAt(flat), flat, seq);
    }

    /** The row of an item in the outline. */
    static View itemRow(Activity course, int chapter, int seq, int item) {
        ExpandableListView list = sequentials(course, chapter);
        return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(seq, item)));
    }

    /** A tap on an item of the outline (video, document, live). */
    static void tapItem(Activity course, int chapter, int seq, int item) {
        ExpandableListView list = sequentials(course, chapter);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(seq, item));
        list.performItemClick(list.getChildAt(flat), flat, item);
    }

    /** A layout pass over a view at its size. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /** A layout pass over a view at the given size (for one not on screen yet). */
    static void layout(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
    }

    static State.Unit unit(String courseId, String unitId) {
        for (State.Course c : Server.state().courses) {
            if (!c.course_id.equals(courseId)) continue;
            for (State.Unit ch : c.structure) {
                if (ch.unit_id.equals(unitId)) return ch;
                for (State.Unit s : ch.children) if (s.unit_id.equals(unitId)) return s;
            }
        }
        throw new IllegalArgumentException(unitId);
    }

    /** Progress of the seeded student on a video: the first {@code seen} seconds watched, resume point at {@code at}. */
    static void watched(String itemId, int length, int seen, float at) {
        State.Progress p = new State.Progress();
        p.video_length = length;
        p.last_point = at;
        p.seen = new boolean[length];
        Arrays.fill(p.seen, 0, seen, true);
        Server.state().progress.put("1001/" + itemId, p);
    }

    /** The visible texts, with runs of spaces (non-breaking ones too) made one space. */
    static List<String> text(Activity activity) {
        List<String> out = new ArrayList<>();
        for (String s : AppRun.visibleText(activity)) out.add(s.replaceAll("[\\s\u00a0]+", " ").trim());
        return out;
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** The latest dialog's button (confirm or cancel) tapped. */
    static void tapDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_confirm_content)).getText().toString();
    }

    /** The system web view under an X5 page (the served X5 SDK falls back to it). */
    static WebView webView(View v) {
        return AppRun.find(v, WebView.class);
    }

    static String h5(String path) {
        return "https://" + AppRun.server().domain() + "/" + path;
    }

    // ---- jobs ----

    /** The outline with progress, the resume point, notices read; a failed load offers a refresh. */
    @Test
    public void openingACourseShowsItsOutlineAndWhereIStopped() {
        State st = seed();
        State.Enrolment mine = null;
        synchronized (st) {
            watched("v10112", 240, 120, 120f);
            st.studyRecords.put("1001/c101/k1011/0", "v10112");
            for (State.Enrolment e : st.enrolments) if (e.user_id == 1001 && e.course_id.equals("c101")) mine = e;
        }
        Activity main = AppRun.login(0, "2024001", "Passw0rd!");
        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        // The teacher takes the student out of the class just before the tap: the load fails.
        synchronized (st) {
            st.enrolments.remove(mine);
        }
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity course = AppRun.next(main);
        assertTrue(course instanceof CoursewareActivity);
        assertEquals("数据请求异常", ((TextView) course.findViewById(R.id.text_none)).getText().toString());
        View refresh = course.findViewById(R.id.text_empty_status_refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());

        synchronized (st) {
            st.enrolments.add(mine);
        }
        refresh.performClick();
        until(() -> !outline(course).isEmpty());
        assertEquals(View.GONE, course.findViewById(R.id.ll_empty_layout).getVisibility());
        // Chapter 2's second sequential opens in 30 days: hidden by the server's time.
        List<CourseChapterBean> outline = outline(course);
        assertEquals(Arrays.asList("Chapter 1 Mechanics", "Chapter 2 Energy", "Midterm exam"),
                Arrays.asList(outline.get(0).getUnit_name(), outline.get(1).getUnit_name(), outline.get(2).getUnit_name()));
        assertEquals(1, outline.get(1).getChildren().size());
        // The pre-play panel offers to continue the video last studied.
        assertEquals("上次观看至", ((TextView) course.findViewById(R.id.text_pre_status)).getText().toString());
        assertEquals("继续学习", ((TextView) course.findViewById(R.id.tv_onlive_setting)).getText().toString());
        assertEquals("Projectile motion", ((TextView) course.findViewById(R.id.tv_onlive_title)).getText().toString());
        // Its ring shows half watched; the other video none.
        assertEquals(0.5f, (float) ReflectionHelpers.getField(itemRow(course, 0, 0, 1).findViewById(R.id.img_item_child_video), "mProgress"), 0.01f);
        assertEquals(0f, (float) ReflectionHelpers.getField(itemRow(course, 0, 0, 0).findViewById(R.id.img_item_child_video), "mProgress"), 0.01f);
        // The course's notices are read now; its announcement notice is not one of them.
        synchronized (st) {
            for (State.Notification n : st.notifications) {
                if (n.id.equals("n1")) assertTrue(n.is_read);
                if (n.id.equals("n2")) assertFalse(n.is_read);
            }
        }
    }

    /** A document is recorded as studied, the outline reloads and its page opens; expired and live items don't open. */
    @Test
    public void aDocumentIsRecordedAndOpensItsPage() {
        State st = seed();
        Activity course = openCourse(0);
        tapItem(course, 0, 0, 2);
        until(() -> outline(course).get(0).getChildren().get(0).getItems().get(2).isWatched());
        Intent view = shadowOf(course).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(h5("h5/graphic?html_id=d10113#/"), view.getDataString());
        assertEquals("d10113", st.studyRecords.get("1001/c101/k1011/4"));
        assertTrue(outline(course).get(0).getChildren().get(0).getItems().get(2).isWatched());

        tapItem(course, 1, 0, 1);
        assertEquals("APP暂不支持直播", toast());

        synchronized (st) {
            unit("c101", "s1011").end_days = -1;
        }
        reload(course);
        tapItem(course, 0, 0, 2);
        AppRun.idle();
        assertEquals("课件已过期", toast());
        assertNull(shadowOf(course).getNextStartedActivity());
    }

    /** The homework page with the login cookies and the JS bridge; its submit closes it and the outline reloads. */
    @Test
    public void homeworkOpensInTheWebPageAndItsSubmitReloadsTheOutline() {
        State st = seed();
        Activity course = openCourse(0);
        tapSequential(course, 0, 1);
        Intent open = shadowOf(course).getNextStartedActivity();
        String url = h5("apphomework?course_id=c101&class_id=k1011&homework_id=s1012#/");
        assertEquals(url, open.getStringExtra("intent_webview_url"));
        Activity page = AppRun.start(open);
        assertTrue(page instanceof X5WebActivity);
        assertEquals("1.2 Homework: kinematics", ((TextView) page.findViewById(R.id.banner_title)).getText().toString());
        WebView web = webView(page.findViewById(R.id.webview));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("access_token=" + AccountManager.getAccessToken()));
        assertTrue(cookies, cookies.contains("x-client=android"));
        JsAnnotation mobile = (JsAnnotation) shadowOf(web).getJavascriptInterface("mobile");
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals(AccountManager.getAccessToken(), mobile.getToken());
        assertEquals("1001", mobile.getUID());
        // The page loads (the engine's end-of-load call), then the student submits (the backend
        // counts it) and the page signals it.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, page.findViewById(R.id.webView_loading).getVisibility());
        synchronized (st) {
            unit("c101", "s1012").current_submit = 1;
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "submit://doAction?success=true");
        assertTrue(page.isFinishing());
        assertEquals(1009, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("update", false));
        shadowOf(course).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        until(() -> !outline(course).isEmpty() && outline(course).get(0).getChildren().get(1).getCurrent_submit() == 1);
        assertEquals(1, outline(course).get(0).getChildren().get(1).getCurrent_submit());
    }

    /** The exam page; once entered, Back only warns; a submitted exam reloads the page. */
    @Test
    public void theExamPageHoldsBackWhileTheExamRuns() {
        seed();
        Activity course = openCourse(0);
        tapChapter(course, 2);
        Intent open = shadowOf(course).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("intent_webview_type"));
        assertEquals(h5("h5/exam?product_id=c101&class_id=k1011&exam_id=ch103#/"), open.getStringExtra("intent_webview_url"));
        Activity page = AppRun.start(open);
        WebView web = webView(page.findViewById(R.id.webview));
        JsAnnotation mobile = (JsAnnotation) shadowOf(web).getJavascriptInterface("mobile");

        mobile.enterExamPage("");
        // a call comes in: the page is left as it is, and reloaded once the user is back
        int shown = shadowOf(web).getReloadInvocations();
        AppRun.controller(page).pause();
        assertEquals(shown, shadowOf(web).getReloadInvocations());
        AppRun.controller(page).resume();
        assertEquals(shown + 1, shadowOf(web).getReloadInvocations());
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals("答题记录已暂存，考试仍会继续倒计时，请尽快回来继续答题。", dialogText());
        int reloads = shadowOf(web).getReloadInvocations();
        mobile.examSubmitSuccess("");
        AppRun.idle();
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        tapDialog(R.id.layout_dialog_confirm_confirm);
        assertTrue(page.isFinishing());
    }

    /** The MOOC book with the Bearer header and both bridges; return:// closes it. */
    @Test
    public void theMoocBookOpensWithItsBridgesAndReturnCloses() {
        seed();
        Activity course = openCourse(0);
        View row = itemRow(course, 1, 0, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_mooc).getVisibility());
        row.findViewById(R.id.iv_mooc).performClick();
        Intent open = shadowOf(course).getNextStartedActivity();
        String url = h5("h5/moocbook?course_id=c101&video_id=v10211&lang=zh&class_id=k1011");
        assertEquals(url, open.getStringExtra("intent_webview_url"));
        Activity page = AppRun.start(open);
        assertTrue(page instanceof X5MoocWebActivity);
        WebView web = webView(page.findViewById(R.id.webview));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("Bearer " + AccountManager.getAccessToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        JsAnnotation mobile = (JsAnnotation) shadowOf(web).getJavascriptInterface("mobile");
        JsAnnotationMooc book = (JsAnnotationMooc) shadowOf(web).getJavascriptInterface("MoocBook");
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals("1001", book.getUID());
        // a page of another site gets the login from neither bridge
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/page", null);
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(book.getUID(), book.getToken(), mobile.getToken()));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "return://doAction?");
        assertTrue(page.isFinishing());
    }

    /** The score page from the outline, with its tabs and ring; the explanation once loaded. */
    @Test
    public void theScorePageShowsTheScoreAndItsExplanation() {
        State st = seed();
        State.Notification scoreOut = new State.Notification();
        synchronized (st) {
            scoreOut.id = "n9";
            scoreOut.user_id = 1001;
            scoreOut.notification_type = "course";
            scoreOut.msg_type = "7";
            scoreOut.course_id = "c101";
            scoreOut.content = "Your score in University Physics is out";
            st.notifications.add(scoreOut);
        }
        Activity course = openCourse(0);
        Activity score = openScore(course);
        assertTrue(score instanceof ScoreActivity);
        RoundProgressBar ring = score.findViewById(R.id.rpb_score_progressbar);
        until(() -> (float) ReflectionHelpers.getField(ring, "mProgress") > 0);
        List<String> text = text(score);
        assertTrue(text.toString(), text.containsAll(Arrays.asList("课程成绩", "视频", "作业", "考试", "讨论", "线下")));
        assertTrue(text.toString(), text.containsAll(Arrays.asList("课程满分 100分", "及格分数 60分")));
        assertEquals(100f, (float) ReflectionHelpers.getField(ring, "mMax"), 0.01f);
        assertEquals(27f, (float) ReflectionHelpers.getField(ring, "mProgress"), 0.01f);
        assertTrue(scoreOut.is_read);

        score.findViewById(R.id.tv_actionbar_edit).performClick();
        Activity intro = AppRun.next(score);
        assertTrue(intro instanceof ScoreIntroActivity);
        List<String> explained = text(intro);
        assertTrue(explained.toString(), explained.containsAll(Arrays.asList(
                "100分=视频30+作业30+考试30+线下成绩0+讨论回复10+直播0", "Wang Fang", "Videos 30, homework 30, exam 30, forum 10.")));
    }

    /** WebActivity is declared and opens the address it is given. */
    @Test
    public void theWebPageOpensAGivenAddress() {
        seed();
        Activity course = openCourse(0);
        ActivityUtils.startWebActivity(course, AppRun.server().httpUrl() + "/media/file/guide.txt", "Guide");
        Activity page = AppRun.next(course);
        assertTrue(page instanceof WebActivity);
        assertEquals("Guide", ((TextView) page.findViewById(R.id.tv_actionbar_title)).getText().toString());
        assertEquals(AppRun.server().httpUrl() + "/media/file/guide.txt", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // ---- the rules the jobs rest on ----

    /** DataUtils's open / end / publish times and the attempts pick the hint, the dialog or the page. */
    @Test
    public void homeworkRulesPickTheHintTheDialogOrThePage() {
        State st = seed();
        State.Unit hw = unit("c101", "s1012");
        Activity course = openCourse(0);
        Object[][] cases = {
                // open_days, end_days, publish_days, current_submit, has_subjective, hint
                {1, 14, null, 0, false, "作业尚未开放"},
                {-7, -1, null, 0, false, "作业已截止，无法作答"},
                {-7, 14, 20, 3, false, "成绩公布时间为"},
                {-7, -3, -1, 0, false, "作业已截止，无法作答"},
                {-7, -3, -1, 2, true, "作业包含主观题，老师正在批阅，请耐心等待"},
        };
        for (Object[] c : cases) {
            synchronized (st) {
                hw.open_days = (Integer) c[0];
                hw.end_days = (Integer) c[1];
                hw.publish_days = (Integer) c[2];
                hw.current_submit = (Integer) c[3];
                hw.has_subjective = (Boolean) c[4];
            }
            reload(course);
            tapSequential(course, 0, 1);
            assertTrue(toast(), toast().startsWith((String) c[5]));
            assertNull(shadowOf(course).getNextStartedActivity());
        }
        // Submitted once with tries left before the end: the choice of the analysis or another try.
        synchronized (st) {
            hw.publish_days = null;
            hw.current_submit = 1;
            hw.end_days = 14;
        }
        reload(course);
        tapSequential(course, 0, 1);
        assertEquals("你已提交过作业，可以查看解析，也可以再次作答", dialogText());
        tapDialog(R.id.layout_dialog_confirm_confirm);
        assertEquals(h5("appanalysis?homework_id=s1012&paper_id=p1012#/"),
                shadowOf(course).getNextStartedActivity().getStringExtra("intent_webview_url"));
    }

    /** VideoListUtils: hidden and not-yet-open units go, by the server's time; the end of a unit. */
    @Test
    public void visibilityByServerTime() {
        List<CourseChapterBean> chapters = new Gson().fromJson("["
                + "{'unit_id':'a','unit_type':'0','visible':false,'children':[]},"
                + "{'unit_id':'b','unit_type':'0','visible':true,'open_time':'2000','children':[]},"
                + "{'unit_id':'c','unit_type':'2','visible':true,'open_time':'2000','children':[]},"
                + "{'unit_id':'d','unit_type':'0','visible':true,'open_time':'1000','children':["
                + "  {'unit_id':'d1','unit_type':'0','visible':false},"
                + "  {'unit_id':'d2','unit_type':'0','visible':true,'open_time':'1500.2'},"
                + "  {'unit_id':'d3','unit_type':'1','visible':true,'open_time':'1600'},"
                + "  {'unit_id':'d4','unit_type':'0','visible':true,'open_time':'0'},"
                + "  {'unit_id':'d5','unit_type':'0'}]}]",
                new TypeToken<List<CourseChapterBean>>() { }.getType());
        List<CourseChapterBean> shown = VideoListUtils.getVisibleVideo(chapters, "1500.5");
        List<String> ids = new ArrayList<>();
        for (CourseChapterBean ch : shown) {
            ids.add(ch.getUnit_id());
            for (CourseSequentialsBean s : ch.getChildren()) ids.add(s.getUnit_id());
        }
        assertEquals(Arrays.asList("c", "d", "d2", "d3", "d4"), ids);

        assertFalse(VideoListUtils.isOutOfTime("1500.9", "1500"));
        assertTrue(VideoListUtils.isOutOfTime("1501.2", "1500"));
        assertFalse(VideoListUtils.isOutOfTime("99999", "0"));
        assertTrue(VideoListUtils.isOutOfTime("0", String.valueOf(System.currentTimeMillis() / 1000)));
        assertTrue(VideoListUtils.isOpen("1000", "1000"));
        assertFalse(VideoListUtils.isOpen("999", "1000"));
        assertTrue(VideoListUtils.isOpen("999", ""));
    }

    /** SchemasData splits a link; X5WebViewClient hands the app's schemes to the page and loads the rest signed in. */
    @Test
    public void theSchemesOfThePages() {
        assertEquals("SchemasData{schemas=submit, action=doAction, values={success=true, n=2}}",
                new SchemasData("submit://doAction?success=true&n=2#/").toString());
        assertEquals("SchemasData{schemas=enterScorePage, action=doAction, values={success=true}}",
                new SchemasData(" enterScorePage://doAction?success=true ").toString());
        assertEquals("https", new SchemasData("https://h/x").getStrSchemas());
        assertTrue(SchemasBlockList.isBlockSchemas("submit"));
        assertTrue(SchemasBlockList.isBlockSchemas("mailto"));
        assertTrue(SchemasBlockList.isBlockSchemas("enterScorePage"));
        assertFalse(SchemasBlockList.isBlockSchemas("https"));

        final List<String> blocked = new ArrayList<>();
        X5WebViewClient client = new X5WebViewClient(new CustomWebViewClientCallBack() {
            @Override
            public boolean onHttpSchemas(String url) {
                return url.endsWith("#own");
            }

            @Override
            public void onErrorOccur(int errorCode, String description, String failUrl) {
            }

            @Override
            public void onPageFinish(String url) {
            }

            @Override
            public void onReceiveTitle(String url, String title) {
            }

            @Override
            public void onBlockSchemas(String url, SchemasData schemas) {
                blocked.add(schemas.getStrSchemas() + " " + url);
            }
        });
        com.tencent.smtt.sdk.WebView page = new com.tencent.smtt.sdk.WebView(RuntimeEnvironment.getApplication());
        client.shouldOverrideUrlLoading(page, "submit://doAction?success=true");
        client.shouldOverrideUrlLoading(page, "return://doAction?");
        client.shouldOverrideUrlLoading(page, "mailto:help@demo.example");
        client.shouldOverrideUrlLoading(page, "https://h/own#own");
        assertEquals(Arrays.asList("submit submit://doAction?success=true", "mailto return://doAction?",
                "mailto mailto:help@demo.example"), blocked);
        assertTrue(client.getPageStack().isEmpty());
        // Any other link is loaded here; the stored token goes along only to the platform's own https host.
        AccountManager.setAccessToken(RuntimeEnvironment.getApplication(), "at-rule");
        GetNewOwnerBean plat = new GetNewOwnerBean();
        plat.setDomain("h");
        new SPUserUtils(RuntimeEnvironment.getApplication()).savePlatInfo(plat);
        client.shouldOverrideUrlLoading(page, "https://h/next");
        WebView system = webView(page);
        assertEquals("https://h/next", shadowOf(system).getLastLoadedUrl());
        assertEquals("at-rule", shadowOf(system).getLastAdditionalHttpHeaders().get("Authorization"));
        client.shouldOverrideUrlLoading(page, "https://elsewhere.example/page");
        assertEquals("https://elsewhere.example/page", shadowOf(system).getLastLoadedUrl());
        assertNull(shadowOf(system).getLastAdditionalHttpHeaders());
        assertEquals(2, client.getPageStack().size());
    }

    /** The rings: an outline video at 90 % counts as watched; the score ring and video tab from the progress; zeros after a failure. */
    @Test
    public void theRingsValues() {
        State st = seed();
        State.Enrolment mine = null;
        synchronized (st) {
            watched("v10111", 300, 285, 285f);
            watched("v10112", 240, 120, 120f);
            for (State.Enrolment e : st.enrolments) if (e.user_id == 1001 && e.course_id.equals("c101")) mine = e;
        }
        Activity course = openCourse(0);
        assertEquals(1f, (float) ReflectionHelpers.getField(itemRow(course, 0, 0, 0).findViewById(R.id.img_item_child_video), "mProgress"), 0.001f);
        assertEquals(0.5f, (float) ReflectionHelpers.getField(itemRow(course, 0, 0, 1).findViewById(R.id.img_item_child_video), "mProgress"), 0.001f);

        Activity score = openScore(course);
        RoundProgressBar ring = score.findViewById(R.id.rpb_score_progressbar);
        until(() -> (float) ReflectionHelpers.getField(ring, "mProgress") > 0);
        // 20 homework + 7 forum + videos: 7.5 for the one at 95 %, half of 7.5 for the other.
        assertEquals(38.3f, (float) ReflectionHelpers.getField(ring, "mProgress"), 0.001f);
        assertEquals(100f, (float) ReflectionHelpers.getField(ring, "mMax"), 0.001f);
        List<String> text = text(score);
        assertTrue(text.toString(), text.containsAll(Arrays.asList("视频当前得分: 11.3/30", "100%")));

        // Taken out of the class: the request fails and the explanation is all zeros.
        synchronized (st) {
            st.enrolments.remove(mine);
        }
        Activity failed = startDrawn(new Intent(course, ScoreActivity.class).putExtra("course_id", "c101").putExtra("class_id", "k1011"));
        until(() -> "not enrolled".equals(toast()));
        assertEquals("not enrolled", toast());
        failed.findViewById(R.id.tv_actionbar_edit).performClick();
        assertEquals("0分=视频0+作业0+考试0+线下成绩0+讨论回复0+直播0",
                shadowOf(failed).getNextStartedActivity().getStringExtra("score_all"));
    }
}
