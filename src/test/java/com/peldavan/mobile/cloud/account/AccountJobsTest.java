/*
 * End-to-end tests of the account screens: platform choice, login, the notice and version dialogs,
 * first-login activation and password set-up, password recovery, logout, token refresh and session
 * end, and changing phone, e-mail and password. Every test starts with reset(), which starts the
 * backend replacement when needed and reseeds its State. Each test then reaches its screen the way
 * a user would, through AppRun, which starts every opened intent and idles the looper until
 * backend answers arrive. The asserts read both sides: the app (views, toasts, AccountManager, the
 * download table) and the backend (users, codes, devices, tokens in Server.state()).
 */
package com.peldavan.mobile.cloud.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mediaplayer.xtcore.PreferenceUtils;
import com.peldavan.mobile.cloud.AppRun;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.model.bean.download.DownloadStatus;
import com.peldavan.mobile.cloud.model.bean.download.VideoDownloadManager;
import com.peldavan.mobile.cloud.model.bean.login.GetNewOwnerBean;
import com.peldavan.mobile.cloud.model.bean.table.TableDownloadBean;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.activity.AccountActivateActivity;
import com.peldavan.mobile.cloud.view.activity.AccountInitPwdActivity;
import com.peldavan.mobile.cloud.view.activity.ChangeEmailActivity;
import com.peldavan.mobile.cloud.view.activity.ChangePassActivity;
import com.peldavan.mobile.cloud.view.activity.FindPassActivity;
import com.peldavan.mobile.cloud.view.activity.FindPassSelectActivity;
import com.peldavan.mobile.cloud.view.activity.FindPassVerifyCodeActivity;
import com.peldavan.mobile.cloud.view.activity.LoginActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivity;
import com.peldavan.mobile.cloud.view.activity.ResetPassActivity;
import com.peldavan.mobile.cloud.view.activity.SendEmailActivity;
import com.peldavan.mobile.cloud.view.activity.SettingAccountActivity;
import com.peldavan.mobile.cloud.view.activity.SettingActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.dialog.VersionUpgradeDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import backend.State;

