/*
 * Backend replacement for the app's cloud backend: forum routes (course discussion questions,
 * answers, comments, follows, praises, my questions / answers / follows, and the course
 * announcements, which are questions with f_type 2).
 */
package backend;

import static backend.Server.Auth.USER;
import static backend.Server.httpResults;
import static backend.Server.m;
import static backend.Server.sent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Forum {

    private Forum() {
    }

    private static final String F = "forum/api/forum/v1/question/";

    static void register(Server s) {
        s.route("GET", F + "search", USER, r -> {
            String query = r.q("query"), order = r.q("order");
            String fType = r.q("f_type").isEmpty() ? "1" : r.q("f_type"), pType = r.q("p_type");
            List<State.Question> found = new ArrayList<>();
            for (State.Question q : r.st.questions) {
                if (!fType.equals(String.valueOf(q.f_type))) continue;
                if (!match(r.q("course_id"), q.course_id) || !match(r.q("chapter_id"), q.chapter_id)
                        || !match(r.q("section_id"), q.section_id) || !match(r.q("item_id"), q.item_id)
                        || !match(r.q("platform_id"), q.platform_id) || !match(r.q("class_id"), q.class_id)) continue;
                if (!pType.isEmpty() && !"0".equals(pType) && !pType.equals(String.valueOf(q.p_type))) continue;
                if (!query.isEmpty() && !(q.title + " " + q.content).toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) continue;
                found.add(q);
            }
            Comparator<State.Question> byTime = Comparator.comparingLong(q -> -q.updated);
            if ("1".equals(order)) found.sort(byTime);
            else if ("2".equals(order)) found.sort(Comparator.<State.Question>comparingInt(q -> -replies(r.st, q).size()).thenComparing(byTime));
            else found.sort(Comparator.<State.Question>comparingInt(q -> -q.is_top).thenComparing(byTime));
            List<Object> rows = new ArrayList<>();
            for (State.Question q : pageOf(r, found, "limit")) rows.add(questionRow(r.st, q, r.user));
            return httpResults(found.size(), rows);
        });
        s.route("POST", F, USER, r -> {
            if (r.b("title").trim().isEmpty() || r.b("course_id").isEmpty()) return sent("30002", "title required", "");
            State.Question q = new State.Question();
            q.id = r.st.newId("q");
            q.f_type = 1;
            q.user_id = r.user.user_id;
            q.platform_id = r.user.platform_id;
            q.course_id = r.b("course_id");
            q.class_id = r.b("class_id");
            q.term_id = r.b("term_id");
            q.chapter_id = r.b("chapter_id");
            q.section_id = r.b("section_id");
            q.item_id = r.b("item_id");
            State.Item item = r.st.item(q.item_id);
            q.item_name = item == null ? "" : item.name;
            State.Course c = r.st.course(q.course_id);
            q.version_id = c == null ? "" : c.version_id;
            q.title = r.b("title").trim();
            q.content = r.b("content");
            q.p_type = intOf(r.b("p_type"), 1);
            q.ask_type = intOf(r.b("ask_type"), 0);
            q.question_from = intOf(r.b("question_from"), 0);
            JsonElement imgs = r.json().get("image_list");
            if (imgs != null && imgs.isJsonArray()) {
                for (JsonElement e : (JsonArray) imgs) q.image_list.add(Misc.ossUrl(r.st, e.getAsString()));
            }
            q.created = q.updated = State.now();
            r.st.questions.add(q);
            return sent("0", "ok", q.id);
        });
        s.route("DELETE", F, USER, r -> {
            State.Question q = r.st.question(arg(r, "question_id"));
            if (q == null) return sent("30001", "question deleted", "");
            if (q.user_id != r.user.user_id) return sent("30003", "not allowed", q.id);
            for (State.Reply rp : replies(r.st, q)) removeReply(r.st, rp);
            r.st.questions.remove(q);
            return sent("0", "ok", q.id);
        });
        // announcements of a course
        s.route("GET", F, USER, r -> {
            String fType = r.q("f_type").isEmpty() ? "2" : r.q("f_type"), cls = r.q("target_class_id");
            List<State.Question> found = new ArrayList<>();
            for (State.Question q : r.st.questions) {
                if (!fType.equals(String.valueOf(q.f_type)) || !match(r.q("course_id"), q.course_id)) continue;
                if (!cls.isEmpty() && !q.class_ids.isEmpty() && !q.class_ids.contains(cls)) continue;
                found.add(q);
            }
            found.sort(Comparator.<State.Question>comparingInt(q -> -q.is_top).thenComparingLong(q -> -q.created));
            List<Object> rows = new ArrayList<>();
            for (State.Question q : pageOf(r, found, "limit")) {
                rows.add(m("id", q.id, "title", q.title, "content_raw", q.content, "updated", State.shown(q.updated),
                        "reply_num", replies(r.st, q).size(), "praise_num", q.praised.size(), "is_top", q.is_top,
                        "create_user", user(r.st, q.user_id)));
            }
            return m("code", 0, "error_code", "0", "message", "", "count", found.size(), "results", rows);
        });
        // question (or announcement) with a page of its answers
        s.route("GET", F + "reply/pagination", USER, r -> {
            State.Question q = r.st.question(r.q("question_id"));
            if (q == null) return m("error_code", "30001", "code", 30001, "message", "question deleted", "count", 0);
            boolean self = "1".equals(r.q("isself"));
            List<State.Reply> found = new ArrayList<>();
            for (State.Reply rp : replies(r.st, q)) if (!self || rp.user_id == r.user.user_id) found.add(rp);
            found.sort(Comparator.<State.Reply>comparingInt(rp -> -rp.is_top).thenComparingLong(rp -> -rp.created));
            if (r.page("page", 1) <= 1) q.read_num++;
            List<Object> rows = new ArrayList<>();
            for (State.Reply rp : pageOf(r, found, "limit")) rows.add(replyRow(r.st, rp, r.user));
            return httpResults(found.size(), m("value", detail(r.st, q, r.user), "list", rows));
        });
        s.route("POST", F + "reply", USER, r -> {
            State.Question q = r.st.question(r.b("question_id"));
            if (q == null) return sent("30001", "question deleted", "");
            if (q.reply_closed) return sent("30004", "comments are closed", q.id);
            if (r.b("content").trim().isEmpty()) return sent("30002", "content required", q.id);
            State.Reply rp = new State.Reply();
            rp.id = r.st.newId("r");
            rp.question_id = q.id;
            rp.user_id = r.user.user_id;
            rp.content = r.b("content");
            rp.target_class_id = r.b("target_class_id");
            rp.created = q.updated = State.now();
            r.st.replies.add(rp);
            return sent("0", "ok", q.id);
        });
        s.route("DELETE", F + "reply", USER, r -> {
            State.Reply rp = r.st.reply(arg(r, "reply_id"));
            if (rp == null) return sent("30001", "answer deleted", arg(r, "question_id"));
            if (rp.user_id != r.user.user_id) return sent("30003", "not allowed", rp.question_id);
            removeReply(r.st, rp);
            return sent("0", "ok", rp.question_id);
        });
        // comments of an answer
        s.route("GET", F + "reply/rreply/pagination", USER, r -> {
            State.Reply rp = r.st.reply(r.q("reply_id"));
            if (rp == null) return m("error_code", "30001", "code", 30001, "message", "answer deleted", "count", 0);
            List<State.Comment> found = comments(r.st, rp);
            List<Object> rows = new ArrayList<>();
            for (State.Comment c : pageOf(r, found, "limit")) {
                State.Comment to = r.st.comment(c.to_rreply_id);
                rows.add(m("id", c.id, "reply_id", c.reply_id, "question_id", rp.question_id, "content", c.content,
                        "image_list", new ArrayList<>(), "updated", State.shown(c.created), "created", State.local(c.created),
                        "isself", flag(c.user_id == r.user.user_id), "create_user", user(r.st, c.user_id),
                        "to_rreply_user", to == null ? null : user(r.st, to.user_id)));
            }
            return httpResults(found.size(), m("list", rows));
        });
        s.route("POST", F + "reply/rreply", USER, r -> {
            State.Reply rp = r.st.reply(r.b("reply_id"));
            if (rp == null) return sent("30001", "answer deleted", "");
            if (r.b("content").trim().isEmpty()) return sent("30002", "content required", rp.question_id);
            State.Comment c = new State.Comment();
            c.id = r.st.newId("m");
            c.reply_id = rp.id;
            c.user_id = r.user.user_id;
            c.content = r.b("content");
            c.to_rreply_id = r.b("to_rreply_id");
            c.created = State.now();
            r.st.comments.add(c);
            return sent("0", "ok", rp.question_id);
        });
        s.route("DELETE", F + "reply/rreply", USER, r -> {
            State.Comment c = r.st.comment(arg(r, "rreply_id"));
            if (c == null) return sent("30001", "comment deleted", "");
            if (c.user_id != r.user.user_id) return sent("30003", "not allowed", "");
            r.st.comments.remove(c);
            return sent("0", "ok", "");
        });
        // my questions, my answers, my follows
        s.route("GET", F + "user", USER, r -> {
            List<State.Question> found = new ArrayList<>();
            for (State.Question q : r.st.questions) if (q.f_type == 1 && q.user_id == r.user.user_id) found.add(q);
            return mine(r, found);
        });
        s.route("GET", F + "follow", USER, r -> {
            List<State.Question> found = new ArrayList<>();
            for (State.Question q : r.st.questions) if (q.followers.contains(r.user.user_id)) found.add(q);
            return mine(r, found);
        });
        s.route("GET", F + "reply/user/new", USER, r -> {
            List<State.Reply> found = new ArrayList<>();
            for (State.Reply rp : r.st.replies) {
                State.Question q = r.st.question(rp.question_id);
                if (rp.user_id == r.user.user_id && q != null && q.f_type == 1) found.add(rp);
            }
            found.sort(Comparator.comparingLong(rp -> -rp.created));
            List<Object> rows = new ArrayList<>();
            for (State.Reply rp : pageOf(r, found, "limit")) {
                List<Object> mineOnly = new ArrayList<>();
                mineOnly.add(replyRow(r.st, rp, r.user));
                rows.add(myRow(r.st, r.st.question(rp.question_id), r.user, mineOnly));
            }
            return httpResults(found.size(), rows);
        });
        s.route("POST", F + "follow", USER, r -> toggle(r, r.st.question(r.b("question_id")), true, true));
        s.route("DELETE", F + "follow", USER, r -> toggle(r, r.st.question(arg(r, "question_id")), true, false));
        s.route("POST", F + "praise", USER, r -> toggle(r, r.st.question(r.b("question_id")), false, true));
        s.route("DELETE", F + "praise", USER, r -> toggle(r, r.st.question(arg(r, "question_id")), false, false));
        s.route("POST", F + "reply/praise", USER, r -> praiseReply(r, r.st.reply(r.b("reply_id")), true));
        s.route("DELETE", F + "reply/praise", USER, r -> praiseReply(r, r.st.reply(arg(r, "reply_id")), false));
    }

    private static Object toggle(Server.Req r, State.Question q, boolean follow, boolean on) {
        if (q == null) return sent("30001", "question deleted", "");
        java.util.Set<Integer> set = follow ? q.followers : q.praised;
        if (on) set.add(r.user.user_id);
        else set.remove(r.user.user_id);
        return sent("0", "ok", q.id);
    }

    private static Object praiseReply(Server.Req r, State.Reply rp, boolean on) {
        if (rp == null) return sent("30001", "answer deleted", "");
        if (on) rp.praised.add(r.user.user_id);
        else rp.praised.remove(r.user.user_id);
        return sent("0", "ok", rp.question_id);
    }

    private static Object mine(Server.Req r, List<State.Question> found) {
        found.sort(Comparator.comparingLong(q -> -q.updated));
        List<Object> rows = new ArrayList<>();
        for (State.Question q : pageOf(r, found, "limit")) {
            List<Object> latest = new ArrayList<>();
            List<State.Reply> rs = replies(r.st, q);
            rs.sort(Comparator.comparingLong(rp -> -rp.created));
            if (!rs.isEmpty()) latest.add(replyRow(r.st, rs.get(0), r.user));
            rows.add(myRow(r.st, q, r.user, latest));
        }
        return httpResults(found.size(), rows);
    }

    private static boolean match(String want, String have) {
        return want.isEmpty() || "0".equals(want) || want.equals(have);
    }

    private static String arg(Server.Req r, String k) {
        return r.q(k).isEmpty() ? r.b(k) : r.q(k);
    }

    private static int intOf(String s, int dflt) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static <T> List<T> pageOf(Server.Req r, List<T> all, String limitKey) {
        int limit = Math.max(1, r.page(limitKey, 10));
        return Server.page(all, (r.page("page", 1) - 1) * limit, limit);
    }

    static List<State.Reply> replies(State st, State.Question q) {
        List<State.Reply> out = new ArrayList<>();
        for (State.Reply rp : st.replies) if (rp.question_id.equals(q.id)) out.add(rp);
        return out;
    }

    private static List<State.Comment> comments(State st, State.Reply rp) {
        List<State.Comment> out = new ArrayList<>();
        for (State.Comment c : st.comments) if (c.reply_id.equals(rp.id)) out.add(c);
        out.sort(Comparator.comparingLong(c -> c.created));
        return out;
    }

    private static void removeReply(State st, State.Reply rp) {
        st.comments.removeIf(c -> c.reply_id.equals(rp.id));
        st.replies.remove(rp);
    }

    private static int commentCount(State st, State.Question q) {
        int n = 0;
        for (State.Reply rp : replies(st, q)) n += comments(st, rp).size();
        return n;
    }

    /** The author as the forum lists show it (user_id and identity as numbers). */
    static Map<String, Object> user(State st, int id) {
        State.User u = st.user(id);
        if (u == null) return m("user_id", id, "identity", 1, "real_name", "", "nickname", "", "avatar_url", "");
        State.Platform p = st.platform(u.platform_id);
        return m("user_id", u.user_id, "identity", u.identity, "real_name", u.real_name, "nickname", u.nickname,
                "avatar_url", st.abs(u.avatar), "number", u.number, "class_id", String.valueOf(u.class_id),
                "class_name", u.class_name, "org_name", u.org_name, "platfrom_name", p == null ? "" : p.name);
    }

    /** A row of the discussion list (DiscussListBean). */
    private static Map<String, Object> questionRow(State st, State.Question q, State.User me) {
        Map<String, Object> row = m("id", q.id, "title", q.title, "title_raw", q.title, "content", q.content,
                "content_raw", q.content, "updated", State.shown(q.updated), "created", State.local(q.created),
                "read_num", q.read_num, "reply_num", replies(st, q).size(), "praise_num", q.praised.size(),
                "follow_num", q.followers.size(), "total_rreply_num", commentCount(st, q), "is_top", q.is_top,
                "is_essence", q.is_essence, "is_followed", flag(q.followers.contains(me.user_id)),
                "isself", flag(q.user_id == me.user_id), "p_type", q.p_type, "course_id", q.course_id,
                "term_id", q.term_id, "chapter_id", q.chapter_id, "section_id", q.section_id, "item_id", q.item_id,
                "item_name", q.item_name, "version_id", q.version_id, "user_id", q.user_id,
                "create_user", user(st, q.user_id));
        return row;
    }

    /** A row of my questions / answers / follows (DiscussMyAskListBean). */
    private static Map<String, Object> myRow(State st, State.Question q, State.User me, List<Object> replyList) {
        Map<String, Object> row = questionRow(st, q, me);
        row.put("rreply_num", commentCount(st, q));
        row.put("reply_list", replyList);
        return row;
    }

    /** The question itself at the head of its detail page (DiscussDetailBean / announcement value). */
    private static Map<String, Object> detail(State st, State.Question q, State.User me) {
        return m("id", q.id, "title", q.title, "content", q.content, "content_raw", q.content,
                "updated", State.shown(q.updated), "created", State.local(q.created), "reply_num", replies(st, q).size(),
                "read_num", q.read_num, "is_followed", flag(q.followers.contains(me.user_id)),
                "isself", flag(q.user_id == me.user_id), "is_praised", flag(q.praised.contains(me.user_id)),
                "praise_num", q.praised.size(), "follow_num", q.followers.size(), "total_rreply_num", commentCount(st, q),
                "detail_url", "/forum/q/" + q.id + ".html", "image_list", q.image_list, "file_list", files(st, q),
                "create_user", user(st, q.user_id), "ask_type", q.ask_type, "f_type", q.f_type, "p_type", q.p_type,
                "total_approve_num", 0, "question_weight", 0, "video_stamp", 0, "is_class", q.class_ids.isEmpty() ? 0 : 1,
                "is_top", q.is_top, "sort_weight", 0, "question_from", q.question_from, "course_id", q.course_id,
                "item_id", q.item_id, "item_name", q.item_name, "term_id", q.term_id, "version_id", q.version_id,
                "platform_id", q.platform_id, "chapter_id", q.chapter_id, "section_id", q.section_id,
                "screen_shot", "", "top_user_id", "", "top_time", "");
    }

    private static List<Object> files(State st, State.Question q) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> f : q.file_list) out.add(m("name", f.get("name"), "size", Long.parseLong(f.get("size")), "url", st.abs(f.get("url"))));
        return out;
    }

    /** An answer (WriteAnswerListBean / announcement comment). */
    private static Map<String, Object> replyRow(State st, State.Reply r, State.User me) {
        return m("id", r.id, "question_id", r.question_id, "content", r.content, "content_raw", r.content,
                "image_list", r.image_list, "created", State.local(r.created), "updated", State.shown(r.created),
                "isself", flag(r.user_id == me.user_id), "is_praised", flag(r.praised.contains(me.user_id)),
                "is_top", r.is_top, "is_essence", r.is_essence, "praise_num", r.praised.size(),
                "rreply_num", comments(st, r).size(), "follow_num", 0, "approve_num", 0,
                "create_user", user(st, r.user_id));
    }
}
