/*
 * Backend replacement for the app's cloud backend: push settings and notifications, the heartbeat,
 * analytics, OSS credentials and the OSS bucket itself (PUT / GET of objects), the files the app
 * fetches outside Retrofit (videos with Range, subtitles, images, the upgrade APK), the H5 pages of
 * the platform domain, and log.engine's device / log upload.
 */
package backend;

import static backend.Server.Auth.NONE;
import static backend.Server.Auth.OPT;
import static backend.Server.Auth.USER;
import static backend.Server.err;
import static backend.Server.m;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

final class Misc {

    private Misc() {
    }

    /** OssConfig.bucketName: the bucket is the first path segment (IP endpoint) or the host prefix. */
    static final String BUCKET = "cloud-forum";
    /** OssConfig.uploadDir: every key the app uploads starts with it. */
    static final String UPLOAD_DIR = "newcloud_mobile_forum";

    static void register(Server s) {
        // push settings and devices
        s.route("GET", "push/setting", USER, r -> {
            List<Object> out = new ArrayList<>();
            r.st.pushSettings(r.user.user_id).forEach((k, v) -> out.add(m("switch_type", k, "is_open", v)));
            return m("code", 0, "message", "", "data", out);
        });
        s.route("PUT", "push/setting", USER, r -> {
            if (r.b("switch_type").isEmpty()) return m("code", 40004, "message", "switch_type required");
            r.st.pushSettings(r.user.user_id).put(r.b("switch_type"), Boolean.parseBoolean(r.b("is_open")));
            return m("code", 0, "message", "ok");
        });
        s.route("POST", "device", USER, r -> {
            r.st.devices.computeIfAbsent(r.user.user_id, k -> new HashSet<>()).add(r.b("cid"));
            return m("code", 0, "message", "ok");
        });
        s.route("PUT", "device/unbind", OPT, r -> {
            if (r.user != null) r.st.devices.getOrDefault(r.user.user_id, new HashSet<>()).remove(r.b("cid"));
            return m("code", 0, "message", "ok");
        });

        // notifications: the "course" list holds course, score and announcement notices, "forum" the rest
        s.route("GET", "notification/notification", USER, r -> {
            String type = r.q("notification_type");
            List<State.Notification> found = new ArrayList<>();
            for (State.Notification n : r.st.notifications) {
                if (n.user_id == r.user.user_id && (type.isEmpty() || type.equals(n.notification_type))) found.add(n);
            }
            found.sort(Comparator.comparingLong(n -> -n.created));
            List<Object> rows = new ArrayList<>();
            for (State.Notification n : Server.page(found, r.page("offset", 0), Math.max(1, r.page("limit", 10)))) {
                State.Course c = r.st.course(n.course_id);
                rows.add(m("id", n.id, "content", n.content, "created", State.isoMicros(n.created), "is_read", n.is_read,
                        "msg_type", n.msg_type, "course_id", n.course_id, "course_name", c == null ? "" : c.name,
                        "course_img", c == null ? "" : r.st.abs(c.thumbnail), "class_id", n.class_id,
                        "question_id", n.question_id, "is_self", n.is_self));
            }
            return m("code", 0, "message", "", "data", m("count", found.size(), "results", rows));
        });
        s.route("PUT", "notification/notification", USER, r -> {
            String type = r.b("notification_type"), course = r.b("course_id");
            for (State.Notification n : r.st.notifications) {
                if (n.user_id == r.user.user_id && (course.isEmpty() || course.equals(n.course_id))
                        && readKind(n.msg_type).equals(type)) n.is_read = true;
            }
            return m("code", 0, "message", "ok");
        });
        s.route("GET", "notification/notification/unread-summary", USER, r -> {
            int course = 0, forum = 0;
            for (State.Notification n : r.st.notifications) {
                if (n.user_id != r.user.user_id || n.is_read) continue;
                if ("forum".equals(n.notification_type)) forum++;
                else course++;
            }
            return m("code", 0, "message", "", "data", m("course", course, "forum", forum, "total", course + forum));
        });

        // heartbeat (platform domain) and analytics
        s.route("GET", "heartbeat", USER, r -> {
            r.st.heartbeats.add(new java.util.LinkedHashMap<>(r.q));
            String item = r.q("v").isEmpty() ? r.q("cc") : r.q("v");
            if (r.st.item(item) != null) beat(r.st, r.user.user_id, item, r);
            return m("return_code", 200);
        });
        s.route("POST", "analytic_track", OPT, r -> {
            r.st.analyticTracks++;
            return m("code", 0, "message", "ok");
        });

        // OSS credentials (the same answer serves the STS bean and the signature bean)
        Server.Handler oss = r -> {
            String exp = State.iso(State.now() + 3600000L);
            return m("RequestId", r.st.randomToken("req-"),
                    "AssumedRoleUser", m("Arn", "acs:ram::1:role/forum-upload/app", "AssumedRoleId", "1:app"),
                    "Credentials", m("AccessKeyId", r.st.randomToken("STS."), "AccessKeySecret", r.st.randomToken(""),
                            "SecurityToken", r.st.randomToken("st-"), "Expiration", exp),
                    "accessid", "STS.app", "host", r.st.httpUrl + "/" + BUCKET, "dir", UPLOAD_DIR + "/", "expire", exp);
        };
        s.route("GET", "oss-token", USER, oss);
        s.route("GET", "TokenServlet", USER, oss);

        // files
        s.route("GET", "media/video/{file}", NONE, r -> {
            r.st.videoRequests.add(r.p("file") + " " + r.header("Range"));
            Server.Resp resp = Media.range(r, Media.video(r.p("file")), "video/mp4");
            if (r.st.videoHoldAt >= 0 && resp.status / 100 == 2) resp.held = r.st;
            return resp;
        });
        s.route("GET", "media/sub/{file}", NONE, r -> {
            String f = r.p("file").replace(".srt", "");
            int us = f.lastIndexOf('_');
            State.Item i = us < 0 ? null : r.st.item(f.substring(0, us));
            if (i == null || !i.subtitles.contains(f.substring(us + 1))) return err(404, 40404, "not found");
            return new Server.Resp(200, "application/x-subrip; charset=utf-8", Media.srt(i.name, f.substring(us + 1)));
        });
        s.route("GET", "media/img/{file}", NONE, r -> new Server.Resp(200, "image/png", Media.image(r.p("file"))));
        s.route("GET", "media/app/{file}", NONE, r -> {
            String v = r.st.app_version.versionName;
            if (!r.p("file").equals("cloud-" + v + ".apk")) return err(404, 40404, "not found");
            return Media.range(r, Media.apk(v), "application/vnd.android.package-archive");
        });
        s.route("GET", "media/file/{file}", NONE, r ->
                new Server.Resp(200, "text/plain; charset=utf-8", ("Attachment " + r.p("file") + "\n").getBytes(StandardCharsets.UTF_8)));

        // H5 pages of the platform domain
        s.route("GET", "apphomework", NONE, r -> page("Homework " + r.q("homework_id"),
                "<p>Course " + esc(r.q("course_id")) + ", class " + esc(r.q("class_id")) + ".</p>"
                        + "<p><a id='submit' href='submit://doAction?success=true'>Submit</a></p>"));
        s.route("GET", "appanalysis", NONE, r -> page("Homework analysis " + r.q("homework_id"),
                "<p>Paper " + esc(r.q("paper_id")) + ".</p>"));
        s.route("GET", "h5/exam", NONE, r -> page("Exam " + r.q("exam_id"),
                "<p>Course " + esc(r.q("product_id")) + ", class " + esc(r.q("class_id")) + ".</p>"
                        + "<p><a id='score' href='enterScorePage://doAction?success=true'>Submit and see the score</a></p>"));
        s.route("GET", "h5/graphic", NONE, r -> {
            State.Item i = r.st.item(r.q("html_id"));
            return page(i == null ? "Courseware" : i.name, "<p>Courseware " + esc(r.q("html_id")) + ".</p>");
        });
        s.route("GET", "h5/moocbook", NONE, r -> {
            State.Item i = r.st.item(r.q("video_id"));
            return page("Mooc book " + (i == null ? "" : i.name), "<p>Language " + esc(r.q("lang")) + ".</p>");
        });
        s.route("GET", "forum/q/{file}", NONE, r -> {
            State.Question q = r.st.question(r.p("file").replace(".html", ""));
            if (q == null) return page("Deleted", "<p>This question was deleted.</p>");
            StringBuilder sb = new StringBuilder("<div id='content'>" + esc(q.content) + "</div>");
            // a tapped picture opens the app's image browser through its "mobile" bridge
            String images = esc(Server.GSON.toJson(m("imagesUrl", q.image_list)));
            for (int i = 0; i < q.image_list.size(); i++) {
                sb.append("<img src='").append(esc(q.image_list.get(i))).append("' onclick='mobile.openImageBrowse(JSON.stringify(")
                        .append(images).append("), ").append(i).append(")'/>");
            }
            return page(q.title, sb.toString());
        });

        // log.engine (Config.BASE_URL_API): device info, zipped logs, upload strategy;
        // legacy video-by-ccid lookup of com.peldavan.net
        s.route("POST", "api/v2/device", NONE, r -> {
            r.st.deviceUploads.add(r.b("data"));
            return m("success", true);
        });
        s.route("POST", "api/v2/logs", NONE, r -> {
            if (r.body.length == 0) return Server.json(400, m("success", false, "msg", "empty upload"));
            r.st.logUploads++;
            return m("success", true);
        });
        s.route("GET", "api/v2/strategy", NONE, r ->
                m("onLaunch", false, "openWifi", false, "size", 0, "interval", "180", "skipPages", new ArrayList<>()));
        s.route("GET", "api/v2/video/{ccid}/{format}", NONE, r -> {
            State.Item i = r.st.item(r.p("ccid"));
            if (i == null) return Server.json(404, m("status", 404, "msg", "video not found"));
            List<Object> src = new ArrayList<>();
            src.add(r.st.httpUrl + "/media/video/" + i.item_id + ("20".equals(r.p("format")) ? "_hd.mp4" : "_sd.mp4"));
            return m("sources", src);
        });
    }

