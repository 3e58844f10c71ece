/*
 * Page code for shared events: LoginActivity's simple class name, read once when this class loads.
 */
package com.peldavan.mobile.cloud.view.widget.eventbus;

import com.peldavan.mobile.cloud.view.activity.LoginActivity;

/**
 * 公用事件页面所用code
 */

public class EventPageCode {
    public static final String ACT_NAME_LOGINACTIVITY     = LoginActivity.class.getSimpleName();
}
