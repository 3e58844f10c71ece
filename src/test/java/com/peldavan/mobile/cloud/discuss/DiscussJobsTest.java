/*
 * Drives the app's course discussion and announcement screens end to end under Robolectric,
 * against an in-process backend whose shared State the tests seed and inspect directly. Each test
 * opens a course through ForumRun and walks the screens with taps. It then checks both what the
 * views show and what landed in Server.state(), holding that state's monitor for most writes and
 * some reads. AppRun.idle() and ForumRun.until(...) let pending server replies and posted UI work
 * run before asserting. AppRun.next(activity) picks up the screen that a tap on the given activity
 * started.
 */
package com.peldavan.mobile.cloud.discuss;

import static com.peldavan.mobile.cloud.discuss.ForumRun.column;
import static com.peldavan.mobile.cloud.discuss.ForumRun.question;
import static com.peldavan.mobile.cloud.discuss.ForumRun.row;
import static com.peldavan.mobile.cloud.discuss.ForumRun.tap;
import static com.peldavan.mobile.cloud.discuss.ForumRun.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.peldavan.mobile.cloud.AppRun;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.activity.CoursewareActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussDetailActivity;
import com.peldavan.mobile.cloud.view.activity.ImageBrowseDelActivity;
import com.peldavan.mobile.cloud.view.fragment.CoursewareFragment;
import com.peldavan.mobile.cloud.view.widget.tagselectlayout.TagLayout;
import com.peldavan.mobile.cloud.view.widget.x5browser.JsAnnotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Server;
import backend.State;

/** The discussion and announcement jobs, each from a course's outline. */
@RunWith(RobolectricTestRunner.class)
public class DiscussJobsTest {
    /**
     * The four seeded question titles. The detail URL, follow and delete checks tie Q1, Q3 and Q2
     * to the ids q1, q3 and q2, and Q4 is the one that heads the list.
     */
    private static final String Q1 = "How is instantaneous acceleration defined?";
    private static final String Q2 = "Is projectile motion part of homework 1?";
    private static final String Q3 = "Study group for the midterm?";
    private static final String Q4 = "How to ask a good question";

    @Test
    public void listFiltersByTypeScopeOrderAndChapterAndPages() {
        // Fourteen more questions in chapter ch102 bring the course to 18, more than one page.
        // Their created times run from 0 to 13000, and the first four rows are still the seeded
        // ones.
        Activity course = ForumRun.course();
        synchronized (Server.state()) {
            for (int i = 0; i < 14; i++) {
                State.Question q = new State.Question();
                q.id = "p" + i;
                q.course_id = "c101";
                q.class_id = "k1011";
                q.platform_id = "1";
                q.chapter_id = "ch102";
                q.user_id = 1003;
                q.title = "Energy question " + i;
                q.created = q.updated = 1000L * i;
                Server.state().questions.add(q);
            }
        }
        // column(rows, 0, id) reads the text of that view from each row, starting at adapter
        // position 0.
        Activity list = ForumRun.discussion(course);
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        // page 1 holds 15 of the 18 questions, the pinned one first; reaching its end loads page 2
        assertEquals(15, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList(Q4, Q3, Q2, Q1), column(rows, 0, R.id.mViewTitle).subList(0, 4));
        // Idling lets the page-2 load that reaching the end started finish, which adds the
        // remaining 3 questions.
        AppRun.idle();
        assertEquals(18, rows.getAdapter().getItemCount());

        // Ordering by reply count moves Q1 and then Q3 to the top.
        pick(list, R.id.ll_Order, "回复数量");
        assertEquals(Arrays.asList(Q1, Q3), column(rows, 0, R.id.mViewTitle).subList(0, 2));
        // Each pick refilters what the previous one left: the type filter keeps the two
        // non-knowledge questions Q3 and Q4, and the scope filter then narrows the list to Q3.
        pick(list, R.id.ll_discuss, "非知识讨论");
        assertEquals(Arrays.asList(Q3, Q4), column(rows, 0, R.id.mViewTitle));
        pick(list, R.id.ll_area, "只看本班");
        assertEquals(Arrays.asList(Q3), column(rows, 0, R.id.mViewTitle));

        // Row 2 of the chapter picker is the second chapter. With the type and scope picks still
        // applied, no question is left, so the empty-list hint shows.
        tap(list, R.id.ll_chapter);
        row(list.findViewById(R.id.mRecyclerViewSearch), 2).performClick();
        AppRun.idle();
        assertEquals("Chapter 2 Energy", text(list, R.id.hint_chapter));
        assertTrue(AppRun.visibleText(list).contains(list.getString(R.string.hint_empty_discuss_list)));

        // With no active network, a pull to refresh shows the no-network hint instead of loading.
        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        assertTrue(AppRun.visibleText(list).contains(list.getString(R.string.hint_nointenet)));
    }