    /** Which read-marking type a notification belongs to. */
    private static String readKind(String msgType) {
        switch (msgType) {
            case "3": return "proclamation";
            case "4": return "forum";
            case "7":
            case "8": return "score";
            default: return "course";
        }
    }

    /** A heartbeat marks the seconds just played (i seconds before cp at speed sp) and moves the resume point. */
    private static void beat(State st, int userId, String itemId, Server.Req r) {
        double cp = dbl(r.q("cp")), d = dbl(r.q("d")), interval = r.q("i").isEmpty() ? 5 : dbl(r.q("i"));
        double speed = r.q("sp").isEmpty() ? 1 : dbl(r.q("sp"));
        State.Item item = st.item(itemId);
        if (d <= 0) d = item.duration;
        State.Progress p = st.progress.computeIfAbsent(userId + "/" + itemId, k -> new State.Progress());
        p.video_length = (float) d;
        p.last_point = (float) Math.min(cp, d);
        if (p.seen.length != (int) Math.ceil(d)) p.seen = java.util.Arrays.copyOf(p.seen, (int) Math.ceil(d));
        if ("heartbeat".equals(r.q("et"))) {
            int from = (int) Math.max(0, cp - interval * speed), to = (int) Math.min(p.seen.length, Math.ceil(cp));
            for (int s = from; s < to; s++) p.seen[s] = true;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Image URLs the app builds for the bucket (https://cloud-forum.<endpoint>/<key>) point at this server.
     * The endpoint may carry its own scheme (an IP endpoint is http://127.0.0.1:<port>).
     */
    static String ossUrl(State st, String url) {
        String prefix = "https://" + BUCKET + ".";
        if (!url.startsWith(prefix)) return url;
        String rest = url.substring(prefix.length()).replaceFirst("^https?://", "");
        int slash = rest.indexOf('/');
        return slash < 0 ? url : "https://" + st.domain + rest.substring(slash);
    }

    /**
     * No route matched: the OSS bucket, else 404. PUT stores an object (path style
     * /cloud-forum/<key>, or /<key> under the upload folder); GET serves it back.
     */
    static Object fallback(Server.Req r) {
        String key = String.join("/", r.segs);
        boolean bucket = key.startsWith(BUCKET + "/");
        if (bucket) key = key.substring(BUCKET.length() + 1);
        if ("PUT".equals(r.method) && !key.isEmpty() && (bucket || key.startsWith(UPLOAD_DIR + "/"))) {
            r.st.ossObjects.put(key, r.body);
            return new Server.Resp(200, "application/xml", new byte[0])
                    .header("ETag", "\"" + Media.md5(r.body).toUpperCase() + "\"")
                    .header("x-oss-request-id", r.st.randomToken("oss-"))
                    .header("x-oss-hash-crc64ecma", Long.toUnsignedString(Media.crc64(r.body)));
        }
        byte[] obj = r.st.ossObjects.get(key);
        if ("GET".equals(r.method) && obj != null) return new Server.Resp(200, Media.imageType(obj), obj);
        return err(404, 40404, "not found");
    }

    private static Server.Resp page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new Server.Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