/** The account jobs, each from the screen a user reaches it on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** List sorted by initial, search by name and by full pinyin, side bar, the pick saved and shown. */
    @Test
    public void pickPlatformBySearch() {
        // The backend seed is restored first, so the three platforms and their order are as the
        // asserts expect.
        reset();
        Activity login = AppRun.toLogin();
        login.findViewById(R.id.et_school).performClick();
        // The click only records the intent on the shadow; the test starts it itself and keeps it,
        // so the picker's result can be paired with this request afterwards.
        Intent pick = shadowOf(login).getNextStartedActivity();
        Activity plat = AppRun.start(pick);
        ListView list = plat.findViewById(R.id.explv_platform);
        // Of the three seeded platforms, the one written in Chinese characters sorts last, at row
        // 2, after the two Latin names.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Demo University", name(list, 0));
        assertEquals("新港学院", name(list, 2));

        // side bar: the letter touched is shown large
        View bar = plat.findViewById(R.id.sidrbar_platform);
        // Row 23 of the bar's 27 rows is X; touch() aims at the middle of that row.
        touch(bar, 23); // X
        TextView letter = plat.findViewById(R.id.text_platform_character);
        assertEquals("X", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());

        plat.findViewById(R.id.rlt_platform_search_psudo).performClick();
        TextView search = plat.findViewById(R.id.edt_platform_search);
        // Each setText filters the adapter at once; the counts are checked with no idle in
        // between.
        search.setText("college");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Harbor College", name(list, 0));
        // A pinyin prefix, the full pinyin and a substring of the Chinese name each match the same
        // single platform.
        for (String typed : new String[]{"xin", "xingang", "港学"}) {
            search.setText(typed);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("新港学院", name(list, 0));
        }
        search.setText("");
        assertEquals(3, list.getAdapter().getCount());

        // Row 1 of the unfiltered list is picked; the pick finishes the picker with a result.
        shadowOf(list).performItemClick(1);
        assertTrue(plat.isFinishing());
        // The picker's result code and intent are handed to the login page, as Android does when
        // the picker closes.
        shadowOf(login).receiveResult(pick, shadowOf(plat).getResultCode(), shadowOf(plat).getResultIntent());
        assertEquals("Harbor College", ((TextView) login.findViewById(R.id.text_login_vpc)).getText().toString());
        // The pick is stored: AccountManager now reports the second seeded platform's id and
        // domain.
        assertEquals("2", AccountManager.getPlatId());
        assertEquals(Server.state().platforms.get(1).domain, AccountManager.getDomain());
        // a later visit to the login screen shows the stored pick
        Activity again = AppRun.toLogin();
        // A fresh launch reads the stored platform back into the login screen.
        assertEquals("Harbor College", ((TextView) again.findViewById(R.id.text_login_vpc)).getText().toString());
    }

    /** The phone/e-mail tab; the user detail is fetched and stored, MainActivity opens. */
    @Test
    public void loginOnPhoneTab() {
        reset();
        Activity login = loginScreenWithPlatform(0);
        // On the phone/e-mail tab the account field takes an e-mail address instead of a number.
        login.findViewById(R.id.mBtnTypePhone).performClick();
        type(login, R.id.et_numbercode, "liming@demo.example");
        type(login, R.id.et_password, "Passw0rd!");
        // lastCaptchaAnswer gives the answer to the captcha the backend last served, which is the
        // one shown on this login screen.
        type(login, R.id.text_identify, Server.state().lastCaptchaAnswer());
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRun.next(login) instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertTrue(AccountManager.isLogin());
        // The user detail fetched after the token is stored; these fields are read back from
        // AccountManager, not from the backend.
        assertEquals(1001, AccountManager.getUserInfo().getUser_id());
        assertEquals("Li Ming", AccountManager.getUserInfo().getReal_name());
        assertEquals("13800001001", AccountManager.getUserInfo().getPhone());
    }

    /** The platform notice once, then the version check. */
    @Test
    public void noticeOnceThenVersionCheck() {
        reset();
        // The State is changed only under its own lock; here the backend offers app version 150
        // ("V1.5.0") with the flag false.
        synchronized (Server.state()) {
            Server.state().setAppVersion(150, "V1.5.0", false);
        }
        AppRun.toLogin();
        // The first dialog on the login screen is the platform notice, showing the seeded notice
        // text.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof CustomOKDialog);
        assertTrue(notice.isShowing());
        assertEquals(Server.state().platforms.get(0).notice.content,
                ((TextView) notice.findViewById(R.id.layout_dialog_confirm_content)).getText().toString());
        notice.findViewById(R.id.layout_dialog_confirm_confirm).performClick();
        // Confirming the notice lets the version check start; idle waits for its answer, after
        // which the upgrade dialog is the latest dialog.
        AppRun.idle();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade instanceof VersionUpgradeDialog);
        assertTrue(upgrade.isShowing());
        // The id of the confirmed notice is stored; the seeded notice has id 3.
        assertEquals(3, AccountManager.getNoticeId());

        AppRun.toLogin();
        // The second launch opens no new dialog, so the stored id keeps the notice from showing
        // again.
        assertSame(upgrade, ShadowDialog.getLatestDialog());
    }

    /** First login without phone or e-mail: code sent, 60 s countdown, account activated, MainActivity. */
    @Test
    public void activateAccountOnFirstLogin() {
        reset();
        // In the seed this account has an initial password and no phone or e-mail, so login leads
        // to activation, and AccountManager does not count it as logged in yet.
        Activity act = AppRun.login(0, "2024002", "init2024");
        assertTrue(act instanceof AccountActivateActivity);
        assertFalse(AccountManager.isLogin());
        // a rotation recreates the page; the old one is not finished (Android would close the new
        // one with it) and the first login goes on
        Activity turned = act;
        // recreate() goes through the controller that AppRun kept; the rest of the test uses the
        // new instance it returns.
        act = AppRun.controller(act).recreate().get();
        assertFalse(turned.isFinishing());
        type(act, R.id.text_phone, "13800009999");
        TextView send = act.findViewById(R.id.ic_identify_change);
        send.performClick();
        AppRun.idle();
        // A successful send shows this toast and starts the countdown: the label ends in the
        // seconds-left suffix and the button refuses clicks.
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(send.getText().toString().endsWith("s后重发"));
        assertFalse(send.isClickable());
        // Moving the looper's clock on by 60 s runs the countdown out; the button is clickable
        // again with the send-again text.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertTrue(send.isClickable());
        assertEquals(act.getString(R.string.text_send_again), send.getText().toString());

        type(act, R.id.text_name, "Zhao Lei");
        type(act, R.id.et_password, "Zhao2024!");
        type(act, R.id.et_password_confirm, "Zhao2024!");
        // lastCode is the code the backend issued last, here the one just sent to the phone.
        type(act, R.id.text_identify, Server.state().lastCode);
        act.findViewById(R.id.btn_active).performClick();
        assertTrue(AppRun.next(act) instanceof MainActivity);
        assertTrue(AccountManager.isLogin());
        assertEquals("Zhao Lei", AccountManager.getUserInfo().getReal_name());
        State.User u = user("2024002");
        // The backend user now has the phone and password from the form, and has_init_pwd is "0".
        assertEquals("13800009999", u.phone);
        assertEquals("Zhao2024!", u.password);
        assertEquals("0", u.has_init_pwd);
    }

    /** The page is left while the code request is out; its answer comes to the closed page. */
    @Test
    public void leaveActivationWhileCodeIsSent() {
        reset();
        Activity act = AppRun.login(0, "2024002", "init2024");
        type(act, R.id.text_phone, "13800009999");
        act.findViewById(R.id.ic_identify_change).performClick();
        // Back is tapped before the code request answers; idle then delivers the answer to the
        // finishing page, and its toast still shows without an exception.
        act.findViewById(R.id.iv_title_left).performClick();
        AppRun.idle();
        assertTrue(act.isFinishing());
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
    }

    /** First login with a bound phone: emoji refused, real name and a new password, then MainActivity. */
    @Test
    public void initPasswordOnFirstLogin() {
        reset();
        // This seeded account has a bound phone and an initial password, so login leads to the
        // password set-up page.
        Activity init = AppRun.login(0, "2024004", "init2024");
        assertTrue(init instanceof AccountInitPwdActivity);
        // an emoji typed after text is refused on each field, the text before it kept
        for (int id : new int[]{R.id.text_name, R.id.et_password, R.id.et_password_confirm}) {
            // emojiRefused leaves "abcd" in each field; the type calls below overwrite it.
            emojiRefused(init, id);
        }
        type(init, R.id.text_name, "Sun Hao");
        type(init, R.id.et_password, "Sun2024ok");
        type(init, R.id.et_password_confirm, "Sun2024ok");
        init.findViewById(R.id.btn_active).performClick();
        assertTrue(AppRun.next(init) instanceof MainActivity);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Sun Hao", AccountManager.getUserInfo().getReal_name());
        State.User u = user("2024004");
        assertEquals("Sun2024ok", u.password);
        assertEquals("0", u.has_init_pwd);
    }

    /** Forgotten password: account + captcha, code by e-mail, new password; it logs in. */
    @Test
    public void resetForgottenPassword() {
        reset();
        Activity login = loginScreenWithPlatform(0);
        login.findViewById(R.id.tv_forget_pass).performClick();
        Activity verify = AppRun.next(login);
        assertTrue(verify instanceof FindPassVerifyCodeActivity);
        emojiRefused(verify, R.id.text_login_vpc);
        type(verify, R.id.text_login_vpc, "2024001");
        // Recovery starts with the account number and the captcha answer read from the backend.
        type(verify, R.id.text_identify, Server.state().lastCaptchaAnswer());
        verify.findViewById(R.id.btn_confirm).performClick();
        Activity find = AppRun.next(verify);
        assertTrue(find instanceof FindPassActivity);
        emojiRefused(find, R.id.mViewPassword);
        // With both phone and e-mail bound, the type switch is shown, and the phone number appears
        // masked.
        assertEquals(View.VISIBLE, find.findViewById(R.id.mBoxType).getVisibility());
        assertTrue(((TextView) find.findViewById(R.id.tv_phone_content)).getText().toString().contains("138****1001"));

        find.findViewById(R.id.mBtnTypeEmail).performClick();
        assertTrue(((TextView) find.findViewById(R.id.tv_phone_content)).getText().toString().contains("l***@demo.example"));
        // The code goes to the address of the tab now selected, e-mail here.
        find.findViewById(R.id.ic_identify_change).performClick();
        AppRun.idle();
        assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast());
        type(find, R.id.text_identify, Server.state().lastCode);
        type(find, R.id.mViewPassword, "NewPass99");
        type(find, R.id.mViewRePassword, "NewPass99");
        find.findViewById(R.id.btn_confirm).performClick();
        AppRun.idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Success finishes both recovery pages, so the user is back on the login screen.
        assertTrue(find.isFinishing());
        assertTrue(verify.isFinishing());
        assertEquals("NewPass99", user("2024001").password);

        // The account now logs in with the new password.
        assertTrue(AppRun.login(0, "2024001", "NewPass99") instanceof MainActivity);
    }

    /** The older recovery screens: e-mail link (FindPassSelect -> SendEmail), phone, and ResetPass. */
    @Test
    public void olderRecoveryScreens() {
        reset();
        Activity login = AppRun.toLogin();
        // The select page is started directly with its extras, an org number and a masked e-mail;
        // with no phone extra the phone row is asserted hidden.
        Intent select = new Intent(login, FindPassSelectActivity.class)
                .putExtra("acctive_org_number", "T9001")
                .putExtra("acctive_secure_email", "w***@demo.example");
        Activity sel = AppRun.start(select);
        assertEquals(View.GONE, sel.findViewById(R.id.layout_phone).getVisibility());
        assertEquals("w***@demo.example", ((TextView) sel.findViewById(R.id.tv_bind_email_number)).getText().toString());
        sel.findViewById(R.id.tv_email).performClick();
        Activity sent = AppRun.next(sel);
        assertTrue(sent instanceof SendEmailActivity);
        // A code is already stored for the full address by the time SendEmailActivity shows.
        assertTrue(Server.state().codes.containsKey("wangfang@demo.example"));
        assertTrue(((TextView) sent.findViewById(R.id.text_content)).getText().toString().contains("w***@demo.example"));
        sent.findViewById(R.id.btn_confirm).performClick();
        // A second send right away is refused by the backend as too frequent, and the refusal is
        // shown as a toast.
        assertEquals("邮件发送过于频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
        sent.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRun.next(sent) instanceof LoginActivity);

        sel.findViewById(R.id.tv_phone).performClick();
        assertTrue(AppRun.next(sel) instanceof FindPassActivity);

        synchronized (Server.state()) {
            // A reset token for user 1003 is placed in the backend, and ResetPassActivity is then
            // opened with that token and user id.
            Server.state().resets.put("sms-8", 1003);
        }
        ActivityUtils.startResetPassActivity(login, "sms-8", "1003");
        Activity resetPass = AppRun.next(login);
        assertTrue(resetPass instanceof ResetPassActivity);
        type(resetPass, R.id.et_reset_password, "Chen2025ok");
        type(resetPass, R.id.et_reset_password_confirm, "Chen2025ok");
        resetPass.findViewById(R.id.btn_reset_pass_confirm).performClick();
        AppRun.idle();
        assertEquals("新密码设置成功", ShadowToast.getTextOfLatestToast());
        // The login page is checked by the class name of the next intent; it is not started.
        assertTrue(shadowOf(resetPass).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        // User id 1003 is the seeded account 2024003, whose password is now the new one.
        assertEquals("Chen2025ok", user("2024003").password);
    }

    /** Log out from the settings: device unbound, tokens cleared, the login screen, the running download paused. */
    @Test
    public void logoutFromSettings() {
        reset();
        wifi();
        // The push client id stored before login is sent at login; the backend then lists it among
        // user 1001's devices.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), ContantUtils.PUSH_CLIENT_ID, "cid-a9");
        Activity main = AppRun.login(0, "2024001", "Passw0rd!");
        assertTrue(Server.state().devices.get(1001).contains("cid-a9"));
        // a video download running (held half-way by the backend), the downloads tab open
        Server.state().holdVideo(2048);
        RecyclerView courses = main.findViewById(R.id.mRecyclerView);
        // A RecyclerView has no child views until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition would return null.
        courses.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        courses.layout(0, 0, 1080, 1920);
        courses.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity outline = AppRun.next(main);
        outline.findViewById(R.id.action_download).performClick();
        Activity select = AppRun.next(outline);
        // clickRow looks through the visible views for the lesson title and taps its row, which
        // starts the download.
        clickRow(select.getWindow().getDecorView(), "Velocity and acceleration");
        AppRun.idle();
        assertTrue(VideoDownloadManager.getInstance().isInTask("v10111"));
        main.findViewById(R.id.rb_main_download).performClick();
        AppRun.idle();

        main.findViewById(R.id.tv_main_setting).performClick();
        Activity setting = AppRun.next(main);
        assertTrue(setting instanceof SettingActivity);
        // Logout asks first; only the confirm button goes on to unbind, clear tokens and pause the
        // download.
        setting.findViewById(R.id.btn_loginout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.text_exit_login_tips),
                ((TextView) confirm.findViewById(R.id.layout_dialog_confirm_title)).getText().toString());
        confirm.findViewById(R.id.layout_dialog_confirm_confirm).performClick();
        assertTrue(AppRun.next(setting) instanceof LoginActivity);
        assertTrue(setting.isFinishing());
        assertFalse(Server.state().devices.get(1001).contains("cid-a9"));
        assertFalse(AccountManager.isLogin());
        assertEquals("", AccountManager.getRefreshToken());
        assertFalse(VideoDownloadManager.getInstance().isInTask("v10111"));
        // The download row for v10111 stays in the table with status PAUSE, not removed.
        List<TableDownloadBean> rows = new TableDownloadBean().query(null, "cc_id = ?", new String[]{"v10111"}, null, null, null);
        assertEquals(DownloadStatus.PAUSE.getValue(), rows.get(0).downloadStatus);
        // The held video request is let go, so the backend does not keep it waiting after the
        // test.
        Server.state().releaseVideo();
    }

    /** An expired session is logged out at start; a 403 body refreshes the token and retries; 1007 forces a login. */
    @Test
    public void stayingLoggedIn() {
        reset();
        AppRun.login(0, "2024001", "Passw0rd!");
        String first = AccountManager.getAccessToken();
        synchronized (Server.state()) {
            // Every access token is now expired on the backend; the phone number that shows proves
            // the retried request went through, and the new access token is one the backend knows.
            Server.state().expireAccessTokens();
        }
        Activity account = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SettingAccountActivity.class));
        assertEquals("13800001001", ((TextView) account.findViewById(R.id.tv_phone)).getText().toString());
        assertNotEquals(first, AccountManager.getAccessToken());
        assertTrue(Server.state().tokens.containsKey(AccountManager.getAccessToken()));

        synchronized (Server.state()) {
            // All sessions of user 1001 end on the backend, so the next request fails even after a
            // refresh, and the app falls back to login with a toast.
            Server.state().endSessions(1001);
        }
        Activity again = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SettingAccountActivity.class));
        assertTrue(AppRun.next(again) instanceof LoginActivity);
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.isLogin());

        // a session whose refresh token has run out is ended at the next start
        AppRun.login(0, "2024001", "Passw0rd!");
        SPUserUtils sp = new SPUserUtils(RuntimeEnvironment.getApplication());
        // The token save time is moved back by the refresh lifetime plus 60 s, in ms; e.g. an
        // expires-in of 7200 s puts it 7260 s in the past.
        sp.putLong(SPUserUtils.KEY_USER_TOKEN_SAVETIME,
                System.currentTimeMillis() - (sp.getUserTokenXtExpiresIn() + 60) * 1000L);
        // At launch the expired session is ended and the user lands on login.
        assertTrue(AppRun.next(AppRun.launch()) instanceof LoginActivity);
        assertFalse(AccountManager.isLogin());
    }

    /** Account security shows the bound phone and no e-mail; binding an e-mail by code shows it. */
    @Test
    public void bindEmail() {
        reset();
        Activity account = settingAccount("2024003", "Chen2024!");
        // This seeded account has a phone bound and no e-mail, so the e-mail row offers to bind
        // one.
        assertEquals("修改手机号", text(account, R.id.tv_bind_phone));
        assertEquals("13800001003", text(account, R.id.tv_phone));
        assertEquals("邮箱绑定", text(account, R.id.tv_email_text));
        assertEquals("去绑定", text(account, R.id.tv_email));

        account.findViewById(R.id.layout_change_email).performClick();
        // The intent is kept, so the bind page's result can be delivered to the account page
        // afterwards.
        Intent bindIntent = shadowOf(account).getNextStartedActivity();
        Activity bind = AppRun.start(bindIntent);
        assertEquals("绑定邮箱", text(bind, R.id.tv_actionbar_title));
        // On this page the ids stand as they are: text_phone takes the e-mail and text_name takes
        // the login password.
        type(bind, R.id.text_phone, "chenjing@harbor.cn");
        bind.findViewById(R.id.ic_identify_change).performClick();
        AppRun.idle();
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.text_name, "Chen2024!");
        type(bind, R.id.text_identify, Server.state().codes.get("chenjing@harbor.cn"));
        bind.findViewById(R.id.btn_active).performClick();
        AppRun.idle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The bind page sets result code 10010; once that result is delivered and the looper
        // idles, the account page shows the new e-mail.
        assertEquals(10010, shadowOf(bind).getResultCode());
        assertEquals("chenjing@harbor.cn", user("2024003").email);

        shadowOf(account).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        AppRun.idle();
        assertEquals("修改邮箱", text(account, R.id.tv_email_text));
        assertEquals("chenjing@harbor.cn", text(account, R.id.tv_email));
    }

    /** The bound phone changed by a code sent to the new number; ChangeEmailActivity opens. */
    @Test
    public void changePhone() {
        reset();
        Activity account = settingAccount("2024001", "Passw0rd!");
        account.findViewById(R.id.layout_change_phone).performClick();
        Activity bind = AppRun.next(account);
        assertEquals("修改手机号", text(bind, R.id.tv_actionbar_title));
        type(bind, R.id.text_phone, "13900001001");
        bind.findViewById(R.id.ic_identify_change).performClick();
        AppRun.idle();
        // After a code is sent, the button stays unclickable while its countdown runs.
        assertFalse(bind.findViewById(R.id.ic_identify_change).isClickable());
        type(bind, R.id.text_name, "Passw0rd!");
        type(bind, R.id.text_identify, Server.state().codes.get("13900001001"));
        bind.findViewById(R.id.btn_active).performClick();
        AppRun.idle();
        // A successful change finishes the page, and the backend user holds the new number.
        assertTrue(bind.isFinishing());
        assertEquals("13900001001", user("2024001").phone);

        // ChangeEmailActivity is opened through ActivityUtils with the current e-mail; the test
        // only checks that its e-mail view exists.
        ActivityUtils.startChangeEmailActivity(account, "liming@demo.example");
        Activity email = AppRun.next(account);
        assertTrue(email instanceof ChangeEmailActivity);
        assertNotNull(email.findViewById(R.id.text_email));
    }

    /** The login password changed from account security; the new one logs in. */
    @Test
    public void changePassword() {
        reset();
        Activity account = settingAccount("2024001", "Passw0rd!");
        account.findViewById(R.id.layout_change_pass).performClick();
        Activity change = AppRun.next(account);
        assertTrue(change instanceof ChangePassActivity);
        emojiRefused(change, R.id.text_old_pass);
        type(change, R.id.et_password_old, "Passw0rd!");
        // On this page text_old_pass takes the new password and et_password_old the current one.
        type(change, R.id.text_old_pass, "Better2025");
        type(change, R.id.et_password_confirm, "Better2025");
        change.findViewById(R.id.btn_active).performClick();
        AppRun.idle();
        assertEquals("新密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        assertEquals("Better2025", user("2024001").password);
        // The session is logged out first, so the login below uses the new password from scratch.
        AccountManager.loginout(change);
        assertTrue(AppRun.login(0, "2024001", "Better2025") instanceof MainActivity);
    }

    // ---- helpers ----

    /** Seeds the backend again (started first if this is the first test in the JVM). */
    static void reset() {
        // server() must run before reset(), so the first test in the JVM has a backend to reseed.
        AppRun.server();
        Server.reset();
    }

    /** A user's tap on the list row that shows {@code text}. */
    private static boolean clickRow(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            // The loop climbs from the matching text to the view that is a direct child of the
            // AdapterView, which is the row.
            while (!(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            // When the row has no click listener of its own, performClick returns false, and the
            // list's item click is fired instead, as a tap would.
            if (!row.performClick()) {
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
            return true;
        }
        // Hidden groups are skipped, so a row on a page that is not showing is never tapped.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Only Wi-Fi connected (downloads are Wi-Fi only by default). */
    private static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true);
        // Both the Wi-Fi entry and the active network are set, so code asking either way sees
        // Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /**
     * The same steps as the start of AppRun.login, stopping once the platform is picked, so a test
     * can pick its own tab and fields.
     */
    private static Activity loginScreenWithPlatform(int row) {
        Activity login = AppRun.toLogin();
        login.findViewById(R.id.et_school).performClick();
        Intent pick = shadowOf(login).getNextStartedActivity();
        Activity plat = AppRun.start(pick);
        shadowOf((ListView) plat.findViewById(R.id.explv_platform)).performItemClick(row);
        shadowOf(login).receiveResult(pick, shadowOf(plat).getResultCode(), shadowOf(plat).getResultIntent());
        return login;
    }

    static State.User user(String number) {
        for (State.User u : Server.state().users) {
            if (number.equals(u.number)) {
                return u;
            }
        }
        // Gives null when no seeded user has that number.
        return null;
    }

    /** Logs in and goes Main -> Settings -> account security. */
    private static Activity settingAccount(String number, String password) {
        Activity main = AppRun.login(0, number, password);
        main.findViewById(R.id.tv_main_setting).performClick();
        Activity setting = AppRun.next(main);
        setting.findViewById(R.id.layout_setting_account).performClick();
        Activity account = AppRun.next(setting);
        assertTrue(account instanceof SettingAccountActivity);
        return account;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** An emoji typed after "abcd" is refused: the text stays, the cursor at its end. */
    private static void emojiRefused(Activity a, int id) {
        EditText field = a.findViewById(id);
        field.setText("abcd");
        // The cursor at 4 and the insert at 4 mimic a user typing the emoji, a surrogate pair,
        // after the text.
        field.setSelection(4);
        field.getText().insert(4, "\ud83d\ude00");
        // The field removes the emoji, shows the no-emoji toast and keeps the cursor at the end.
        assertEquals(a.getString(R.string.hint_input_is_no_emoji), ShadowToast.getTextOfLatestToast());
        assertEquals("abcd", field.getText().toString());
        assertEquals(4, field.getSelectionStart());
    }

    private static String name(ListView list, int row) {
        return ((GetNewOwnerBean) list.getAdapter().getItem(row)).getName();
    }

    /** Touches the side bar on the given letter row (A=0 ... Z=25, #=26). */
    private static void touch(View bar, int row) {
        // The bar is taken as 27 equal rows, and y is the middle of one, e.g. a height of 540 and
        // row 23 give 540 × 23.5 / 27 = 470.
        float y = bar.getHeight() * (row + 0.5f) / 27f;
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; the big letter is checked right after it, with no move or up
        // event.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
    }
}
