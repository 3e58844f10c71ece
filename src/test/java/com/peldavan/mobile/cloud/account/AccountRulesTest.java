/*
 * Robolectric tests that drive the account screens and helpers through their input, password,
 * token and error-code rules, partly against the local backend.Server, whose shared state the
 * tests read and change under its lock. Every test calls AccountJobsTest.reset() before it touches
 * any screen. The login and error tests read results from toasts, started intents and the latest
 * dialog. The interceptor test puts RetrofitHeaderInterceptor ahead of the Scripted interceptor in
 * one OkHttp chain, so Scripted answers each request the interceptor passes on and records it.
 */
package com.peldavan.mobile.cloud.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.AppRun;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.API.interceptor.RetrofitHeaderInterceptor;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.Regex;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.activity.AccountActivateActivity;
import com.peldavan.mobile.cloud.view.activity.FindPassActivity;
import com.peldavan.mobile.cloud.view.activity.LoginActivity;
import com.peldavan.mobile.cloud.view.activity.SettingAccountActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Server;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The rules the account jobs rest on: login input checks, the password rule, token refresh, error routing. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /** LoginActivity's checks in their order, the server's message with a new captcha, the emoji filter. */
    @Test
    public void loginInputChecks() {
        // With no platform chosen, both the login button and the forgot-password link stop at a
        // toast, and neither starts an activity.
        AccountJobsTest.reset();
        Activity login = AppRun.toLogin();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请选择平台信息", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_forget_pass).performClick();
        assertEquals("请先选择您的使用平台", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Clicking the school field starts the platform picker; the test starts that intent
        // itself, picks the first list row, and hands the picker's result code and intent back
        // through receiveResult.
        login.findViewById(R.id.et_school).performClick();
        Intent pick = shadowOf(login).getNextStartedActivity();
        Activity plat = AppRun.start(pick);
        shadowOf((ListView) plat.findViewById(R.id.explv_platform)).performItemClick(0);
        shadowOf(login).receiveResult(pick, shadowOf(plat).getResultCode(), shadowOf(plat).getResultIntent());

        // Each click stops at the first failing check, so the prompts come in order: an empty
        // account, then a missing password, then a missing captcha. Switching to the phone type
        // changes which empty-account message is shown.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.et_input_empty_ID), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.mBtnTypePhone).performClick();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.et_input_empty_email_or_phone), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.mBtnTypeID).performClick();
        type(login, R.id.et_numbercode, "2024001");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.et_input_password), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "wrong-pass");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // a wrong captcha, then a wrong password: the server's message, and each time a new captcha
        String key = Server.state().lastCaptchaKey;
        // The leading "x" makes the answer wrong whatever the captcha's answer is.
        type(login, R.id.text_identify, "x" + Server.state().lastCaptchaAnswer());
        login.findViewById(R.id.btn_login).performClick();
        // idle() lets the login request and its callback finish before the toast and the server
        // state are read.
        AppRun.idle();
        assertEquals("wrong captcha", ShadowToast.getTextOfLatestToast());
        // A failed login must load a new captcha, so the server's last key changes.
        assertNotEquals(key, Server.state().lastCaptchaKey);
        key = Server.state().lastCaptchaKey;
        type(login, R.id.text_identify, Server.state().lastCaptchaAnswer());
        login.findViewById(R.id.btn_login).performClick();
        AppRun.idle();
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertNotEquals(key, Server.state().lastCaptchaKey);
        assertFalse(AccountManager.isLogin());
        assertNull(shadowOf(login).getNextStartedActivity());

        // an emoji typed into the account field is taken out again
        EditText number = login.findViewById(R.id.et_numbercode);
        // The cursor goes to the end first, so the two-char surrogate pair is inserted after
        // "2024001"; the filter must toast and remove it, leaving the digits unchanged.
        number.setSelection(number.length());
        number.getText().insert(number.length(), "\ud83d\ude00");
        assertEquals(login.getString(R.string.hint_input_is_no_emoji), ShadowToast.getTextOfLatestToast());
        assertEquals("2024001", number.getText().toString());
    }

    /** 6-18 characters of at least two kinds (lower, upper, digit, symbol), no CJK or space; both screens apply it. */
    @Test
    public void passwordRuleOfActivationAndReset() {
        // "abc123" is the shortest case (6 chars, lower plus digit) and "a1x0j8e4n4x2u3v8n2" the
        // longest (18).
        for (String ok : new String[]{"abc123", "Abcdef", "abc!@#", "ABC123", "Passw0rd!", "a1x0j8e4n4x2u3v8n2"}) {
            assertTrue(ok, Regex.passwordRegex(ok));
        }
        // Single-kind strings fail, as do "ab12" (4 chars), the 19-char string, a space, CJK text
        // and the empty string.
        for (String bad : new String[]{"abcdef", "123456", "ABCDEF", "!@#$%^", "ab12", "a1x0j8e4n4x2u3v8n2j",
                "abc 123", "abc中文12", ""}) {
            assertFalse(bad, Regex.passwordRegex(bad));
        }

        AccountJobsTest.reset();
        // The activation screen reads its input from a Bundle under "intent_account_active"; empty
        // phone and email and a blank token bean are enough to open it and reach the checks.
        Bundle bundle = new Bundle();
        bundle.putString("phone", "");
        bundle.putString("email", "");
        bundle.putSerializable("mLoginTokenBean", new LoginTokenBean());
        Activity activate = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), AccountActivateActivity.class)
                .putExtra("intent_account_active", bundle));
        type(activate, R.id.text_name, "Zhao Lei");
        // "abcdefg" has only one kind of character, so the style toast shows even though both
        // fields match.
        type(activate, R.id.et_password, "abcdefg");
        type(activate, R.id.et_password_confirm, "abcdefg");
        activate.findViewById(R.id.btn_active).performClick();
        assertEquals(activate.getString(R.string.hint_new_password_style), ShadowToast.getTextOfLatestToast());
        // Now the password is still badly formed and the fields also differ; the mismatch toast
        // wins, so this screen compares the fields before it checks the format.
        type(activate, R.id.et_password_confirm, "abcdefh");
        activate.findViewById(R.id.btn_active).performClick();
        assertEquals(activate.getString(R.string.et_equal_password), ShadowToast.getTextOfLatestToast());

        Activity find = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), FindPassActivity.class)
                .putExtra("phone", "138****1001").putExtra("reset_id", "r-none"));
        // Both fields "12345678" are digits only and match, so the format toast comes first.
        type(find, R.id.text_identify, "123456");
        type(find, R.id.mViewPassword, "12345678");
        type(find, R.id.mViewRePassword, "12345678");
        find.findViewById(R.id.btn_confirm).performClick();
        assertEquals("新密码格式不对", ShadowToast.getTextOfLatestToast());
        // "1234567a" is well formed but the password field is not; the mismatch toast still wins,
        // the same order as on the activation screen.
        type(find, R.id.mViewRePassword, "1234567a");
        find.findViewById(R.id.btn_confirm).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
    }

    /**
     * RetrofitHeaderInterceptor: a "403" body while logged in refreshes the token with xt and retries
     * once with it; a failed refresh retries with the old token; bodies of logged-out calls, arrays
     * and other codes pass; a new_access_token header is stored.
     */
    @Test
    public void interceptorRefreshesOn403AndRetriesOnce() throws IOException {
        AccountJobsTest.reset();
        // Registers "xt-rules" with the server as the refresh token of user 1001, so a refresh
        // with it succeeds.
        synchronized (Server.state()) {
            Server.state().refreshTokens.put("xt-rules", 1001);
        }
        Scripted net = new Scripted();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RetrofitHeaderInterceptor()).addInterceptor(net).build();
        Request request = new Request.Builder().url(Server.start().baseUrl() + "xmen/api/v1/user/cloud/detail").build();

        // logged out: no token sent, a 403 body is handed back as it is
        net.next("{\"code\":\"403\"}");
        // With no tokens stored, the call is sent without Authorization, and the 403 body comes
        // back unchanged, with no retry.
        assertEquals("{\"code\":\"403\"}", client.newCall(request).execute().body().string());
        assertEquals(1, net.seen.size());
        assertNull(net.seen.get(0).header("Authorization"));

        // Storing both tokens makes the interceptor treat the call as logged in and send them as
        // Bearer headers.
        SPUserUtils sp = new SPUserUtils(RuntimeEnvironment.getApplication());
        sp.putString(SPUserUtils.KEY_USER_TOKEN, "at-old");
        sp.putString(SPUserUtils.KEY_USER_TOKEN_REFRESH, "xt-rules");
        net.seen.clear();
        // A numeric 403 counts as well as the string "403". Two bodies are queued: the expired
        // answer and the retry's answer.
        net.next("{\"code\":403,\"message\":\"token expired\"}");
        net.next("{\"return_code\":200}");
        assertEquals("{\"return_code\":200}", client.newCall(request).execute().body().string());
        // Trace: request one goes out with at-old and xt-rules and gets 403, the refresh call (not
        // recorded here) stores a new token, and request two carries it. seen therefore has two
        // entries.
        assertEquals(2, net.seen.size());
        assertEquals("Bearer at-old", net.seen.get(0).header("Authorization"));
        assertEquals("Bearer xt-rules", net.seen.get(0).header("x-refreshtoken"));
        String fresh = AccountManager.getAccessToken();
        assertTrue(Server.state().tokens.containsKey(fresh));
        assertEquals("Bearer " + fresh, net.seen.get(1).header("Authorization"));

        // the refresh fails (xt unknown): one retry with the old token, its answer returned unchecked
        sp.putString(SPUserUtils.KEY_USER_TOKEN_REFRESH, "xt-gone");
        net.seen.clear();
        net.next("{\"code\":\"403\"}");
        net.next("{\"code\":\"403\"}");
        assertEquals("{\"code\":\"403\"}", client.newCall(request).execute().body().string());
        assertEquals(2, net.seen.size());
        assertEquals("Bearer " + fresh, net.seen.get(1).header("Authorization"));
        assertEquals(fresh, AccountManager.getAccessToken());

        // arrays, other codes and non-JSON bodies are not expiry; a new_access_token header is kept
        net.seen.clear();
        // Three calls record only three requests, so an array body, code 1007 and a bare 403 each
        // cause no retry.
        net.next("[{\"code\":\"403\"}]");
        net.next("{\"code\":\"1007\"}");
        net.next("403");
        client.newCall(request).execute().close();
        client.newCall(request).execute().close();
        client.newCall(request).execute().close();
        assertEquals(3, net.seen.size());
        // A new_access_token header on an ordinary reply replaces the stored access token.
        net.nextHeader = "at-pushed";
        net.next("{}");
        client.newCall(request).execute().close();
        assertEquals("at-pushed", AccountManager.getAccessToken());
    }

    /** ErrorCodeUtils: 1007 logs out to the login screen, 41201 asks to fix the clock, other codes toast. */
    @Test
    public void errorCodeRouting() {
        AccountJobsTest.reset();
        // Logging in first lets the 1007 case show that it logs out.
        AppRun.login(0, "2024001", "Passw0rd!");
        // 41201 from the server (sign/time rejected): a dialog that cannot be cancelled, to the date settings
        synchronized (Server.state()) {
            Server.state().clockReject = true;
        }
        Activity account = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SettingAccountActivity.class));
        Dialog clock = ShadowDialog.getLatestDialog();
        assertTrue(clock instanceof CustomOKDialog);
        assertTrue(clock.isShowing());
        // The clock dialog cannot be cancelled; its button opens the date settings and leaves the
        // user logged in.
        assertFalse(shadowOf(clock).isCancelable());
        Button confirm = clock.findViewById(R.id.layout_dialog_confirm_confirm);
        assertEquals("设置手机时间", confirm.getText().toString());
        confirm.performClick();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(account).getNextStartedActivity().getAction());
        assertTrue(AccountManager.isLogin());
        synchronized (Server.state()) {
            Server.state().clockReject = false;
        }

        // 403 and other codes only toast the message; empty and long messages get fixed texts
        ErrorCodeUtils.failedSkip(account, 403, "token expired");
        assertEquals("token expired", ShadowToast.getTextOfLatestToast());
        // An empty message gets the fixed "JSON ERROR" text. The 31-char message and the
        // non-numeric code "x1007" both get the fixed retry text instead of their own message.
        ErrorCodeUtils.failedSkip(account, "40002", "");
        assertEquals("JSON ERROR", ShadowToast.getTextOfLatestToast());
        ErrorCodeUtils.failedSkip(account, 500, "0123456789012345678901234567890");
        assertEquals("接口请求异常请重试", ShadowToast.getTextOfLatestToast());
        ErrorCodeUtils.failedSkip(account, "x1007", "not a number");
        assertEquals("接口请求异常请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountManager.isLogin());
        assertNull(shadowOf(account).getNextStartedActivity());

        // 1007: logged out, the login screen brought to the front
        ErrorCodeUtils.failedSkip(account, "1007", "login expired");
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags must equal REORDER_TO_FRONT exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags());
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.isLogin());
        assertTrue(ErrorCodeUtils.isTokenFailed("1007") && ErrorCodeUtils.isTokenFailed(403));
        assertFalse(ErrorCodeUtils.isTokenFailed("41201"));

        // a later sign failure, the first page closed, gets a new prompt
        AppRun.close(account);
        AppRun.login(0, "2024001", "Passw0rd!");
        synchronized (Server.state()) {
            Server.state().clockReject = true;
        }
        AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SettingAccountActivity.class));
        Dialog clockAgain = ShadowDialog.getLatestDialog();
        synchronized (Server.state()) {
            Server.state().clockReject = false;
        }
        assertTrue(clockAgain.isShowing());
        assertNotSame(clock, clockAgain);
    }

    // ---- helpers ----

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The network's stand-in for the interceptor test: answers the queued bodies in turn and records the requests. */
    private static final class Scripted implements Interceptor {
        /**
         * Requests in the order the interceptor sent them, including retries.
         */
        final List<Request> seen = new ArrayList<>();
        /**
         * Bodies answered first in, first out; remove(0) throws when a call arrives with none
         * queued, so an unexpected extra request fails the test.
         */
        final List<String> bodies = new ArrayList<>();
        /**
         * When set, added to the next reply only and then cleared.
         */
        String nextHeader;

        void next(String body) {
            bodies.add(body);
        }

        @Override
        public Response intercept(Chain chain) {
            seen.add(chain.request());
            Response.Builder b = new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), bodies.remove(0)));
            if (nextHeader != null) {
                b.header("new_access_token", nextHeader);
                nextHeader = null;
            }
            return b.build();
        }
    }
}
