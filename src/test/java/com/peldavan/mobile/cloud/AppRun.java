package com.peldavan.mobile.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import backend.Server;
import backend.State;

/**
 * Test and start helper: the backend replacement, once per sandbox, with the app pointed at it
 * and the host's media player told its videos' lengths; and the steps a user takes from the launcher: start an activity, follow the one it opens, wait
 * for the network, read the visible text.
 */
public final class AppRun {
    private static Server server;
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    static {
        // The host's part: Retrofit and OkHttp pick their Android platform (callbacks on the main
        // looper) from the VM name, as they do on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private AppRun() {
    }

    public static synchronized Server server() {
        if (server == null) {
            server = Server.start();
            System.setProperty("cloud.base.url", server.baseUrl());
            // An IP endpoint has to carry http://: the OSS SDK refuses https with an IP.
            System.setProperty("cloud.oss.endpoint", "http://127.0.0.1:" + server.httpPort());
            // OssConfig reads the property once, when loaded; a test may have loaded it before this.
            com.peldavan.mobile.cloud.util.oss.OssConfig.endpoint = System.getProperty("cloud.oss.endpoint");
        }
        return server;
    }

    /** Starts the manifest's launcher activity as Android does. */
    public static Activity launch() {
        server();
        media();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launcher);
    }

    /** The host's part: its media player is told the length of every video the backend serves. */
    private static void media() {
        for (State.Course c : Server.state().courses) {
            for (State.Unit ch : c.structure) {
                for (State.Unit s : ch.children) {
                    for (State.Item i : s.items) {
                        for (String q : new String[]{"_sd.mp4", "_hd.mp4"}) {
                            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video(i.item_id + q)),
                                    new ShadowMediaPlayer.MediaInfo(i.duration * 1000, 200));
                        }
                    }
                }
            }
        }
    }

    public static String video(String file) {
        return server().httpUrl() + "/media/video/" + file;
    }

    public static Activity start(Intent intent) {
        server();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What drives a page from start(): its pause and resume, or its recreation on a rotation. */
    public static ActivityController<? extends Activity> controller(Activity page) {
        return controllers.get(page);
    }

    /** A page the user left: Android pauses, stops and destroys it, as after its finish(). */
    public static void close(Activity page) {
        controllers.remove(page).pause().stop().destroy();
    }

    /**
     * From the launcher through the login screen as a user does: the platform picked in
     * PlatSelectActivity (row {@code platformRow}), the ID tab, account, password and the captcha's
     * answer. Returns the screen the login leads to (MainActivity on success).
     */
    public static Activity login(int platformRow, String number, String password) {
        Activity login = toLogin();
        login.findViewById(R.id.et_school).performClick();
        Intent pick = shadowOf(login).getNextStartedActivity();
        Activity plat = start(pick);
        shadowOf((android.widget.ListView) plat.findViewById(R.id.explv_platform)).performItemClick(platformRow);
        shadowOf(login).receiveResult(pick, shadowOf(plat).getResultCode(), shadowOf(plat).getResultIntent());
        ((TextView) login.findViewById(R.id.et_numbercode)).setText(number);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        ((TextView) login.findViewById(R.id.text_identify)).setText(Server.state().lastCaptchaAnswer());
        login.findViewById(R.id.btn_login).performClick();
        Activity next = next(login);
        return next == null ? login : next;
    }

    /** A later launch with no stored session: the launcher leads to LoginActivity. */
    public static Activity toLogin() {
        com.peldavan.mobile.cloud.util.app.SharePreferencesUtil.putLongValue(
                RuntimeEnvironment.getApplication(), "last_boot", 1L);
        Activity splash = launch();
        return next(splash);
    }

    /** Starts the activity that {@code from} opened last, or returns null if it opened none. */
    public static Activity next(Activity from) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Runs the main looper until the background requests have answered. */
    public static void idle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of {@code type} at or under {@code v}, depth first. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews (buttons and edit fields included) under the window. */
    public static List<String> visibleText(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
