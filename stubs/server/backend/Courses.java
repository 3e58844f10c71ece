/*
 * Backend replacement for the app's cloud backend: course routes (my courses, drop and enrol,
 * courseware outline, seek permission, study record, course about pages, course search and
 * categories), video routes (detail, play URLs, watched progress, subtitles) and the score.
 */
package backend;

import static backend.Server.Auth.OPT;
import static backend.Server.Auth.USER;
import static backend.Server.httpResult;
import static backend.Server.err;
import static backend.Server.m;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Courses {

    private Courses() {
    }

    private static final String LMS = "courseware_lms/lms/api/v1/";
    private static final String VC = "resourse_management/video_control/";

    static void register(Server s) {
        s.route("GET", LMS + "course_manage/stu_course_list", USER, r -> {
            long now = State.now();
            String term = r.q("term_id"), status = r.q("running_status"), search = r.q("search").toLowerCase(Locale.ROOT);
            List<Object> rows = new ArrayList<>();
            for (State.Enrolment e : r.st.enrolments) {
                State.Course c = r.st.course(e.course_id);
                State.Clazz k = r.st.clazz(e.class_id);
                if (e.user_id != r.user.user_id || c == null || k == null) continue;
                if (!allTerms(term) && !term.equals(c.term_id)) continue;
                if (!status.isEmpty() && !status.equals(k.status(now))) continue;
                if (!search.isEmpty() && !c.name.toLowerCase(Locale.ROOT).contains(search)) continue;
                rows.add(m("course_id", c.course_id, "course_name", c.name, "class_id", k.class_id, "class_name", k.name,
                        "thumbnail", r.st.abs(c.thumbnail), "score", e.score, "status", k.status(now),
                        "start", State.iso(k.start), "end", State.iso(k.end),
                        "enrollment_type", String.valueOf(k.enrollment_type), "drop", k.drop));
            }
            int size = Math.max(1, r.page("page_size", 15));
            return m("code", 0, "message", "", "data",
                    m("count", rows.size(), "results", Server.page(rows, (r.page("page", 1) - 1) * size, size)));
        });
        s.route("POST", LMS + "course/{course_id}/unregister", USER, r -> {
            State.Enrolment e = r.st.enrolment(r.user.user_id, r.p("course_id"));
            if (e == null) return m("code", 40401, "message", "not enrolled");
            State.Clazz k = r.st.clazz(e.class_id);
            if (k != null && (k.enrollment_type != 0 || k.drop)) return m("code", 40301, "message", "this course cannot be dropped");
            r.st.enrolments.remove(e);
            return m("code", 0, "message", "ok");
        });
        s.route("POST", LMS + "course/{course_id}/{class_id}/register", USER, r -> {
            State.Course c = r.st.course(r.p("course_id"));
            State.Clazz k = r.st.clazz(r.p("class_id"));
            if (c == null || k == null || !c.classes.contains(k)) return err(404, 40404, "course not found");
            if (r.st.enrolment(r.user.user_id, c.course_id) != null) return m("code", 0, "message", "already enrolled");
            State.Enrolment e = new State.Enrolment();
            e.user_id = r.user.user_id;
            e.course_id = c.course_id;
            e.class_id = k.class_id;
            r.st.enrolments.add(e);
            return m("code", 0, "message", "ok");
        });
        s.route("GET", LMS + "course/{course_id}/courseware", USER, r -> {
            State.Course c = r.st.course(r.p("course_id"));
            if (c == null) return err(404, 40404, "course not found");
            State.Enrolment e = r.st.enrolment(r.user.user_id, c.course_id);
            if (e == null) return err(404, 40401, "not enrolled");
            State.Clazz k = r.st.clazz(r.q("class_id"));
            String classId = k != null && c.classes.contains(k) ? k.class_id : e.class_id;
            return m("code", 0, "message", "", "data", m("server_time", serverTime(),
                    "course", m("name", c.name, "class_id", classId, "term_id", c.term_id, "plat_id", c.plat_id,
                            "course_type", c.course_type, "parent_id", c.parent_id, "version_id", c.version_id,
                            "thumbnail", r.st.abs(c.thumbnail), "video_download", String.valueOf(c.video_download)),
                    "structure", structure(r.st, c, r.user.user_id)));
        });
        s.route("GET", LMS + "class/{class_id}/info", USER, r -> {
            State.Clazz k = r.st.clazz(r.p("class_id"));
            return m("code", 0, "message", "", "data", m("video_drag", k != null && k.video_drag));
        });
        s.route("GET", LMS + "study_record", USER, r -> {
            String type = r.q("type").isEmpty() ? "0" : r.q("type");
            String item = r.st.studyRecords.get(recordKey(r.user.user_id, r.q("course_id"), r.q("class_id"), type));
            return m("code", 0, "message", "", "data", item == null ? null : m("item_id", item, "type", type));
        });
        s.route("POST", LMS + "study_record", USER, r -> {
            String item = r.b("item_id"), type = r.b("type").isEmpty() ? "0" : r.b("type");
            if (r.st.item(item) == null) return err(404, 40404, "item not found");
            r.st.studyRecords.put(recordKey(r.user.user_id, r.b("course_id"), r.b("class_id"), type), item);
            if ("4".equals(type)) r.st.watched.add(r.user.user_id + "/" + item);
            return m("code", 0, "message", "ok");
        });
        s.route("GET", LMS + "course/{course_id}/about", OPT, r -> {
            State.Course c = r.st.course(r.p("course_id"));
            if (c == null) return err(404, 40404, "course not found");
            return httpResult(about(r, c));
        });
        s.route("GET", LMS + "course/{course_id}/about_other", OPT, r -> {
            State.Course c = r.st.course(r.p("course_id"));
            if (c == null) return err(404, 40404, "course not found");
            // teachers (TeachersBean), outline = FAQ (CourseQuestionBean), chapters = the outline
            // tree (CourseChapterBean), courses = related courses (FindCourseBean)
            List<Object> teachers = new ArrayList<>(), related = new ArrayList<>();
            for (State.Clazz k : c.classes) {
                teachers.add(m("name", k.teachers, "avatar", r.st.abs("/media/img/teacher_" + k.class_id + ".png"), "department", c.org_names));
            }
            for (State.Course o : r.st.courses) {
                if (o != c && o.plat_id.equals(c.plat_id) && o.category_id.equals(c.category_id)) related.add(findRow(r.st, o, r.softUser()));
            }
            List<Object> faq = new ArrayList<>();
            faq.add(m("question", "How is the grade made up?", "answer", "Videos, homework, the exam and the forum; see the score page."));
            faq.add(m("question", "Can I download the videos?", "answer", c.video_download ? "Yes, from the download page." : "No."));
            return httpResult(m("teachers", teachers, "outline", faq, "chapters", structure(r.st, c, 0), "courses", related));
        });
        s.route("GET", LMS + "course/{course_id}/about_term", OPT, r -> {
            State.Course c = r.st.course(r.p("course_id"));
            if (c == null) return err(404, 40404, "course not found");
            List<Object> out = new ArrayList<>();
            for (State.Term t : r.st.terms) if (String.valueOf(t.id).equals(c.term_id)) out.add(m("id", t.id, "name", t.name));
            return httpResult(out);
        });
        s.route("GET", "search/search_app", OPT, r -> {
            State.User u = r.softUser();
            String term = r.q("term_id"), plat = r.q("plat_id"), cat = r.q("category_id"), status = r.q("running_status");
            String query = r.q("query").toLowerCase(Locale.ROOT);
            List<Object> rows = new ArrayList<>();
            for (State.Course c : r.st.courses) {
                if (!allTerms(term) && !term.equals(c.term_id)) continue;
                if (!plat.isEmpty() && !plat.equals(c.plat_id)) continue;
                if (!cat.isEmpty() && !"0".equals(cat) && !cat.equals(c.category_id)) continue;
                if (!status.isEmpty() && !status.equals(timeStatus(c))) continue;
                if (!query.isEmpty() && !(c.name + " " + c.org_names).toLowerCase(Locale.ROOT).contains(query)) continue;
                rows.add(findRow(r.st, c, u));
            }
            int num = Math.max(1, r.page("num", 15));
            return m("return_code", 200, "return_msg", "ok", "code", 0, "message", "ok", "total_num", rows.size(),
                    "data", Server.page(rows, r.page("pn", 0) * num, num));
        });
        s.route("GET", "courseware_cms/api/v1/category/simple", OPT, r -> {
            List<Object> out = new ArrayList<>();
            for (State.Category c : r.st.categories) {
                if (c.plat_id.isEmpty() || r.q("plat_id").isEmpty() || c.plat_id.equals(r.q("plat_id"))) {
                    out.add(m("id", c.id, "name", c.name, "order", c.order));
                }
            }
            return httpResult(out);
        });
        s.route("GET", "assessment/score/{course_id}", USER, r -> {
            State.Course c = r.st.course(r.p("course_id"));
            if (c == null || r.st.enrolment(r.user.user_id, c.course_id) == null) return err(404, 40401, "not enrolled");
            return m("code", 0, "message", "", "data", score(r.st, c, r.user.user_id));
        });

        // video
        s.route("GET", VC + "video_detail/{item_id}", USER, r -> {
            State.Item i = r.st.item(r.p("item_id"));
            if (i == null || !"0".equals(i.type)) return err(404, 40404, "video not found");
            List<Object> subs = subtitles(r.st, i);
            return m("code", 0, "message", "", "duration", i.duration, "video_playurl", sources(r.st, i.item_id),
                    "default_subtitle", i.subtitles.isEmpty() ? "" : i.subtitles.get(0), "subtitles", subs);
        });
        // video_playurl/?id=<item> and video_playurl?id=<info.intro_video or course id> (the intro video)
        s.route("GET", VC + "video_playurl", OPT, r -> {
            String id = r.q("id");
            State.Item i = r.st.item(id);
            if (i != null && "0".equals(i.type)) return m("sources", sources(r.st, id), "code", "0", "return_code", "200", "message", "");
            String course = id.startsWith("intro_") ? id.substring("intro_".length()) : id;
            if (r.st.course(course) != null) return m("sources", sources(r.st, "intro_" + course), "code", "0", "return_code", "200", "message", "");
            return m("sources", m("quality10", new ArrayList<>(), "quality20", new ArrayList<>()),
                    "code", "40404", "return_code", "404", "message", "video not found");
        });
        s.route("GET", "video/video_point/get_video_watched_record", USER, r -> {
            List<Object> out = new ArrayList<>();
            State.Course c = r.st.course(r.q("cid"));
            if (c != null) {
                for (State.Item i : videos(c)) {
                    State.Progress p = r.st.progress(r.user.user_id, i.item_id);
                    if (p != null) out.add(m("id", i.item_id, "rate", p.rate(), "last_point", p.last_point, "video_length", p.video_length));
                }
            }
            return out;
        });
        s.route("GET", VC + "subtitle/video_subtitle", OPT, r -> {
            State.Item i = r.st.item(r.q("video_id"));
            return i == null ? new ArrayList<>() : subtitles(r.st, i);
        });
    }

    /** A course in the find / search list (FindCourseBean). */
    private static Map<String, Object> findRow(State st, State.Course c, State.User u) {
        boolean mine = u != null && st.enrolment(u.user_id, c.course_id) != null;
        return m("course_id", c.course_id, "class_id", c.classes.isEmpty() ? "" : c.classes.get(0).class_id, "name", c.name,
                "org_names", c.org_names, "thumbnail", st.abs(c.thumbnail), "student_num", c.student_num + registered(st, c),
                "time_status", timeStatus(c), "enrollment_status", mine ? "1" : "0");
    }

    private static boolean allTerms(String term) {
        return term.isEmpty() || "-100".equals(term);
    }

    private static String recordKey(int user, String course, String clazz, String type) {
        return user + "/" + course + "/" + clazz + "/" + type;
    }

    /** Seconds with a fraction, as the outline's server_time. */
    static String serverTime() {
        long ms = State.now();
        return String.format(Locale.ROOT, "%d.%03d000", ms / 1000, ms % 1000);
    }

    private static String timeStatus(State.Course c) {
        return c.classes.isEmpty() ? "ing" : c.classes.get(0).status(State.now());
    }

    private static int registered(State st, State.Course c) {
        int n = 0;
        for (State.Enrolment e : st.enrolments) if (e.course_id.equals(c.course_id)) n++;
        return n;
    }

    static List<State.Item> videos(State.Course c) {
        List<State.Item> out = new ArrayList<>();
        for (State.Unit ch : c.structure) for (State.Unit s : ch.children) for (State.Item i : s.items) if ("0".equals(i.type)) out.add(i);
        return out;
    }

    static Map<String, Object> sources(State st, String id) {
        List<Object> sd = new ArrayList<>(), hd = new ArrayList<>();
        sd.add(st.httpUrl + "/media/video/" + id + "_sd.mp4");
        hd.add(st.httpUrl + "/media/video/" + id + "_hd.mp4");
        return m("quality10", sd, "quality20", hd);
    }

    private static List<Object> subtitles(State st, State.Item i) {
        List<Object> out = new ArrayList<>();
        for (String lang : i.subtitles) {
            out.add(m("language", lang, "download_url", st.httpUrl + "/media/sub/" + i.item_id + "_" + lang + ".srt", "is_delete", false));
        }
        return out;
    }

    /**
     * Unit times: epoch seconds, "0" = no limit; for homework "yyyy-MM-dd HH:mm:ss", "" = no limit
     * (the app's homework rules read an empty time as unset).
     */
    private static String unitTime(State st, State.Unit u, Integer days) {
        if (days == null) return "1".equals(u.unit_type) ? "" : "0";
        long ms = st.startedAt + days * 86400000L;
        return "1".equals(u.unit_type) ? State.local(ms) : String.valueOf(ms / 1000);
    }

    private static List<Object> structure(State st, State.Course c, int userId) {
        List<Object> chapters = new ArrayList<>();
        for (State.Unit ch : c.structure) {
            List<Object> seqs = new ArrayList<>();
            for (State.Unit s : ch.children) {
                List<Object> items = new ArrayList<>();
                for (State.Item i : s.items) {
                    State.Progress p = st.progress(userId, i.item_id);
                    boolean watched = st.watched.contains(userId + "/" + i.item_id) || p != null && p.rate() >= 0.9f;
                    items.add(m("item_id", i.item_id, "name", i.name, "type", i.type, "watched", watched,
                            "mooc_book_languages", i.mooc_book_languages));
                }
                Map<String, Object> seq = m("unit_id", s.unit_id, "unit_name", s.unit_name, "unit_type", s.unit_type,
                        "visible", s.visible, "open_time", unitTime(st, s, s.open_days), "end_time", unitTime(st, s, s.end_days),
                        "items", items);
                if ("1".equals(s.unit_type)) {
                    seq.put("paper_id", s.paper_id);
                    seq.put("now", State.local(State.now()));
                    seq.put("publish_time", unitTime(st, s, s.publish_days));
                    seq.put("current_submit", s.current_submit);
                    seq.put("max_submits", s.max_submits);
                    seq.put("has_subjective", s.has_subjective);
                    seq.put("grade", s.grade);
                }
                seqs.add(seq);
            }
            chapters.add(m("unit_id", ch.unit_id, "unit_name", ch.unit_name, "unit_type", ch.unit_type, "visible", ch.visible,
                    "open_time", unitTime(st, ch, ch.open_days), "end_time", unitTime(st, ch, ch.end_days), "children", seqs));
        }
        return chapters;
    }

    private static Map<String, Object> about(Server.Req r, State.Course c) {
        State.User u = r.softUser();
        List<Object> classes = new ArrayList<>();
        for (State.Clazz k : c.classes) {
            classes.add(m("id", k.class_id, "name", k.name, "start", State.local(k.start), "end", State.local(k.end),
                    "enrollment_start", State.local(k.start - 30 * 86400000L), "enrollment_end", State.local(k.end),
                    "enrollment_type", k.enrollment_type, "drop", k.drop, "video_drag", k.video_drag, "grade", 60.0,
                    "effort", 3.0, "length", k.length, "teachers", k.teachers, "grade_effect", 0));
        }
        return m("course_code", c.course_code, "course_num", c.course_id, "server_time", serverTime(), "term_id", c.term_id,
                "parent_id", c.parent_id, "source_name", c.source_name, "creator", c.creator,
                "register_count", registered(r.st, c), "course_type", Integer.parseInt(c.course_type),
                "is_register", u != null && r.st.enrolment(u.user_id, c.course_id) != null,
                "info", m("name", c.name, "about", c.about, "subtitle", c.subtitle, "thumbnail", r.st.abs(c.thumbnail),
                        "intro_video", "intro_" + c.course_id,
                        "video_thumbnail", r.st.abs(c.thumbnail), "video_download", c.video_download, "visible", true,
                        "serialized", 0, "org_id", 1),
                "classes", classes);
    }

    /** The course's score template with the video part worked out from the user's progress. */
    private static JsonObject score(State st, State.Course c, int userId) {
        JsonObject tpl = c.score != null ? c.score : st.score_default;
        JsonObject d = tpl == null ? new JsonObject() : tpl.deepCopy();
        JsonObject theory = obj(d, "theory"), reality = obj(d, "reality");
        List<State.Item> vids = videos(c);
        double per = vids.isEmpty() ? 0 : num(theory, "video") / vids.size();
        double videoSum = 0;
        JsonArray list = new JsonArray();
        for (State.Item i : vids) {
            State.Progress p = st.progress(userId, i.item_id);
            double percent = p == null ? 0 : Math.round(p.rate() * 1000) / 10.0;
            double sc = percent >= 90 ? per : per * percent / 100;
            videoSum += sc;
            JsonObject v = new JsonObject();
            v.addProperty("item_id", i.item_id);
            v.addProperty("name", i.name);
            v.addProperty("percent", percent);
            v.addProperty("score", n(sc));
            v.addProperty("total", n(per));
            list.add(v);
        }
        JsonObject video = new JsonObject();
        video.add("videos", list);
        d.add("video", video);
        reality.addProperty("video", n(videoSum));
        reality.addProperty("total", n(videoSum + num(reality, "assignment") + num(reality, "exam") + num(reality, "forum")));
        return d;
    }

    private static JsonObject obj(JsonObject d, String k) {
        if (!d.has(k)) d.add(k, new JsonObject());
        return d.getAsJsonObject(k);
    }

    private static double num(JsonObject o, String k) {
        try {
            return o.has(k) ? Double.parseDouble(o.get(k).getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Score values are strings holding numbers: "5", "7.5". */
    private static String n(double v) {
        double r = Math.round(v * 10) / 10.0;
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }
}
