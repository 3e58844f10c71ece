package com.peldavan.mobile.cloud;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the real app in Robolectric from its manifest launcher against the backend
 * replacement, follows the screens it opens by itself, and prints the screen reached and its text.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        System.out.println("backend: " + AppRun.server().httpUrl());
        Activity activity = AppRun.launch();
        for (Activity next = AppRun.next(activity); next != null; next = AppRun.next(activity)) {
            activity = next;
        }
        System.out.println("screen: " + activity.getClass().getSimpleName());
        for (String text : AppRun.visibleText(activity)) {
            System.out.println("  " + text);
        }
    }
}
