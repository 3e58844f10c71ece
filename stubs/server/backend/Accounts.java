/*
 * Backend replacement for the app's cloud backend: account and portal routes (platform list,
 * captcha, logins, token refresh, security state, user detail, codes, activation, passwords,
 * forgotten password, bound phone/e-mail, platform notice, customer service, terms, app version).
 */
package backend;

import static backend.Server.Auth.NONE;
import static backend.Server.Auth.OPT;
import static backend.Server.Auth.USER;
import static backend.Server.httpResult;
import static backend.Server.err;
import static backend.Server.m;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class Accounts {

    private Accounts() {
    }

    /**
     * Adds each route to the server as a method, path and auth mode paired with a handler that
     * returns the response body. Routes marked USER read r.user, which only those handlers use.
     * Bodies are wrapped in different ways: some go through httpResult, others return a bare map
     * or their own envelope. The wrapping per route must stay as it is.
     */
    static void register(Server s) {
        s.route("GET", "xmen/api/v1/app/platform/list", NONE, r -> {
            List<Object> list = new ArrayList<>();
            // Each platform becomes a six-field map, and the list is sent in a
            // return_code/return_msg envelope rather than through httpResult.
            for (State.Platform p : r.st.platforms) {
                list.add(m("id", p.id, "name", p.name, "domain", p.domain, "domain_prefix", p.domain_prefix,
                        "owner", p.owner, "mode", p.mode));
            }
            return m("return_code", 200, "return_msg", "ok", "data", list);
        });
        s.route("GET", "xmen/api/v1/code/captcha", NONE, r -> {
            // The "ck-" key ties the image to its 4-digit answer in captchas. lastCaptchaKey keeps
            // only the newest key, so an earlier request's key is overwritten there.
            String key = r.st.randomToken("ck-");
            String answer = r.st.randomDigits(4);
            r.st.captchas.put(key, answer);
            r.st.lastCaptchaKey = key;
            return httpResult(m("img", Base64.getEncoder().encodeToString(Media.captcha(answer)), "captcha_key", key));
        });
        // Both logins share one handler: false looks the account up by phone or e-mail, true by
        // login number.
        s.route("POST", "passport/api/v1/oauth/login", NONE, r -> login(r, false));
        s.route("POST", "passport/api/v1/oauth/number/login", NONE, r -> login(r, true));
        s.route("GET", "passport/api/v1/oauth/refresh-token", NONE, r -> {
            // A leading "Bearer " is dropped in any letter case, so "bearer xt-1" and "xt-1" both
            // look up "xt-1". The refresh token is not removed, so the same one can be used again.
            String xt = r.q("refresh_token").replaceFirst("^(?i)bearer ", "");
            Integer uid = r.st.refreshTokens.get(xt);
            if (uid == null) return err(401, 1007, "login expired");
            State.Token t = r.st.issueToken(uid, xt);
            return httpResult(m("access_token", t.value, "expires_in", State.ACCESS_TTL, "user_id", uid));
        });
        s.route("GET", "passport/api/v1/oauth/verify-token", NONE, r -> {
            State.Token t = r.st.tokens.get(r.q("access_token"));
            // An unknown token and an expired one get the same answer: HTTP 401 with code 403.
            if (t == null || t.expiresAt < State.now()) return err(401, 403, "token expired");
            return httpResult(m("user_id", t.userId));
        });
        s.route("GET", "xmen/api/v1/user/account/safe/verify", USER, r ->
                httpResult(m("has_init_pwd", r.user.has_init_pwd, "phone", r.user.phone, "email", r.user.email)));
        s.route("GET", "xmen/api/v1/user/cloud/detail", USER, r -> httpResult(userDetail(r.st, r.user)));
        s.route("POST", "xmen/api/v1/code/send", USER, r -> sendCode(r, r.b("caller")));
        // checkCode consumes the code on a match. A request that then fails the name/password
        // check needs a new code. has_init_pwd "0" marks the password as set.
        s.route("PUT", "xmen/api/v1/user/account/activated", USER, r -> {
            String caller = r.b("caller");
            if (!checkCode(r.st, caller, r.b("code"))) return err(400, 40003, "wrong verification code");
            if (r.b("password").isEmpty() || r.b("real_name").isEmpty()) return err(400, 40004, "name and password required");
            r.user.password = r.b("password");
            r.user.real_name = r.b("real_name");
            bind(r.user, caller);
            r.user.has_init_pwd = "0";
            return httpResult(m());
        });
        s.route("PUT", "xmen/api/v1/user/password/strengthen", USER, r -> {
            if (r.b("password").isEmpty() || r.b("real_name").isEmpty()) return err(400, 40004, "name and password required");
            r.user.password = r.b("password");
            r.user.real_name = r.b("real_name");
            r.user.has_init_pwd = "0";
            return httpResult(m());
        });
        s.route("PUT", "xmen/api/v1/user/password/update", USER, r -> {
            // The old password must match exactly. The success body is a bare empty map, not
            // wrapped by httpResult.
            if (!r.user.password.equals(r.b("prime_password"))) return err(400, 40002, "wrong old password");
            if (r.b("password").isEmpty()) return err(400, 40004, "password required");
            r.user.password = r.b("password");
            return m();
        });
        s.route("PUT", "xmen/api/v1/user/email-phone/update", USER, r -> {
            // Both the current password and a code sent to the new phone or e-mail are required
            // before bind replaces the matching field.
            if (!r.user.password.equals(r.b("password"))) return err(400, 40002, "wrong password");
            String caller = r.b("caller");
            if (!checkCode(r.st, caller, r.b("code"))) return err(400, 40003, "wrong verification code");
            bind(r.user, caller);
            return httpResult(m());
        });
        // forgotten password: verify the account (captcha), send a code for the reset id, reset
        s.route("GET", "xmen/api/v1/user/password/reset/verify-condition", NONE, r -> {
            // The captcha is checked first and consumed even when the account lookup below fails.
            if (!checkCaptcha(r.st, r.q("captcha_key"), r.q("captcha"))) return err(400, 40001, "wrong captcha");
            // proposer_type "1" searches by login number and any other value by phone/e-mail.
            // plat_id limits the search to that platform when it is not empty.
            State.User u = find(r.st, r.q("proposer"), "1".equals(r.q("proposer_type")), r.q("plat_id"));
            if (u == null) return err(400, 40402, "account not found");
            // The "r"-prefixed reset id maps to the user id and is the only link between the
            // verify, send and reset steps.
            String resetId = r.st.randomToken("r");
            r.st.resets.put(resetId, u.user_id);
            return httpResult(m("phone", maskPhone(u.phone), "email", maskEmail(u.email), "reset_id", resetId));
        });
        s.route("POST", "xmen/api/v1/code/forget-password/send", NONE, r -> {
            if (!r.st.resets.containsKey(r.b("reset_id"))) return err(400, 40005, "verification expired");
            // Codes for a reset are keyed "reset:" plus the id. This keeps them apart from codes
            // sent to a phone or e-mail, and their send limit is counted per reset id.
            return sendCode(r, "reset:" + r.b("reset_id"));
        });
        s.route("PUT", "xmen/api/v1/user/password/reset", NONE, r -> {
            String resetId = r.b("reset_id");
            Integer uid = r.st.resets.get(resetId);
            if (uid == null) return err(400, 40005, "verification expired");
            // The reset id is removed only after a successful reset, so a wrong code can be
            // retried with the same id.
            if (!checkCode(r.st, "reset:" + resetId, r.b("code"))) return err(400, 40003, "wrong verification code");
            if (r.b("password").isEmpty()) return err(400, 40004, "password required");
            r.st.user(uid).password = r.b("password");
            r.st.resets.remove(resetId);
            return httpResult(m());
        });
        s.route("POST", "passport/api/v1/code/forget-password/send", NONE, r -> {
            // The lookup is by number across all platforms, and the code is keyed by the bound
            // e-mail address itself.
            State.User u = find(r.st, r.b("number"), true, "");
            if (u == null) return err(400, 40402, "account not found");
            if (u.email.isEmpty()) return err(400, 40006, "no e-mail bound");
            return sendCode(r, u.email);
        });
        s.route("POST", "/newcloud/api/v1/user/secure-phone/set-password", NONE, r -> {
            Integer uid = r.st.resets.get(r.b("sms_id"));
            // The sms_id must be a stored reset id whose user id, written as a decimal string,
            // equals user_id. For example, resets {"r1": 42} requires user_id "42".
            if (uid == null || !String.valueOf(uid).equals(r.b("user_id"))) return err(400, 40005, "verification expired");
            if (r.b("password").isEmpty()) return err(400, 40004, "password required");
            r.st.user(uid).password = r.b("password");
            r.st.resets.remove(r.b("sms_id"));
            return m();
        });
        s.route("POST", "/newcloud/api/v1/user/forgot-password/retrieve", NONE, r -> {
            State.User u = find(r.st, r.b("number"), true, "");
            if (u == null) return err(400, 40402, "account not found");
            return m("number", u.number, "secemail", maskEmail(u.email), "securemobile", maskPhone(u.phone));
        });

        // portal
        s.route("GET", "portal/api/v1/platform/msg/visible", NONE, r -> {
            // When no platform is found the data is null; otherwise it is that platform's notice.
            State.Platform p = platformOf(r, r.q("plat_id"));
            return httpResult(p == null ? null : p.notice);
        });
        s.route("GET", "portal/api/v1/platform/contact-customerservice", OPT, r -> {
            State.Platform p = platformOf(r, r.q("x_plat_id"));
            if (p == null) return err(404, 40404, "platform not found");
            // The platform id is stored as a string and parsed here, so a non-numeric id throws
            // NumberFormatException.
            return httpResult(m("id", Integer.parseInt(p.id), "qq", p.about.qq, "phone", p.about.phone, "email", p.about.email,
                    "address", p.about.address, "about", p.about.about, "customer_service", p.about.customer_service));
        });
        // The terms use their own code/message/results envelope, with 0 for success.
        s.route("GET", "portal/api/v1/term", OPT, r -> m("code", 0, "message", "", "results", r.st.terms));
        s.route("GET", "appversion/{platform}", NONE, r -> {
            State.AppVersion v = r.st.app_version;
            // The MD5 is computed on every request from Media.apk for the current version name. It
            // is sent under two keys, apk_md5 and apkMd5. The {platform} path segment is not read.
            String md5 = Media.md5(Media.apk(v.versionName));
            return m("versionCode", v.versionCode, "versionName", v.versionName,
                    "apkDownloadUrl", r.st.httpUrl + "/media/app/cloud-" + v.versionName + ".apk",
                    "forceUpgrade", v.forceUpgrade, "apk_md5", md5, "apkMd5", md5, "description", v.description);
        });
        s.route("GET", "ts", NONE, r -> m("data", m("ts", State.now())));
    }

    /**
     * The steps run in order: check the captcha (consumed even when the rest fails), find the
     * account, compare the password exactly, then issue a new "xt-" refresh token and an access
     * token bound to it. login_time is State.now() divided by 1000 and cast to int. plat_id parses
     * the user's platform id as an int.
     */
    private static Object login(Server.Req r, boolean byNumber) {
        State st = r.st;
        if (!checkCaptcha(st, r.b("captcha_key"), r.b("captcha"))) return err(400, 40001, "wrong captcha");
        State.User u = find(st, r.b("login"), byNumber, "");
        if (u == null) return err(400, 40402, "account not found");
        if (!u.password.equals(r.b("password"))) return err(400, 40002, "wrong password");
        String xt = st.randomToken("xt-");
        st.refreshTokens.put(xt, u.user_id);
        State.Token t = st.issueToken(u.user_id, xt);
        return httpResult(m("access_token", t.value, "xt", xt, "expires_in", State.ACCESS_TTL, "xt_expires_in", State.XT_TTL,
                "identity", u.identity, "login_time", (int) (State.now() / 1000), "plat_id", Integer.parseInt(u.platform_id)));
    }

    /**
     * Package-visible and shared with other routes. An unknown platform_id gives an empty
     * platform_name rather than failing, and the avatar path goes through st.abs.
     */
    static Map<String, Object> userDetail(State st, State.User u) {
        State.Platform p = st.platform(u.platform_id);
        return m("user_id", u.user_id, "platform_id", u.platform_id, "platform_name", p == null ? "" : p.name,
                "nickname", u.nickname, "real_name", u.real_name, "avatar_url", st.abs(u.avatar), "number", u.number,
                "phone", u.phone, "email", u.email, "class_id", u.class_id, "class_name", u.class_name,
                "org_name", u.org_name, "school_dept_id", u.school_dept_id, "school_dept_name", u.school_dept_name,
                "specialty_id", u.specialty_id, "specialty_name", u.specialty_name, "enrol_year", u.enrol_year,
                "created", u.created, "position", u.position, "number_role", u.number_role, "user_owner", u.user_owner);
    }

    /** The captcha is used up by every check, right or wrong. */
    private static boolean checkCaptcha(State st, String key, String typed) {
        // Removing before comparing makes each key single-use. The typed text is trimmed and
        // compared ignoring case, so answer "4821" accepts " 4821 ".
        String answer = st.captchas.remove(key);
        return answer != null && answer.equalsIgnoreCase(typed.trim());
    }

    private static boolean checkCode(State st, String dest, String code) {
        String want = st.codes.get(dest);
        // An empty destination never matches. The code is trimmed and removed only when it
        // matches, so a wrong guess leaves it usable.
        if (want == null || dest.isEmpty() || !want.equals(code.trim())) return false;
        st.codes.remove(dest);
        return true;
    }

    /** Sends (records) a 6-digit code for dest; the sixth send to the same place in a run hits the daily limit. */
    private static Object sendCode(Server.Req r, String dest) {
        if (dest.isEmpty()) return err(400, 40004, "phone or e-mail required");
        // The per-destination counter only grows here. On the sixth send, sends becomes 6 > 5, so
        // an error is returned and no new code is stored, while the previous code stays valid.
        int sends = r.st.codeSends.merge(dest, 1, Integer::sum);
        if (sends > 5) return err(400, 32230, "send limit reached today");
        String code = r.st.randomDigits(6);
        r.st.codes.put(dest, code);
        // lastCode always holds the most recently issued code, whichever destination it was for.
        r.st.lastCode = code;
        return httpResult(m());
    }

    private static void bind(State.User u, String caller) {
        if (caller.contains("@")) u.email = caller;
        else u.phone = caller;
    }

    /** By login id (number) or by phone / e-mail; platId narrows it when given. */
    private static State.User find(State st, String login, boolean byNumber, String platId) {
        // An empty login returns null at once, so users with empty phone, e-mail or number fields
        // are never matched by an empty value.
        if (login.isEmpty()) return null;
        for (State.User u : st.users) {
            if (!platId.isEmpty() && !platId.equals(u.platform_id)) continue;
            // The ternary binds first: by number it compares number exactly; otherwise it matches
            // phone exactly or e-mail ignoring case. The first user in list order wins.
            if (byNumber ? login.equals(u.number) : login.equals(u.phone) || login.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    /** The caller's platform: the logged-in user's, else the id given, else the first with the sent domain. */
    private static State.Platform platformOf(Server.Req r, String id) {
        // A logged-in user's own platform takes precedence over any id passed in the request.
        State.User u = r.softUser();
        if (u != null) return r.st.platform(u.platform_id);
        if (!id.isEmpty()) return r.st.platform(id);
        String domain = r.header("x-platform-domain");
        // The header must equal the platform domain exactly. With no match the first platform is
        // used, and null is returned only when there are no platforms.
        for (State.Platform p : r.st.platforms) if (p.domain.equals(domain)) return p;
        return r.st.platforms.isEmpty() ? null : r.st.platforms.get(0);
    }

    static String maskPhone(String phone) {
        // Keeps the first 3 and last 4 characters, so "13812345678" becomes "138****5678". Strings
        // shorter than 7 are returned unchanged.
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    static String maskEmail(String email) {
        int at = email.indexOf('@');
        return at < 1 ? email : email.charAt(0) + "***" + email.substring(at);
    }
}
