/*
 * Backend replacement for the app's cloud backend, for tests and the start command only. It stands
 * in for the API host (UrlsContants.BASE_URL), the platform domain (heartbeat, H5 pages), the OSS
 * bucket and the log server, all on 127.0.0.1: one HTTP port and one HTTPS port (self-signed
 * certificate stubs/server/localhost.p12) serving the same routes. The state is kept in memory
 * (State) and seeded from stubs/server/seed.json. Built on the JDK's com.sun.net.httpserver and Gson.
 *
 * System properties: backend.seed (seed file, default stubs/server/seed.json), backend.keystore
 * (default stubs/server/localhost.p12), backend.keystore.password (default changeit),
 * backend.http.port / backend.https.port (default 0 = any free port). Paths are relative to the
 * working directory (the project root under Maven).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Who may call a route: anyone (tokens ignored), anyone (a token sent must be valid), a logged-in user. */
    enum Auth { NONE, OPT, USER }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final Auth auth;
        final Handler h;

        Route(String method, String path, Auth auth, Handler h) {
            this.method = method;
            this.segs = split(path);
            this.auth = auth;
            this.h = h;
        }
    }

    private static Server current;

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    private final Path seed;
    volatile State state;

    private Server() throws Exception {
        System.setProperty("java.awt.headless", "true");
        seed = Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json"));
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(lo, Integer.getInteger("backend.http.port", 0)), 50);
        https = HttpsServer.create(new InetSocketAddress(lo, Integer.getInteger("backend.https.port", 0)), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::dispatch);
            s.setExecutor(pool);
        }
        Accounts.register(this);
        Courses.register(this);
        Forum.register(this);
        Misc.register(this);
        state = State.load(seed, httpUrl(), domain());
    }

    private static SSLContext sslContext() throws Exception {
        char[] pwd = System.getProperty("backend.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = java.nio.file.Files.newInputStream(
                Paths.get(System.getProperty("backend.keystore", "stubs/server/localhost.p12")))) {
            ks.load(in, pwd);
        }
        // SunJSSE by name: under Robolectric another provider (Conscrypt) may be installed first.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pwd);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        // The JDK builds its TLS tables (named groups) once per JVM, on the first engine, through
        // the installed providers; Conscrypt rejects the binary curves and the tables then fail
        // for good. So the first engine is made here with Conscrypt set aside for a moment.
        java.security.Provider[] providers = java.security.Security.getProviders();
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        if (conscrypt != null) java.security.Security.removeProvider("Conscrypt");
        try {
            ctx.createSSLEngine();
        } finally {
            if (conscrypt != null) java.security.Security.insertProviderAt(conscrypt, java.util.Arrays.asList(providers).indexOf(conscrypt) + 1);
        }
        return ctx;
    }

    // ---- public API ----

    /** Starts the server once per JVM (later calls return the running one). */
    public static synchronized Server start() {
        if (current == null) {
            try {
                Server s = new Server();
                s.http.start();
                s.https.start();
                current = s;
            } catch (Exception e) {
                throw new IllegalStateException("backend server failed to start", e);
            }
        }
        return current;
    }

    /** The running server's state (null when not started). Lock on it when changing it from a test. */
    public static State state() {
        return current == null ? null : current.state;
    }

    /** Throws the state away and seeds it again from the data file. */
    public static synchronized void reset() {
        if (current == null) throw new IllegalStateException("backend server not started");
        try {
            current.state = State.load(current.seed, current.httpUrl(), current.domain());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String httpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The value for the app's cloud.base.url property. */
    public String baseUrl() {
        return httpUrl() + "/mobile/";
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    /** The platform domain handed out by the platform list: this server's HTTPS address. */
    public String domain() {
        return "127.0.0.1:" + httpsPort();
    }

    public synchronized void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
        synchronized (Server.class) {
            if (current == this) current = null;
        }
    }

    public static void main(String[] args) throws Exception {
        Server s = start();
        System.out.println("backend http   " + s.httpUrl());
        System.out.println("backend https  https://" + s.domain());
        System.out.println("-Dcloud.base.url=" + s.baseUrl());
        System.out.println("-Djavax.net.ssl.trustStore=stubs/server/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit");
        Thread.currentThread().join();
    }

    // ---- routing ----

    void route(String method, String path, Auth auth, Handler h) {
        routes.add(new Route(method, path, auth, h));
    }

    private static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.split("/", -1);
    }

    /** Trailing slash ignored; an optional /mobile prefix (the API base path) ignored; empty segments kept. */
    private static String[] normalize(String rawPath) {
        String p = rawPath;
        if (p.startsWith("/mobile/")) p = p.substring("/mobile".length());
        String[] segs = split(p);
        for (int i = 0; i < segs.length; i++) segs[i] = URLDecoder.decode(segs[i], StandardCharsets.UTF_8);
        return segs;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Resp resp;
        boolean head = "HEAD".equals(ex.getRequestMethod());
        try {
            Req r = new Req(this, ex);
            Route match = null;
            for (Route rt : routes) {
                if (!rt.method.equals(r.method) || rt.segs.length != r.segs.length) continue;
                Map<String, String> p = new HashMap<>();
                boolean ok = true;
                for (int i = 0; i < rt.segs.length && ok; i++) {
                    String s = rt.segs[i];
                    if (s.startsWith("{")) p.put(s.substring(1, s.length() - 1), r.segs[i]);
                    else ok = s.equals(r.segs[i]);
                }
                if (ok) {
                    match = rt;
                    r.p.putAll(p);
                    break;
                }
            }
            Object out;
            State st = state;
            synchronized (st) {
                r.st = st;
                if (match == null) out = Misc.fallback(r);
                else {
                    out = authorize(r, match.auth);
                    if (out == null) out = match.h.handle(r);
                }
            }
            resp = out instanceof Resp ? (Resp) out : json(200, out);
        } catch (Exception e) {
            e.printStackTrace();
            resp = err(500, 500, "server error");
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", resp.type);
        byte[] body = resp.body == null ? new byte[0] : resp.body;
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(resp.status, -1);
        } else if (resp.held != null) {
            // State.holdVideo: the answer goes out as far as the hold lets it and waits there (60 s
            // in all); released short of its length, the connection breaks off.
            ex.sendResponseHeaders(resp.status, body.length);
            OutputStream os = ex.getResponseBody();
            long deadline = State.now() + 60000;
            int sent = 0;
            try {
                for (int to; sent < body.length && (to = resp.held.videoHold(sent, deadline)) >= 0; ) {
                    int end = Math.min(to, body.length);
                    os.write(body, sent, end - sent);
                    os.flush();
                    sent = end;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (sent < body.length) throw new IOException("held video answer broken off");
            os.close();
        } else {
            ex.sendResponseHeaders(resp.status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    /**
     * Resolves the Bearer token. An expired access token answers body code "403" (the app refreshes
     * with its xt and retries); an unknown one, or none on a user route, answers 1007 (log in again).
     */
    private static Resp authorize(Req r, Auth auth) {
        if (auth == Auth.NONE) return null;
        if (r.st.clockReject && !r.header("sign").isEmpty()) return err(400, 41201, "check the phone clock");
        String token = r.bearer();
        if (token.isEmpty()) return auth == Auth.USER ? err(401, 1007, "please log in") : null;
        State.Token t = r.st.tokens.get(token);
        if (t == null || r.st.user(t.userId) == null) return err(401, 1007, "login expired");
        if (t.expiresAt < State.now()) return err(401, 403, "token expired");
        r.user = r.st.user(t.userId);
        return null;
    }

    // ---- request / response ----

    static final class Req {
        final Server server;
        final HttpExchange ex;
        final String method, rawPath;
        final String[] segs;
        final Map<String, String> q = new LinkedHashMap<>(), p = new HashMap<>();
        final byte[] body;
        State st;
        State.User user;
        private JsonObject json;

        Req(Server server, HttpExchange ex) throws IOException {
            this.server = server;
            this.ex = ex;
            this.method = "HEAD".equals(ex.getRequestMethod()) ? "GET" : ex.getRequestMethod();
            this.rawPath = ex.getRequestURI().getRawPath();
            this.segs = normalize(rawPath);
            parseForm(ex.getRequestURI().getRawQuery(), q);
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        String q(String k) {
            String v = q.get(k);
            return v == null ? "" : v;
        }

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        String header(String k) {
            String v = ex.getRequestHeaders().getFirst(k);
            return v == null ? "" : v;
        }

        String bearer() {
            String a = header("Authorization").trim();
            return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : a;
        }

        /** The JSON body, or a form body as an object of strings. */
        JsonObject json() {
            if (json == null) {
                json = new JsonObject();
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (header("Content-Type").contains("x-www-form-urlencoded")) {
                    Map<String, String> f = new LinkedHashMap<>();
                    parseForm(text, f);
                    f.forEach(json::addProperty);
                } else if (text.startsWith("{")) {
                    json = JsonParser.parseString(text).getAsJsonObject();
                }
            }
            return json;
        }

        /** A body field as text ("" when absent or null). */
        String b(String k) {
            JsonElement e = json().get(k);
            if (e == null || e.isJsonNull()) return "";
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int page(String key, int first) {
            try {
                return Integer.parseInt(q(key));
            } catch (NumberFormatException e) {
                return first;
            }
        }

        /** The user of a valid token on a route that does not require one (null otherwise). */
        State.User softUser() {
            if (user != null) return user;
            State.Token t = st.tokens.get(bearer());
            return t != null && t.expiresAt >= State.now() ? st.user(t.userId) : null;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    static final class Resp {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        /** Set by the video route while State.holdVideo is on: the state whose hold it follows. */
        State held;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Resp header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    // ---- JSON helpers ----

    /** An ordered map from key/value pairs; null values are left out of the JSON. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Resp json(int status, Object o) {
        return new Resp(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** Error body the app parses as ErrorBean: code a String, error_code and return_code ints. */
    static Resp err(int status, int code, String message) {
        return json(status, m("code", String.valueOf(code), "error_code", code, "return_code", code, "message", message));
    }

    /** The HttpResult envelope. */
    static Map<String, Object> httpResult(Object data) {
        return m("return_code", 200, "return_msg", "ok", "code", 0, "message", "ok", "data", data);
    }

    /** The HttpResults envelope (forum lists). */
    static Map<String, Object> httpResults(int count, Object results) {
        return m("error_code", "0", "code", 0, "message", "", "count", count, "results", results);
    }

    /** Forum write answer (DiscussSendBean); error_code "0" is success. */
    static Map<String, Object> sent(String errorCode, String message, String questionId) {
        return m("code", 0, "error_code", errorCode, "message", message, "question_id", questionId);
    }

    static <T> List<T> page(List<T> all, int offset, int limit) {
        if (offset < 0) offset = 0;
        if (limit <= 0) limit = all.size();
        return offset >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
    }
}
