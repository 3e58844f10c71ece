/*
 * Checks where the launcher sends the user: on a first run, through the welcome pages to login;
 * after a login, straight to the home screen. Each test drives real activities through AppRun,
 * which starts the backend replacement, starts each intent an activity opened, and idles the main
 * looper so that network answers land before the asserts.
 */
package com.peldavan.mobile.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peldavan.mobile.cloud.view.activity.LoginActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivity;
import com.peldavan.mobile.cloud.view.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Server;

/** The start path: the launcher's routing on a first run, with no session, and with a session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsWelcomePagesThenLogin() {
        // launch() gives the launcher activity, and next() starts whatever it opened; on a fresh
        // sandbox that is the welcome screen.
        Activity welcome = AppRun.next(AppRun.launch());
        assertTrue(welcome instanceof WelcomeActivity);
        ViewPager pager = welcome.findViewById(R.id.viewpager_welcome);
        assertEquals(4, pager.getAdapter().getCount());
        View button = welcome.findViewById(R.id.iv_button);
        // The start button stays hidden until the last of the four pages (index 3) is shown; idle
        // lets the page change reach the button.
        assertEquals(View.GONE, button.getVisibility());
        pager.setCurrentItem(3, false);
        AppRun.idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(AppRun.next(welcome) instanceof LoginActivity);
        // Leaving the welcome pages finishes them, so back does not return to them.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void storedSessionRoutesToMainAndItsAbsenceToLogin() {
        // The backend seed is restored, so the seeded account and password below log in whatever
        // ran before.
        Server.reset();
        assertTrue(AppRun.toLogin() instanceof LoginActivity);
        Activity main = AppRun.login(0, "2024001", "Passw0rd!");
        assertTrue(main instanceof MainActivity);
        // The next launch finds the stored token and goes straight to the home screen.
        assertTrue(AppRun.next(AppRun.launch()) instanceof MainActivity);
    }
}