    @Test
    public void askWithPicturesUploadsThemAndOpensTheQuestion() throws Exception {
        // Two small files whose last byte differs (7 and 9), so the uploaded bytes can be matched
        // to the file that is kept.
        File kept = picture("kept.png", 7);
        File dropped = picture("dropped.png", 9);
        Activity course = ForumRun.course();
        mediaStore(kept, dropped);
        Activity list = ForumRun.discussion(course);
        list.findViewById(R.id.mViewEdit).performClick();
        Activity ask = AppRun.next(list);
        ((TextView) ask.findViewById(R.id.mViewTitle)).setText("Why does the ball curve?");
        ((TextView) ask.findViewById(R.id.mViewContent)).setText("See my sketch.");

        // the photo picker lists what MediaStore holds; both pictures are picked
        ask.findViewById(R.id.mViewAddImage).performClick();
        Intent pick = shadowOf(ask).getNextStartedActivity();
        Activity picker = AppRun.start(pick);
        // The picker's grid is the first GridView in its window. After both picks, the grid
        // parent's child at index 1 is tapped to end the picking, which sets the result handed
        // back below.
        GridView media = AppRun.find(picker.getWindow().getDecorView(), GridView.class);
        shadowOf(media).performItemClick(0);
        shadowOf(media).performItemClick(1);
        ((ViewGroup) media.getParent()).getChildAt(1).performClick();
        // Results are not passed between these activities automatically here, so the picker's
        // result code and intent are handed to the ask screen by hand.
        shadowOf(ask).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        GridView photos = ask.findViewById(R.id.mGridViewPhoto);
        assertEquals(2, photos.getAdapter().getCount());

        // the second one is opened in the preview and deleted there
        ForumRun.pause();
        // Item 1 is the dropped picture, shown as 2 of 2. Deleting it and returning the preview's
        // result leaves one photo.
        shadowOf(photos).performItemClick(1);
        Intent preview = shadowOf(ask).getNextStartedActivity();
        Activity browse = AppRun.start(preview);
        assertTrue(browse instanceof ImageBrowseDelActivity);
        assertEquals("2/2", text(browse, R.id.hint));
        browse.findViewById(R.id.mBtnDel).performClick();
        browse.finish();
        shadowOf(ask).receiveResult(preview, shadowOf(browse).getResultCode(), shadowOf(browse).getResultIntent());
        assertEquals(1, photos.getAdapter().getCount());

        // The right button moves on to the send screen, where type, chapter, section and unit are
        // picked. Unit row 1, under chapter row 0 and section row 0, is Projectile motion.
        ask.findViewById(R.id.mBtnRight).performClick();
        Activity send = AppRun.next(ask);
        tap(send, R.id.mBtnType);
        tag(send, "非知识讨论");
        tap(send, R.id.mBtnChapter);
        row(send.findViewById(R.id.mRecyclerViewSearch), 0).performClick();
        tap(send, R.id.mBtnSection);
        row(send.findViewById(R.id.mRecyclerViewSearch), 0).performClick();
        tap(send, R.id.mBtnUnit);
        row(send.findViewById(R.id.mRecyclerViewSearch), 1).performClick();
        assertEquals("Projectile motion", text(send, R.id.mBtnUnitContent));
        ((Switch) send.findViewById(R.id.mSwitchAskTeacher)).setChecked(true);
        // the picture is gone from storage at the first send: its upload fails, the send stops
        File away = new File(kept.getPath() + ".away");
        // Moving the kept file away makes its upload fail. The test waits until the send button is
        // clickable again, expects the failure toast, and then puts the file back.
        assertTrue(kept.renameTo(away));
        tap(send, R.id.mBtnRight);
        ForumRun.until(() -> send.findViewById(R.id.mBtnRight).isClickable());
        assertEquals(send.getString(R.string.error_data_json_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(away.renameTo(kept));
        tap(send, R.id.mBtnRight);
        // the answers take a moment, as they do on a network (the app drops a second start within 500 ms)
        ForumRun.pause();
        ForumRun.until(send::isFinishing);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Chapter row 0, section row 0 and unit row 1 arrive on the server as ch101, s1011 and
        // v10112, and the class comes from the course.
        State.Question q = ForumRun.questionTitled("Why does the ball curve?");
        assertEquals(Arrays.asList(2, 2, "ch101", "s1011", "v10112", "k1011"),
                Arrays.asList(q.p_type, q.ask_type, q.chapter_id, q.section_id, q.item_id, q.class_id));
        // the one picture left went to the OSS bucket and is served back at the question's URL
        assertEquals(1, q.image_list.size());
        // The stored link's path is fetched again from the test server's HTTP address and must
        // return exactly the kept file's bytes.
        String path = new URL(q.image_list.get(0)).getPath();
        assertTrue(path, path.matches("/newcloud_mobile_forum/images/\\d{14}_\\d{6}_0"));
        try (InputStream in = new URL(AppRun.server().httpUrl() + path).openStream()) {
            assertArrayEquals(Files.readAllBytes(kept.toPath()), readAll(in));
        }
        // After a successful send, the question's detail screen opens with the new id, and both
        // the send and ask screens are finishing.
        Activity detail = AppRun.next(send);
        assertTrue(String.valueOf(detail), detail instanceof DiscussDetailActivity);
        assertEquals(q.id, detail.getIntent().getStringExtra("questionId"));
        assertTrue("send", send.isFinishing());
        assertTrue("ask", ask.isFinishing());
        // the list heard of the new question and reloaded
        assertEquals("Why does the ball curve?", column(list.findViewById(R.id.mRecyclerView), 0, R.id.mViewTitle).get(1));
    }

    @Test
    public void askFromThePlayerQuizButtonTakesThePlayingVideo() {
        Activity course = ForumRun.course();
        // The first tap is followed by an idle before the player's quiz button is tapped. That
        // button carries the playing video's place in the outline, shown as the three filled
        // buttons.
        course.findViewById(R.id.tv_onlive_setting).performClick();
        AppRun.idle();
        course.findViewById(R.id.layout_videoplayer_quiz).performClick();
        Activity send = ForumRun.questionDetails(course, "What is the unit of acceleration?");
        assertEquals(Arrays.asList("Chapter 1 Mechanics", "1.1 Kinematics", "Velocity and acceleration"),
                Arrays.asList(text(send, R.id.mBtnChapterContent), text(send, R.id.mBtnSectionContent), text(send, R.id.mBtnUnitContent)));
        send.findViewById(R.id.mBtnRight).performClick();
        AppRun.idle();
        State.Question q = ForumRun.questionTitled("What is the unit of acceleration?");
        // No category or ask-teacher choice is made here. The question is stored with p_type 1,
        // ask_type 0, the video's item v10111 and term 4.
        assertEquals(Arrays.asList(1, 0, "ch101", "s1011", "v10111", "k1011", "4"),
                Arrays.asList(q.p_type, q.ask_type, q.chapter_id, q.section_id, q.item_id, q.class_id, q.term_id));
        assertTrue(q.image_list.isEmpty());
    }

    @Test
    public void askFromThePlayerForAVideoOfASecondSection() {
        Activity home = ForumRun.home();
        synchronized (Server.state()) {
            // 2.2 Conservation of energy (course c101) is open now
            Server.state().courses.get(0).structure.get(1).children.get(1).open_days = -1;
        }
        Activity course = ForumRun.course(home);
        // The outline the course screen loaded is copied and passed along with the video id
        // v10221. The ask flow has to locate that video under chapter ch102 and section s1022.
        List<CourseChapterBean> outline = ((CoursewareFragment) ((CoursewareActivity) course)
                .getSupportFragmentManager().findFragmentById(R.id.fl_container)).getData();
        ActivityUtils.startDisscussAskQuestionActivity(course, true, new ArrayList<>(outline), "4", "c101", "k1011",
                "v10221", "Energy is conserved");
        Activity send = ForumRun.questionDetails(course, "Is energy always conserved?");
        send.findViewById(R.id.mBtnRight).performClick();
        AppRun.idle();
        State.Question q = ForumRun.questionTitled("Is energy always conserved?");
        assertEquals(Arrays.asList("ch102", "s1022", "v10221"), Arrays.asList(q.chapter_id, q.section_id, q.item_id));
    }

    @Test
    public void askInACourseWithoutChapters() {
        Activity course = ForumRun.course();
        // With an empty outline, the sent question carries an empty chapter id.
        ActivityUtils.startDisscussAskQuestionActivity(course, false, new ArrayList<CourseChapterBean>(), "4", "c101", "k1011");
        Activity send = ForumRun.questionDetails(course, "Where are the slides?");
        send.findViewById(R.id.mBtnRight).performClick();
        AppRun.idle();
        assertEquals("", ForumRun.questionTitled("Where are the slides?").chapter_id);
    }

    @Test
    public void questionPageShowsItsBodyAndPagesOfAnswersAndMarksNoticesRead() {
        Activity course = ForumRun.course();
        synchronized (Server.state()) {
            // Eleven more answers to q1 make 13 together with the two seeded ones, which is the
            // count the header shows.
            for (int i = 0; i < 11; i++) {
                State.Reply r = new State.Reply();
                r.id = "x" + i;
                r.question_id = "q1";
                r.user_id = 1003;
                r.content = "Extra answer " + i;
                r.created = 1000L * i;
                Server.state().replies.add(r);
            }
        }
        Activity list = ForumRun.discussion(course);
        ForumRun.tapTitle(list.findViewById(R.id.mRecyclerView), Q1);
        Activity detail = AppRun.next(list);
        // the body is the platform's H5 page of the question; the answers come 10 a page
        assertEquals("https://" + AppRun.server().domain() + "/forum/q/q1.html", ForumRun.finishPage(detail));
        List<String> shown = AppRun.visibleText(detail);
        assertTrue(shown.toString(), shown.contains(Q1) && shown.contains("回答 13       阅读 13"));
        RecyclerView answers = detail.findViewById(R.id.mRecyclerView);
        // The adapter holds one header row, the first ten answers and one footer row.
        assertEquals(1 + 10 + 1, answers.getAdapter().getItemCount());
        // the next page is announced as rows added behind the first ten, the question above untouched
        List<String> changes = new ArrayList<>();
        // The observer records only range events. The check below therefore shows that page 2 is
        // appended and the footer rebound, rather than the whole list being reset.
        answers.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int from, int count) {
                changes.add("changed " + from + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int from, int count) {
                changes.add("inserted " + from + "+" + count);
            }
        });
        assertEquals("Think of the slope of the velocity-time graph at one instant.", column(answers, 1, R.id.mViewContent).get(0));
        AppRun.idle();
        // The three remaining answers go in at positions 11 to 13, after the header and ten
        // answers. The footer, now at 14, is rebound.
        assertEquals(Arrays.asList("inserted 11+3", "changed 14+1"), changes);
        assertEquals(1 + 13 + 1, answers.getAdapter().getItemCount());
        // Index 12 of the answer column is the 13th and last answer, which is the added answer
        // with the earliest time.
        assertEquals("Extra answer 0", column(answers, 1, R.id.mViewContent).get(12));
        // the course's forum notices are read now, the announcement notice is not
        assertTrue(notice("n4").is_read);
        assertTrue(!notice("n2").is_read);

        // the other detail screen is declared and opens on the same question
        Intent scroll = new Intent(detail, com.peldavan.mobile.cloud.view.activity.DiscussDetailScrollActivity.class);
        scroll.putExtra("course_id", "c101").putExtra("questionId", "q1");
        Activity other = AppRun.start(scroll);
        assertEquals("问题详情", text(other, R.id.banner_title));
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(scroll, 0).size() == 1);
    }

    @Test
    public void followAndUnfollowAQuestion() {
        Activity detail = openQuestion(Q3);
        // The follow button sits in the header row at position 0. The signed-in user's follows and
        // likes are stored under id 1001 in these tests.
        TextView focus = row(detail.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.mBtnFocus);
        assertEquals(detail.getString(R.string.txt_btn_focus_add), focus.getText().toString());
        tap(focus);
        AppRun.idle();
        assertEquals(detail.getString(R.string.hint_add_focus_succ), ShadowToast.getTextOfLatestToast());
        assertEquals(detail.getString(R.string.txt_btn_focus_cancle), focus.getText().toString());
        assertTrue(question("q3").followers.contains(1001));
        tap(focus);
        AppRun.idle();
        assertEquals(detail.getString(R.string.hint_cancle_focus_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(!question("q3").followers.contains(1001));
    }

    @Test
    public void likeAndUnlikeAnAnswer() {
        Activity detail = openQuestion(Q1);
        RecyclerView answers = detail.findViewById(R.id.mRecyclerView);
        // r1, the teacher's answer, is liked by Li Ming and Chen Jing
        int at = 1 + column(answers, 1, R.id.mViewContent).indexOf("It is the limit of the average acceleration as the interval shrinks to zero.");
        TextView zan = row(answers, at).findViewById(R.id.mViewZan);
        assertEquals("2", zan.getText().toString());
        tap(zan);
        AppRun.idle();
        assertEquals(detail.getString(R.string.hint_click_zan_cancle), ShadowToast.getTextOfLatestToast());
        // The row is looked up again after each tap, because the count is read from whatever view
        // is bound at that position now.
        assertEquals("1", ((TextView) row(answers, at).findViewById(R.id.mViewZan)).getText().toString());
        assertTrue(!ForumRun.reply("r1").praised.contains(1001));
        tap(row(answers, at).findViewById(R.id.mViewZan));
        AppRun.idle();
        assertEquals(detail.getString(R.string.hint_click_zan), ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) row(answers, at).findViewById(R.id.mViewZan)).getText().toString());
        assertTrue(ForumRun.reply("r1").praised.contains(1001));
    }

    @Test
    public void writeAnAnswer() {
        Activity detail = openQuestion(Q3);
        tap(detail.findViewById(R.id.mBoxComment).findViewById(R.id.mViewComment));
        Activity write = AppRun.next(detail);
        // The question page is paused while the write screen is on top and resumed afterwards,
        // which is when it reloads its answers.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(detail);
        ((TextView) write.findViewById(R.id.mViewContent)).setText("Thursday works for me.");
        tap(write, R.id.mBtnRight);
        AppRun.idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(write.isFinishing());
        // the answer is on the server, and the question page shows it once it is in front again
        assertEquals(2, Server.state().replies.stream().filter(r -> r.question_id.equals("q3")).count());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(detail);
        AppRun.idle();
        assertEquals(Arrays.asList("Thursday works for me.", "Count me in."), column(detail.findViewById(R.id.mRecyclerView), 1, R.id.mViewContent));
    }

    @Test
    public void deleteMyAnswerThenMyQuestion() {
        Activity course = ForumRun.course();
        Activity list = ForumRun.discussion(course);
        RecyclerView questions = list.findViewById(R.id.mRecyclerView);
        ForumRun.tapTitle(questions, Q1);
        Activity detail = AppRun.next(list);
        ForumRun.finishPage(detail);
        // Chen Jing's question: no delete button, but my answer on it can go
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.mBtnRight).getVisibility());
        RecyclerView answers = detail.findViewById(R.id.mRecyclerView);
        int mine = 1 + column(answers, 1, R.id.mViewContent).indexOf("Think of the slope of the velocity-time graph at one instant.");
        row(answers, mine).findViewById(R.id.mItemView).performClick();
        ForumRun.deleteAndConfirm();
        assertEquals(detail.getString(R.string.dialog_del_result_hint_succ), ForumRun.confirm());
        assertTrue(ForumRun.reply("r2") == null);
        // Two of the adapter's items are the header and the footer, so one answer is left.
        assertEquals(1, answers.getAdapter().getItemCount() - 2);

        // Q2 is the user's own question, so its page offers delete. After deleting, the page
        // finishes and the list reloads without Q2.
        ForumRun.tapTitle(questions, Q2);
        Activity mine2 = AppRun.next(list);
        ForumRun.finishPage(mine2);
        tap(mine2, R.id.mBtnRight);
        ForumRun.deleteAndConfirm();
        assertEquals(detail.getString(R.string.dialog_del_result_hint_succ), ForumRun.confirm());
        assertTrue(mine2.isFinishing());
        assertTrue(question("q2") == null);
        // the list heard of the deletion and reloaded
        assertEquals(Arrays.asList(Q4, Q3, Q1), column(questions, 0, R.id.mViewTitle));
    }

    /** Question 1's page, then the comments of the teacher's answer. */
    private static Activity teacherAnswerComments() {
        Activity detail = openQuestion(Q1);
        RecyclerView answers = detail.findViewById(R.id.mRecyclerView);
        // The same plus-one offset applies here; that answer's comment button opens its comment
        // screen.
        int teacher = 1 + column(answers, 1, R.id.mViewContent).indexOf("It is the limit of the average acceleration as the interval shrinks to zero.");
        tap(row(answers, teacher).findViewById(R.id.mViewComment));
        return AppRun.next(detail);
    }

    @Test
    public void commentReplyAndDeleteMyComment() {
        Activity comments = teacherAnswerComments();
        ListView rows = comments.findViewById(R.id.mListView);
        // A reply comment shows a bracketed prefix naming the person replied to, followed by its
        // text.
        assertEquals(Arrays.asList("Thanks, that helps.", "[回复Chen Jing]: Same question here, now clear."), commentTexts(rows));

        // A plain comment is sent first. Then tapping a row's reply link sets the target shown
        // above the box, and the next send goes out as a reply to that comment.
        EditText box = comments.findViewById(R.id.mViewComment);
        box.setText("Clear now.");
        tap(comments, R.id.mBtnSend);
        AppRun.idle();
        assertEquals(comments.getString(R.string.hint_comment_send_succ), ShadowToast.getTextOfLatestToast());

        // a reply to Chen Jing's comment
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.mViewApply).performClick();
        assertEquals("正在回复 Chen Jing...", text(comments, R.id.mViewToUserName));
        box.setText("Glad it helped.");
        tap(comments, R.id.mBtnSend);
        AppRun.idle();
        assertEquals(comments.getString(R.string.hint_reply_send_succ), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Thanks, that helps.", "[回复Chen Jing]: Same question here, now clear.", "Clear now.",
                "[回复Chen Jing]: Glad it helped."), commentTexts(rows));
        synchronized (Server.state()) {
            // The newest comment is last in the server list. It records the answer r1, the comment
            // m1 it answers, and the sender 1001.
            State.Comment reply = Server.state().comments.get(Server.state().comments.size() - 1);
            assertEquals(Arrays.asList("r1", "m1", 1001), Arrays.asList(reply.reply_id, reply.to_rreply_id, reply.user_id));
        }

        // my first comment (m2) goes; Chen Jing's has no delete sheet
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.mItemView).performClick();
        ForumRun.deleteAndConfirm();
        assertEquals(comments.getString(R.string.dialog_del_result_hint_succ), ForumRun.confirm());
        assertEquals(Arrays.asList("Thanks, that helps.", "Clear now.", "[回复Chen Jing]: Glad it helped."), commentTexts(rows));
        assertTrue(Server.state().comments.stream().noneMatch(c -> c.id.equals("m2")));
    }

    @Test
    public void deleteMyCommentAfterTheListWasPulledAgain() {
        Activity comments = teacherAnswerComments();
        ListView rows = comments.findViewById(R.id.mListView);
        EditText box = comments.findViewById(R.id.mViewComment);
        box.setText("Clear now.");
        tap(comments, R.id.mBtnSend);
        AppRun.idle();

        // my comment m2 is picked for deleting; meanwhile Chen Jing's comment above it goes and the list is pulled again
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.mItemView).performClick();
        synchronized (Server.state()) {
            Server.state().comments.removeIf(c -> c.id.equals("m1"));
        }
        ((SwipeRefreshLayout.OnRefreshListener) comments).onRefresh();
        AppRun.idle();
        ForumRun.deleteAndConfirm();
        ForumRun.confirm();
        // The delete still has to remove m2, the comment that was picked, and keep the new one. So
        // the pick cannot depend on row position alone.
        assertTrue(Server.state().comments.stream().noneMatch(c -> c.id.equals("m2")));
        assertTrue(Server.state().comments.stream().anyMatch(c -> c.content.equals("Clear now.")));
    }

    @Test
    public void myQuestionsAnswersAndFollowsAndMyAnswerMode() {
        Activity list = ForumRun.discussion(ForumRun.course());
        // The list's right button opens the user's own page, which has three tabs.
        tap(list, R.id.mBtnRight);
        Activity my = AppRun.next(list);
        ViewPager pages = my.findViewById(R.id.mViewPager);
        assertEquals(Arrays.asList("我的提问", "我的回答", "我的关注"), Arrays.asList(
                pages.getAdapter().getPageTitle(0), pages.getAdapter().getPageTitle(1), pages.getAdapter().getPageTitle(2)));
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pages.getAdapter();
        // Each tab's fragment has been created, so its list is read straight from the fragment's
        // view.
        assertEquals(Arrays.asList(Q2), column(tabs.getItem(0).getView().findViewById(R.id.mRecyclerView), 0, R.id.mViewTitle));
        assertEquals(Arrays.asList(Q3, Q1), column(tabs.getItem(1).getView().findViewById(R.id.mRecyclerView), 0, R.id.mViewTitle));
        View follows = tabs.getItem(2).getView().findViewById(R.id.mRecyclerView);
        assertEquals(Arrays.asList(Q1), column(follows, 0, R.id.mViewTitle));
        // A followed question opens its detail screen by id.
        tap(row(follows, 0));
        assertEquals("q1", AppRun.next(my).getIntent().getStringExtra("questionId"));

        // my answer on Q1 opens the question with just my answer, "查看全部回答" shows all, back shows mine again
        View answered = tabs.getItem(1).getView().findViewById(R.id.mRecyclerView);
        // Row 1 of the answered tab is Q1. It opens the page showing only the user's answer.
        pages.setCurrentItem(1, false);
        tap(row(answered, 1));
        Activity detail = AppRun.next(my);
        ForumRun.finishPage(detail);
        RecyclerView answers = detail.findViewById(R.id.mRecyclerView);
        assertEquals(Arrays.asList("Think of the slope of the velocity-time graph at one instant."), column(answers, 1, R.id.mViewContent));
        TextView all = row(answers, 0).findViewById(R.id.mViewCommentAll);
        assertEquals("查看全部回答", all.getText().toString());
        all.performClick();
        AppRun.idle();
        assertEquals(2, column(answers, 1, R.id.mViewContent).size());
        // The first back press returns from all answers to the user's answer and keeps the page
        // open. The second back press finishes it.
        detail.onBackPressed();
        AppRun.idle();
        assertEquals(1, column(answers, 1, R.id.mViewContent).size());
        assertTrue(!detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void browseAPostsPicturesFromTheAnswersAndThePage() throws Exception {
        // Two pictures are served by the test server. The first is added to answer r1 before the
        // page opens.
        String picture = AppRun.server().httpUrl() + "/media/img/r1_sketch.png";
        String other = AppRun.server().httpUrl() + "/media/img/c101.png";
        Activity course = ForumRun.course();
        synchronized (Server.state()) {
            ForumRun.reply("r1").image_list.add(picture);
        }
        Activity list = ForumRun.discussion(course);
        ForumRun.tapTitle(list.findViewById(R.id.mRecyclerView), Q1);
        Activity detail = AppRun.next(list);
        ForumRun.finishPage(detail);
        RecyclerView answers = detail.findViewById(R.id.mRecyclerView);
        int teacher = 1 + column(answers, 1, R.id.mViewContent).indexOf("It is the limit of the average acceleration as the interval shrinks to zero.");
        // Tapping the answer's single picture opens the browser with just that image.
        row(answers, teacher).findViewById(R.id.mViewImageSingle).performClick();
        Activity browse = AppRun.next(detail);
        assertEquals(Arrays.asList(picture), browse.getIntent().getStringArrayListExtra("images"));
        assertEquals("1/1", text(browse, R.id.hint));
        // saving asks for the storage permission; refused, it says so
        browse.findViewById(R.id.save).performClick();
        String[] asked = shadowOf(browse).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // A denied result for the requested permission makes the browser show a toast saying
        // authorisation failed.
        browse.onRequestPermissionsResult(107, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // granted, the picture is saved as it was served
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertArrayEquals(readAll(new URL(picture).openStream()), save(browse));

        // the page's pictures come through its "mobile" bridge
        row(answers, 0);
        android.webkit.WebView engine = AppRun.find(detail.getWindow().getDecorView(), android.webkit.WebView.class);
        // The web view's JavaScript interface registered as mobile is called with three links and
        // index 1, so the browser opens at 2 of 3.
        JsAnnotation bridge = (JsAnnotation) shadowOf(engine).getJavascriptInterface("mobile");
        bridge.openImageBrowse("{\"imagesUrl\":[\"" + picture + "\",\"" + other + "\",\"" + AppRun.server().httpUrl() + "/media/none.png\"]}", 1);
        Activity pagePictures = AppRun.next(detail);
        assertEquals("2/3", text(pagePictures, R.id.hint));
        assertArrayEquals(readAll(new URL(other).openStream()), save(pagePictures));
        // a picture that can't be fetched: the loading ends with a failure
        ((ViewPager) pagePictures.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals(null, save(pagePictures));
    }

    /** Taps save (the permission granted) and returns the saved file's bytes, or null on failure. */
    private static byte[] save(Activity browse) throws Exception {
        // The loading view must appear while saving and then be gone. The latest toast then tells
        // the outcome.
        browse.findViewById(R.id.save).performClick();
        assertEquals(View.VISIBLE, browse.findViewById(R.id.owloading).getVisibility());
        ForumRun.until(() -> browse.findViewById(R.id.owloading).getVisibility() == View.GONE);
        String toast = ShadowToast.getTextOfLatestToast();
        if ("图片保存失败".equals(toast)) {
            return null;
        }
        assertTrue(toast, toast.startsWith("图片已保存至" + android.os.Environment.getExternalStoragePublicDirectory("Pictures")));
        // The success toast ends with the saved file's path, so stripping the fixed prefix gives
        // the file to read back.
        return Files.readAllBytes(new File(toast.substring("图片已保存至".length())).toPath());
    }

    @Test
    public void courseAnnouncements() {
        Activity course = ForumRun.course();
        course.findViewById(R.id.tv_announce).performClick();
        Activity announcements = AppRun.next(course);
        RecyclerView rows = announcements.findViewById(R.id.mRecyclerView);
        // Two announcements appear in list order, and the first is marked pinned.
        assertEquals(Arrays.asList("Welcome to University Physics", "Midterm exam schedule"), column(rows, 0, R.id.mViewTitle));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.mViewIsTop).getVisibility());
        tap(row(rows, 1));
        Activity detail = AppRun.next(announcements);
        // The second announcement opens with its id a2 and the course's class id.
        assertEquals("a2", detail.getIntent().getStringExtra("announce_question_id"));
        assertEquals("k1011", detail.getIntent().getStringExtra("class_id"));
    }

    @Test
    public void readLikeReplyAndDeleteMyReply() {
        Activity course = ForumRun.course();
        course.findViewById(R.id.tv_announce).performClick();
        Activity announcements = AppRun.next(course);
        tap(row(announcements.findViewById(R.id.mRecyclerView), 0));
        Activity detail = AppRun.next(announcements);
        RecyclerView rows = detail.findViewById(R.id.recycleview_course);
        View head = row(rows, 0);
        assertTrue(AppRun.visibleText(detail).contains("Welcome to University Physics"));
        // Opening the announcement marks its notice n2 read.
        assertTrue(notice("n2").is_read);

        // Liking adds 1001 to the announcement's praise list and raises the count to 2. A second
        // tap takes the like back.
        tap(head.findViewById(R.id.tv_zan));
        AppRun.idle();
        assertTrue(question("a1").praised.contains(1001));
        assertEquals("2", ((TextView) row(rows, 0).findViewById(R.id.tv_zan)).getText().toString());
        tap(row(rows, 0).findViewById(R.id.tv_zan));
        AppRun.idle();
        assertTrue(!question("a1").praised.contains(1001));

        ((TextView) detail.findViewById(R.id.mViewComment)).setText("Thanks for the notice");
        detail.findViewById(R.id.mBtnSend).performClick();
        AppRun.idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Thanks for the notice", "Looking forward to it!"), column(rows, 1, R.id.mViewContent));
        State.Reply mine = Server.state().replies.stream().filter(r -> r.content.equals("Thanks for the notice")).findFirst().get();
        // The reply to an announcement records the class it was posted for and is listed first
        // among the replies.
        assertEquals("k1011", mine.target_class_id);

        // Row 1 is the new reply. Deleting it removes it from the server and leaves only the
        // seeded reply.
        row(rows, 1).findViewById(R.id.mItemView).performClick();
        ForumRun.deleteAndConfirm();
        assertEquals(detail.getString(R.string.dialog_del_result_hint_succ), ForumRun.confirm());
        assertTrue(ForumRun.reply(mine.id) == null);
        assertEquals(Arrays.asList("Looking forward to it!"), column(rows, 1, R.id.mViewContent));
    }

    /** A row is as tall as its content, so my courses and a question's page show several rows at once. */
    @Test
    public void listsShowSeveralRowsAtOnce() {
        Activity home = ForumRun.home();
        // A count above one means row heights follow their content instead of each row filling the
        // list.
        assertTrue(rowsOnScreen(home.findViewById(R.id.mRecyclerView)) > 1);
        Activity detail = openQuestion(ForumRun.course(home), Q1);
        // the question's header and at least its first answer
        assertTrue(rowsOnScreen(detail.findViewById(R.id.mRecyclerView)) > 1);
    }

    // ---- steps ----

    /** The rows a list attaches from its top when laid out at its size on the screen. */
    private static int rowsOnScreen(RecyclerView list) {
        // Scrolling to the top, then measuring and laying out at the list's current size, leaves
        // the rows that fit as the attached children.
        list.scrollToPosition(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getChildCount();
    }

    /** Course, discussion list, the question titled title, its page loaded. */
    private static Activity openQuestion(String title) {
        return openQuestion(ForumRun.course(), title);
    }

    /**
     * Opens the discussion list of the given course, taps the question with that title, and lets
     * its page finish loading before returning the detail screen.
     */
    private static Activity openQuestion(Activity course, String title) {
        Activity list = ForumRun.discussion(course);
        ForumRun.tapTitle(list.findViewById(R.id.mRecyclerView), title);
        Activity detail = AppRun.next(list);
        ForumRun.finishPage(detail);
        return detail;
    }

    /**
     * Builds a fresh view for each adapter position, so every comment is read, not just those on
     * screen.
     */
    private static List<String> commentTexts(ListView rows) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            out.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.mViewContent)).getText().toString());
        }
        return out;
    }

    /**
     * Fails with NoSuchElementException when no notice has that id.
     */
    private static State.Notification notice(String id) {
        synchronized (Server.state()) {
            return Server.state().notifications.stream().filter(n -> n.id.equals(id)).findFirst().get();
        }
    }

    /** Opens a filter of the list or the category of the send screen and taps the tag named name. */
    private static void pick(Activity activity, int filter, String name) {
        tap(activity, filter);
        tag(activity, name);
        AppRun.idle();
    }

    /**
     * Walks the tag layout's children and taps the first text tag whose text equals name. An
     * unknown name fails the test.
     */
    private static void tag(Activity activity, String name) {
        TagLayout tags = activity.findViewById(R.id.tag_layout_view);
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            if (tag instanceof TextView && name.contentEquals(((TextView) tag).getText())) {
                tag.performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + name);
    }

    /** The host's part: picture files on the device, listed by MediaStore, readable by the app. */
    private static void mediaStore(File... pictures) {
        // The static list must be set before the provider is created, since query reads it.
        MediaStoreStandIn.pictures = pictures;
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static File picture(String name, int seed) throws Exception {
        // Writes into the app's external files directory, creating it first. The final byte is the
        // seed, so files with different seeds differ.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, (byte) seed});
        return file;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Stands in for the device's MediaStore: lists the pictures the test put on the device. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Shared by every instance and set by mediaStore before any query.
         */
        static File[] pictures;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the projection, selection and order. It returns one row per file, with ids
            // counting from 1 and the absolute path as the data column.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < pictures.length; i++) rows.addRow(new Object[]{String.valueOf(i + 1), pictures[i].getAbsolutePath()});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a PNG.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns no uri, and delete and update change no
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
