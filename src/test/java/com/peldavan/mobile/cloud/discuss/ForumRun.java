package com.peldavan.mobile.cloud.discuss;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.cloud.AppRun;
import com.peldavan.mobile.cloud.R;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Server;
import backend.State;

/** Steps of the forum screens shared by the discussion tests. */
final class ForumRun {

    private ForumRun() {
    }

    /** Fresh seed, Li Ming logged in, his first course (University Physics) opened. */
    static Activity course() {
        return course(home());
    }

    /** Fresh seed, Li Ming logged in: the home screen with his courses. */
    static Activity home() {
        AppRun.server();
        Server.reset();
        return AppRun.login(0, "2024001", "Passw0rd!");
    }

    /** His first course (University Physics), opened from my courses on the home screen. */
    static Activity course(Activity home) {
        row(home.findViewById(R.id.mRecyclerView), 0).performClick();
        return AppRun.next(home);
    }

    /** The course's discussion list, from the outline's "讨论". */
    static Activity discussion(Activity course) {
        course.findViewById(R.id.tv_talk).performClick();
        return AppRun.next(course);
    }

    /** The ask screen just opened from from: the title typed, on to the details screen (returned). */
    static Activity questionDetails(Activity from, String title) {
        Activity ask = AppRun.next(from);
        ((TextView) ask.findViewById(R.id.mViewTitle)).setText(title);
        ask.findViewById(R.id.mBtnRight).performClick();
        return AppRun.next(ask);
    }

    /** A user's tap: after the app's double-tap window (MyApp.isFastClick, 500 ms of real time). */
    static void tap(View view) {
        pause();
        view.performClick();
    }

    /** Runs the main looper until done holds (background uploads and requests answered), at most ~20 s. */
    static void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) AppRun.idle();
    }

    static void pause() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Lays the list out tall enough and returns the row at pos (null past the end). */
    static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        return holder == null ? null : holder.itemView;
    }

    static View row(View list, int pos) {
        return row((RecyclerView) list, pos);
    }

    /** The texts of one view id in each row, from row first on. */
    static List<String> column(View list, int first, int id) {
        RecyclerView rv = (RecyclerView) list;
        List<String> out = new ArrayList<>();
        for (int i = first; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            TextView t = r == null ? null : r.findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** Taps the row of a discussion list whose title is title. */
    static void tapTitle(View list, String title) {
        List<String> titles = column(list, 0, R.id.mViewTitle);
        int at = titles.indexOf(title);
        if (at < 0) throw new AssertionError(title + " not in " + titles);
        tap(row(list, at));
    }

    /** The host's part of a page load: the browser engine reports the question page as finished. */
    static String finishPage(Activity activity) {
        WebView web = AppRun.find(activity.getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        android.webkit.WebView engine = AppRun.find(web, android.webkit.WebView.class);
        String url = shadowOf(engine).getLastLoadedUrl();
        web.getWebViewClient().onPageFinished(web, url);
        AppRun.idle();
        return url;
    }

    /** Taps "删除" in the bottom sheet shown last, then "确定" in the confirm dialog. */
    static void deleteAndConfirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.mBtnDel).performClick();
        confirm();
    }

    /** Taps "确定" of the dialog shown last and returns its title. */
    static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(R.id.layout_dialog_confirm_title)).getText().toString();
        dialog.findViewById(R.id.layout_dialog_confirm_confirm).performClick();
        AppRun.idle();
        return title;
    }

    static State.Question question(String id) {
        synchronized (Server.state()) {
            for (State.Question q : Server.state().questions) if (q.id.equals(id)) return q;
        }
        return null;
    }

    static State.Question questionTitled(String title) {
        synchronized (Server.state()) {
            for (State.Question q : Server.state().questions) if (q.title.equals(title)) return q;
        }
        return null;
    }

    static State.Reply reply(String id) {
        synchronized (Server.state()) {
            for (State.Reply r : Server.state().replies) if (r.id.equals(id)) return r;
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
