/*
 * Checks the discussion screens' input rules and request parameters under Robolectric. The ask
 * test walks one chain of screens in order, from the course and its discussion list through the
 * ask form to the send screen, because each screen is taken from the one before with AppRun.next.
 * It reads results from the latest toast, from the started-activity record and from
 * Server.state(). The list test turns filter choices into a query map through search, and the last
 * test checks OssConfig's name and code formats.
 */
package com.peldavan.mobile.cloud.discuss;

import static com.peldavan.mobile.cloud.discuss.ForumRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;

import com.peldavan.mobile.cloud.AppRun;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.discuss.DiscussListPresenter;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.oss.OssConfig;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.activity.DiscussAskQuestionSendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Server;

/** The rules the discussion jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DiscussRulesTest {

    @Test
    public void askFormChecksTitleContentChapterSectionVideoAndTheNetwork() {
        // ForumRun.course resets the backend and logs in first, so the question count read later
        // starts from the seed.
        Activity course = ForumRun.course();
        Activity list = ForumRun.discussion(course);
        // The static tap sleeps 510 ms before clicking, so consecutive taps are not dropped as
        // double taps.
        tap(list, R.id.mViewEdit);
        Activity ask = AppRun.next(list);
        EditText title = ask.findViewById(R.id.mViewTitle);
        EditText content = ask.findViewById(R.id.mViewContent);

        // An empty title must stop on a toast, and getNextStartedActivity must show that nothing
        // was opened.
        tap(ask, R.id.mBtnRight);
        assertEquals("未填写标题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ask).getNextStartedActivity());
        // typing past 50 (title) or 500 (content) characters is refused
        type(title, repeat('t', 50) + "!");
        assertEquals(50, title.length());
        assertEquals(ask.getString(R.string.hint_limit_ask_question_title), ShadowToast.getTextOfLatestToast());
        type(content, repeat('c', 500) + "!");
        assertEquals(500, content.length());
        assertEquals(ask.getString(R.string.hint_limit_ask_question_content), ShadowToast.getTextOfLatestToast());

        // With a title present, the same button now opens the send screen instead of refusing.
        tap(ask, R.id.mBtnRight);
        Activity send = AppRun.next(ask);
        assertTrue(send instanceof DiscussAskQuestionSendActivity);
        // a section needs a chapter, a video needs a chapter and a section
        tap(send, R.id.mBtnSection);
        assertEquals("请选择章", ShadowToast.getTextOfLatestToast());
        tap(send, R.id.mBtnUnit);
        assertEquals("请选择章", ShadowToast.getTextOfLatestToast());
        tap(send, R.id.mBtnChapter);
        // Row 1 is the second chapter in the search list; ForumRun.row lays the list out 480 by
        // 6000 so that row's holder exists before it is clicked.
        ForumRun.row(send.findViewById(R.id.mRecyclerViewSearch), 1).performClick();
        assertEquals("Chapter 2 Energy", ForumRun.text(send, R.id.mBtnChapterContent));
        // Once a chapter is set, the video button moves on to asking for a section.
        tap(send, R.id.mBtnUnit);
        assertEquals("请选择节", ShadowToast.getTextOfLatestToast());
        // the category is 知识讨论 until another is picked
        assertEquals("知识讨论", ForumRun.text(send, R.id.mBtnTypeContent));

        // The count is taken before the offline send so the test can show that nothing was stored.
        int before = Server.state().questions.size();
        ConnectivityManager cm = (ConnectivityManager) send.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the app is made to see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(send, R.id.mBtnRight);
        // Idling runs any posted work before the toast and the stored count are checked.
        AppRun.idle();
        assertEquals(send.getString(R.string.hint_nointenet_try), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Server.state().questions.size());

        // entries with missing course data open nothing
        ActivityUtils.startDisscussAskQuestionActivity(course, true, null, "4", "c101", "k1011", "v10111", "Velocity");
        // A null chapter list is refused with the error toast.
        assertEquals(course.getString(R.string.hint_unskip_info_err), ShadowToast.getTextOfLatestToast());
        // An empty list with an empty first argument is not asserted on its own; only the final
        // check that nothing started from course covers it.
        ActivityUtils.startDisscussAskQuestionActivity(course, true, new ArrayList<CourseChapterBean>(), "", "c101", "k1011", "v10111", "Velocity");
        ActivityUtils.startDiscussListActivity(course, "c101", null);
        assertEquals(course.getString(R.string.hint_unskip_info_err), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(course).getNextStartedActivity());
    }

    @Test
    public void listOrderAndFilterParameters() {
        // A null order gives "0", while "全部讨论" gives an empty string.
        assertEquals("0", DataUtils.getParamsOrder(null));
        assertEquals("", DataUtils.getParamsOrder("全部讨论"));
        // what the list sends for its type, order, chapter and scope filters ("0" and "" mean no filter)
        Map<String, String> q = search("全部讨论", "回复数量", "0", "", "", "");
        // The last two ints passed to startRequest, 1 and 15, come back as page and limit.
        assertEquals(Arrays.asList("0", "2", "1", "15", "1"), Arrays.asList(q.get("p_type"), q.get("order"), q.get("f_type"), q.get("limit"), q.get("page")));
        assertTrue(q.toString(), !q.containsKey("chapter_id") && !q.containsKey("platform_id") && !q.containsKey("class_id")
                && !q.containsKey("query") && !q.containsKey("item_id"));
        // A real chapter and platform go through as chapter_id and platform_id, while a classId of
        // "0" is left out.
        q = search("知识讨论", "时间排序", "ch101", "1", "0", "");
        assertEquals(Arrays.asList("1", "1", "ch101", "1"), Arrays.asList(q.get("p_type"), q.get("order"), q.get("chapter_id"), q.get("platform_id")));
        assertTrue(!q.containsKey("class_id"));
        // A null chapter and a platform of "0" are left out, while a class id and a search text go
        // through unchanged.
        q = search("非知识讨论", "综合排序", null, "0", "k1011", "midterm");
        assertEquals(Arrays.asList("2", "0", "k1011", "midterm"), Arrays.asList(q.get("p_type"), q.get("order"), q.get("class_id"), q.get("query")));
        assertTrue(!q.containsKey("platform_id") && !q.containsKey("chapter_id"));
    }

    @Test
    public void ossObjectNames() {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String picture = OssConfig.getImageUploadName("/images");
        assertTrue(picture, picture.matches("newcloud_mobile_forum/images/" + day + "\\d{6}_\\d{6}"));
        assertTrue(OssConfig.getImageUploadName("img/", "u1").matches("newcloud_mobile_forum/img/u1/\\d{14}_\\d{6}"));
        assertTrue(OssConfig.getImageUploadName("").matches("\\d{14}_\\d{6}"));
        assertEquals("", OssConfig.getRandomNum(0));
        for (int i = 0; i < 20; i++) {
            int code = Integer.parseInt(OssConfig.getCode());
            assertTrue(code >= 100000 && code <= 999999);
        }
    }

    // ---- steps ----

    /** The query DiscussListPresenter sends for these filters. */
    private static Map<String, String> search(String type, String order, String chapter, String platform, String classId, String query) {
        // Only the request URL matters here, so the backend is started but not reset.
        AppRun.server();
        // A one-element array lets the anonymous callback hand the URL back, since locals it
        // captures must be effectively final.
        final String[] url = new String[1];
        new DiscussListPresenter().startRequest("4", platform, classId, "c101", chapter, "", "0", type, order, query, "0", "", 1, 15,
                new DefaultPresenterInterface<HttpResults<List<DiscussListBean>>>() {
                    @Override
                    public void onResponseSuccessful(int code, HttpResults<List<DiscussListBean>> body) {
                    }

                    @Override
                    public void onResponseFailure(int code, ErrorBean error) {
                    }

                    @Override
                    public void onComplete(String requestUrl) {
                        // Only onComplete is used; the success and failure bodies are ignored,
                        // because the query string alone is under test.
                        url[0] = requestUrl;
                    }
                });
        // The main looper is run up to ten times while the request is answered.
        ForumRun.until(() -> url[0] != null);
        Uri uri = Uri.parse(url[0]);
        Map<String, String> out = new HashMap<>();
        // Absent parameters never become keys, which is what the assertions use to mean "no
        // filter".
        for (String name : uri.getQueryParameterNames()) out.put(name, uri.getQueryParameter(name));
        return out;
    }

    /** Typing at the end of the field, one keystroke for the last character. */
    private static void type(EditText field, String text) {
        // The text must be non-empty. All but the last character are set at once, the cursor goes
        // to the end, and the last character is appended, so the field sees a one-character
        // insertion, e.g. 50 't' followed by "!".
        field.setText(text.substring(0, text.length() - 1));
        field.setSelection(field.length());
        field.getText().append(text.substring(text.length() - 1));
    }

    /**
     * For n of zero or less the loop never runs and the result is "".
     */
    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(c);
        return sb.toString();
    }
}
