/*
 * Backend replacement for the app's cloud backend: the in-memory state. The seed part is read with
 * Gson from stubs/server/seed.json (field names = JSON keys); the transient part (tokens, codes,
 * captchas, progress, uploads) is built while the server runs. Tests read and change it through
 * Server.state().
 */
package backend;

import com.google.gson.JsonObject;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class State {

    /** Access tokens live this long (seconds), refresh tokens (xt) that long. */
    public static final int ACCESS_TTL = 7200, XT_TTL = 31104000;

    // ---- seeded ----
    public List<Platform> platforms = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Term> terms = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Course> courses = new ArrayList<>();
    public List<Enrolment> enrolments = new ArrayList<>();
    public List<Question> questions = new ArrayList<>();
    public List<Reply> replies = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Notification> notifications = new ArrayList<>();
    /** user id -> switch_type -> is_open; users not listed get push_default. */
    public Map<String, Map<String, Boolean>> push_settings = new HashMap<>();
    public Map<String, Boolean> push_default = new LinkedHashMap<>();
    public AppVersion app_version = new AppVersion();
    /** score template of courses that have none of their own */
    public JsonObject score_default;

    // ---- built at run time ----
    public transient Map<String, Token> tokens = new HashMap<>();
    /** refresh token (the login's xt) -> user id */
    public transient Map<String, Integer> refreshTokens = new HashMap<>();
    /** captcha_key -> answer */
    public transient Map<String, String> captchas = new HashMap<>();
    public transient String lastCaptchaKey;
    /** phone, e-mail or "reset:<reset_id>" -> verification code */
    public transient Map<String, String> codes = new HashMap<>();
    public transient Map<String, Integer> codeSends = new HashMap<>();
    public transient String lastCode;
    /** reset_id -> user id (forgot-password flow) */
    public transient Map<String, Integer> resets = new HashMap<>();
    /** "user/item" -> progress */
    public transient Map<String, Progress> progress = new HashMap<>();
    /** "user/course/class/type" -> item id */
    public transient Map<String, String> studyRecords = new HashMap<>();
    /** "user/item" of type-4 items reported as studied */
    public transient Set<String> watched = new HashSet<>();
    public transient List<Map<String, String>> heartbeats = new ArrayList<>();
    public transient Map<String, byte[]> ossObjects = new HashMap<>();
    public transient Map<Integer, Set<String>> devices = new HashMap<>();
    public transient List<String> deviceUploads = new ArrayList<>();
    public transient int logUploads, analyticTracks;
    /** When true every API call answers 41201 (the server rejected the device clock). */
    public transient boolean clockReject;
    /** Video files asked for (media/video), in order: "<file> <Range header>" ("" when none). */
    public transient List<String> videoRequests = new ArrayList<>();
    /** holdVideo: video answers go out this far and wait there; -1 when not held. */
    transient int videoHoldAt = -1;
    public transient long startedAt;
    transient String domain, httpUrl;
    private transient Map<String, Item> itemIndex = new HashMap<>();
    private transient Map<String, Course> itemCourse = new HashMap<>();
    private transient int seq = 1000;
    private transient SecureRandom random = new SecureRandom();

    static State load(Path seed, String httpUrl, String domain) throws Exception {
        State st;
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            st = Server.GSON.fromJson(in, State.class);
        }
        st.init(httpUrl, domain);
        return st;
    }

    /** Fills the run-time parts (Gson leaves transient fields null) and turns seed offsets into times. */
    private void init(String httpUrl, String domain) {
        this.httpUrl = httpUrl;
        this.domain = domain;
        tokens = new HashMap<>(); refreshTokens = new HashMap<>(); captchas = new HashMap<>();
        codes = new HashMap<>(); codeSends = new HashMap<>(); resets = new HashMap<>();
        progress = new HashMap<>(); studyRecords = new HashMap<>(); watched = new HashSet<>();
        heartbeats = new ArrayList<>(); ossObjects = new HashMap<>(); devices = new HashMap<>();
        deviceUploads = new ArrayList<>(); itemIndex = new HashMap<>(); itemCourse = new HashMap<>();
        videoRequests = new ArrayList<>(); videoHoldAt = -1;
        random = new SecureRandom();
        seq = 1000;
        startedAt = now();
        for (Platform p : platforms) p.domain = domain;
        for (Course c : courses) {
            for (Clazz k : c.classes) {
                k.start = startedAt + k.start_days * 86400000L;
                k.end = startedAt + k.end_days * 86400000L;
            }
            for (Unit ch : c.structure) {
                for (Unit s : ch.children) {
                    for (Item i : s.items) {
                        itemIndex.put(i.item_id, i);
                        itemCourse.put(i.item_id, c);
                    }
                }
            }
        }
        for (Question q : questions) q.created = q.updated = startedAt - (long) (q.ago_h * 3600000L);
        for (Reply r : replies) {
            r.created = startedAt - (long) (r.ago_h * 3600000L);
            Question q = question(r.question_id);
            if (q != null && r.created > q.updated) q.updated = r.created;
        }
        for (Comment m : comments) m.created = startedAt - (long) (m.ago_h * 3600000L);
        for (Notification n : notifications) n.created = startedAt - (long) (n.ago_h * 3600000L);
    }

    // ---- hooks for tests ----

    /** Makes every access token issued so far expired; their refresh tokens keep working. */
    public synchronized void expireAccessTokens() {
        for (Token t : tokens.values()) t.expiresAt = 0;
    }

    /** Ends the user's sessions: access and refresh tokens both stop working (the app must log in). */
    public synchronized void endSessions(int userId) {
        tokens.values().removeIf(t -> t.userId == userId);
        refreshTokens.values().removeIf(u -> u == userId);
    }

    /** The answer of the captcha handed out last (null before any). */
    public synchronized String lastCaptchaAnswer() {
        return lastCaptchaKey == null ? null : captchas.get(lastCaptchaKey);
    }

    /** Sets the version record the app's upgrade check reads. */
    public synchronized void setAppVersion(int versionCode, String versionName, boolean forceUpgrade) {
        app_version.versionCode = versionCode;
        app_version.versionName = versionName;
        app_version.forceUpgrade = forceUpgrade;
    }

    /**
     * From now on video answers (and those held now) go out as far as their first {@code bytes}
     * bytes and wait there until the hold moves on or releaseVideo (60 s at most); released short of
     * their length, the connection breaks off. So a download can show progress, and be paused,
     * stopped or deleted while it runs.
     */
    public synchronized void holdVideo(int bytes) {
        videoHoldAt = bytes;
        notifyAll();
    }

    /** Breaks the held video answers off; later ones go whole. */
    public synchronized void releaseVideo() {
        videoHoldAt = -1;
        notifyAll();
    }

    /**
     * For a held answer that has sent {@code sent} bytes: waits until the hold lets it go further
     * or is released; the bytes it may have sent now, or -1 once released or past the deadline.
     */
    synchronized int videoHold(int sent, long deadline) throws InterruptedException {
        while (videoHoldAt >= 0 && videoHoldAt <= sent) {
            long left = deadline - now();
            if (left <= 0) return -1;
            wait(left);
        }
        return videoHoldAt;
    }

    // ---- lookups ----

    static long now() {
        // java.time's clock, not System.currentTimeMillis(): inside a Robolectric sandbox the latter
        // is redirected to the fake Android clock.
        return java.time.Clock.systemUTC().millis();
    }

    String newId(String prefix) {
        return prefix + (++seq);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String randomToken(String prefix) {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return prefix + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    Platform platform(String id) {
        for (Platform p : platforms) if (p.id.equals(id)) return p;
        return null;
    }

    User user(int id) {
        for (User u : users) if (u.user_id == id) return u;
        return null;
    }

    Course course(String id) {
        for (Course c : courses) if (c.course_id.equals(id)) return c;
        return null;
    }

    Clazz clazz(String classId) {
        for (Course c : courses) for (Clazz k : c.classes) if (k.class_id.equals(classId)) return k;
        return null;
    }

    Enrolment enrolment(int userId, String courseId) {
        for (Enrolment e : enrolments) if (e.user_id == userId && e.course_id.equals(courseId)) return e;
        return null;
    }

    Item item(String id) {
        return itemIndex.get(id);
    }

    Course courseOfItem(String id) {
        return itemCourse.get(id);
    }

    Question question(String id) {
        for (Question q : questions) if (q.id.equals(id)) return q;
        return null;
    }

    Reply reply(String id) {
        for (Reply r : replies) if (r.id.equals(id)) return r;
        return null;
    }

    Comment comment(String id) {
        for (Comment m : comments) if (m.id.equals(id)) return m;
        return null;
    }

    Map<String, Boolean> pushSettings(int userId) {
        return push_settings.computeIfAbsent(String.valueOf(userId), k -> new LinkedHashMap<>(push_default));
    }

    /** Seed paths such as /media/img/x.png become absolute URLs on this server. */
    String abs(String path) {
        if (path == null || path.isEmpty()) return "";
        return path.startsWith("/") ? httpUrl + path : path;
    }

    Token issueToken(int userId, String xt) {
        Token t = new Token();
        t.value = randomToken("at-");
        t.userId = userId;
        t.xt = xt;
        t.expiresAt = now() + ACCESS_TTL * 1000L;
        tokens.put(t.value, t);
        return t;
    }

    Progress progress(int userId, String itemId) {
        return progress.get(userId + "/" + itemId);
    }

    // ---- formats ----

    static String fmt(String pattern, long ms, boolean utc) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(utc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        return f.format(new Date(ms));
    }

    /** "yyyy-MM-dd HH:mm" for list rows */
    static String shown(long ms) { return fmt("yyyy-MM-dd HH:mm", ms, false); }

    /** "yyyy-MM-dd HH:mm:ss" */
    static String local(long ms) { return fmt("yyyy-MM-dd HH:mm:ss", ms, false); }

    /** "yyyy-MM-dd'T'HH:mm:ss'Z'" */
    static String iso(long ms) { return fmt("yyyy-MM-dd'T'HH:mm:ss'Z'", ms, true); }

    /** "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'" (six fractional digits) */
    static String isoMicros(long ms) { return fmt("yyyy-MM-dd'T'HH:mm:ss.SSS'000Z'", ms, true); }

    // ---- state classes ----

    public static class Platform {
        public String id, name, domain_prefix, owner, mode = "0";
        public transient String domain;
        /** {id, content} shown once on the login screen; null = none */
        public Notice notice;
        public About about = new About();
    }

    public static class Notice {
        public int id;
        public String content;
    }

    public static class About {
        public String qq = "", phone = "", email = "", address = "", about = "";
        public List<Map<String, String>> customer_service = new ArrayList<>();
    }

    public static class User {
        public int user_id, identity = 1, class_id, school_dept_id, specialty_id, number_role = 1, user_owner;
        public String platform_id, number, phone = "", email = "", password, real_name = "", nickname = "",
                avatar = "", has_init_pwd = "0", class_name = "", org_name = "", school_dept_name = "",
                specialty_name = "", enrol_year = "", position = "", created = "";
    }

    public static class Term {
        public int id;
        public String name;
        public boolean started, ended;
    }

    public static class Category {
        public String id, name, plat_id = "";
        public int order;
    }

    public static class Course {
        public String course_id, name, plat_id, term_id, category_id = "", org_names = "", thumbnail = "",
                version_id = "", course_type = "0", parent_id = "", about = "", subtitle = "",
                course_code = "", source_name = "";
        public boolean video_download = true;
        public int student_num, creator;
        public List<Clazz> classes = new ArrayList<>();
        public List<Unit> structure = new ArrayList<>();
        /** score template without the video part, which comes from the progress */
        public JsonObject score;
    }

    public static class Clazz {
        public String class_id, name, teachers = "", length = "";
        public int start_days, end_days, enrollment_type;
        public boolean drop, video_drag = true;
        public transient long start, end;

        String status(long now) {
            return now < start ? "pre" : now > end ? "post" : "ing";
        }
    }

    /** A chapter (children) or a sequential (items). */
    public static class Unit {
        public String unit_id, unit_name, unit_type = "0", paper_id = "";
        public boolean visible = true, has_subjective;
        /** days from server start; null = no limit ("0") */
        public Integer open_days, end_days, publish_days;
        public int current_submit, max_submits = 3;
        public double grade;
        public List<Unit> children = new ArrayList<>();
        public List<Item> items = new ArrayList<>();
    }

    public static class Item {
        public String item_id, name, type = "0";
        public int duration = 300;
        public List<String> subtitles = new ArrayList<>();
        public String mooc_book_languages;
    }

    public static class Enrolment {
        public int user_id;
        public String course_id, class_id, score = "0.0";
    }

    public static class Question {
        public String id, course_id, class_id = "", term_id = "", platform_id = "", chapter_id = "",
                section_id = "", item_id = "", item_name = "", version_id = "", title = "", content = "";
        public int f_type = 1, p_type = 1, ask_type, question_from, user_id, read_num, is_top, is_essence;
        public List<String> image_list = new ArrayList<>();
        public List<Map<String, String>> file_list = new ArrayList<>();
        /** announcements: the classes it is for (empty = all); reply_closed answers 30004 to replies */
        public List<String> class_ids = new ArrayList<>();
        public boolean reply_closed;
        public double ago_h;
        public Set<Integer> praised = new HashSet<>(), followers = new HashSet<>();
        public transient long created, updated;
    }

    public static class Reply {
        public String id, question_id, content = "", target_class_id = "";
        public int user_id, is_top, is_essence;
        public List<String> image_list = new ArrayList<>();
        public double ago_h;
        public Set<Integer> praised = new HashSet<>();
        public transient long created;
    }

    public static class Comment {
        public String id, reply_id, content = "", to_rreply_id = "";
        public int user_id;
        public double ago_h;
        public transient long created;
    }

    public static class Notification {
        public String id, notification_type = "course", msg_type = "2", course_id = "", class_id = "",
                question_id = "", content = "";
        public int user_id;
        public boolean is_read, is_self;
        public double ago_h;
        public transient long created;
    }

    public static class AppVersion {
        public int versionCode = 142;
        public String versionName = "V1.4.2", description = "";
        public boolean forceUpgrade;
    }

    public static class Token {
        public String value, xt;
        public int userId;
        public long expiresAt;
    }

    public static class Progress {
        public float last_point, video_length;
        /** seconds of the video played at least once */
        public boolean[] seen = new boolean[0];

        public float rate() {
            if (video_length <= 0) return 0;
            int n = 0;
            for (boolean b : seen) if (b) n++;
            return Math.min(1f, n / video_length);
        }
    }
}
