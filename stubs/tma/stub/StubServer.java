/*
 * A stand-in for the app's REST API (TMAService, the OAuth token calls, Sitecore), which can't be had
 * here. It runs on 127.0.0.1 and answers from the data files under stubs/data and from what the app
 * sent before (members, companions, carts, bookings, check-ins, boarding passes), kept in memory.
 * This file holds the server, the router and the shared helpers; each endpoint group has its class.
 */
package tma.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Path DATA = Path.of("stubs", "data");

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    /** What the app sent before: members, tokens, carts, bookings, boarding passes. */
    final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    final Map<String, Token> tokens = new ConcurrentHashMap<>();
    final Map<String, Token> refreshTokens = new ConcurrentHashMap<>();
    final Map<String, JsonObject> carts = new ConcurrentHashMap<>();
    final Map<String, JsonObject> bookings = new ConcurrentHashMap<>();
    final Map<String, Integer> sold = new ConcurrentHashMap<>();
    final Schedule schedule;
    /** The Sitecore events received (type, page, browser_id, ...), in order. */
    public final List<JsonObject> sitecoreEvents = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Remote switches set by the start or a test: each one's "on"/"off" in the arbitrary value remote_config. */
    final Map<String, String> switches = new ConcurrentHashMap<>();
    /** Each request the app sent, as "METHOD path?query" (the query decoded), in order. */
    public final List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** How the integrity check answers: "ok", or "blocked", which refuses the anonymous token with 403. */
    volatile String integrity = "ok";

    private StubServer() throws IOException {
        schedule = new Schedule(this);
        for (JsonElement u : array("users")) users.put(str(u.getAsJsonObject(), "id"), u.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "tma-stub");
            t.setDaemon(true);
            return t;
        }));
        TokenApi.routes(this);
        ContentApi.routes(this);
        UserApi.routes(this);
        FlightApi.routes(this);
        CartApi.routes(this);
        BookingApi.routes(this);
        PaymentApi.routes(this);
        SeatApi.routes(this);
        http.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on a free port, loads the data and returns the running server. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in API could not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Sets a remote switch such as "maintenance" to "on" or "off". */
    public void remoteSwitch(String key, String value) {
        switches.put(key, value);
    }

    /** "blocked" makes the anonymous token call answer 403; "ok" lets it through again. */
    public void integrityAnswer(String answer) {
        integrity = answer;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- routing ----------------------------------------------------------------------------

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    private record Route(String method, Pattern path, Handler handler) {}

    /** Registers a handler; method and path are patterns, and {name} in the path matches one path segment. */
    void on(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        Call c = new Call(this, ex);
        received.add(c.method + " " + c.path + (ex.getRequestURI().getQuery() == null ? "" : "?" + ex.getRequestURI().getQuery()));
        int status = 200;
        String body;
        byte[] file = null; // an image's bytes go out as they are
        try {
            Object result = null;
            boolean found = false;
            for (Route r : routes) {
                Matcher m = r.path.matcher(c.path);
                if (m.matches() && (c.method.matches(r.method) || r.method.equals("GET") && c.method.equals("HEAD"))) {
                    for (int i = 1; i <= m.groupCount(); i++) c.params.add(m.group(i) == null ? null : URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
                    synchronized (this) { // one change at a time to the members, carts and bookings
                        result = r.handler.handle(c);
                    }
                    found = true;
                    break;
                }
            }
            if (!found) throw new Fail(404, 404, "No endpoint " + c.method + " /" + c.path);
            if (result instanceof Reply r) {
                status = r.status;
                result = r.body;
            }
            if (result == null && status == 200) status = 204;
            if (result instanceof byte[] b) file = b;
            body = result == null || file != null ? "" : result instanceof String s ? s : GSON.toJson(result);
        } catch (Fail f) {
            status = f.status;
            body = GSON.toJson(error(f.code, f.getMessage()));
        } catch (Exception e) {
            status = e instanceof com.google.gson.JsonParseException || e instanceof IllegalArgumentException ? 400 : 500;
            body = GSON.toJson(error(status, String.valueOf(e)));
        }
        byte[] bytes = file != null ? file : body.getBytes(StandardCharsets.UTF_8);
        c.out.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        if (bytes.length > 0 && !c.out.containsKey("Content-Type")) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean noBody = status == 304 || status == 204 || c.method.equals("HEAD");
        ex.sendResponseHeaders(status, noBody ? -1 : bytes.length);
        if (!noBody) ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** The app's BaseError shape. */
    static JsonObject error(int code, String message) {
        return obj("errorCode", code, "message", message, "detailedMessage", message,
                "traceId", id(16), "externalTraceId", "", "errors", java.util.List.of(obj("errorCode", String.valueOf(code), "errorDescription", message)),
                "errorExtensionFields", new JsonObject());
    }

    /** An answer with a status other than 200. */
    record Reply(int status, Object body) {}

    /** An error answered in the BaseError shape. */
    static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        Fail(int status, String message) {
            this(status, status, message);
        }
    }

    /** One request: method, path without the leading '/', query, headers, body. */
    static final class Call {
        final StubServer server;
        final String method, path;
        final Map<String, String> query = new HashMap<>();
        final List<String> params = new ArrayList<>();
        final Map<String, String> out = new HashMap<>();
        private final HttpExchange ex;
        private final String body;

        Call(StubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            this.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            parse(ex.getRequestURI().getRawQuery());
            if (type != null && type.contains("x-www-form-urlencoded")) parse(body);
        }

        /** Query parameters, and the fields of a form body, go into query. */
        private void parse(String q) {
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        String param(int i) {
            return params.get(i);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        JsonObject json() {
            if (body.isBlank()) return new JsonObject();
            JsonElement e = JsonParser.parseString(body);
            if (!e.isJsonObject()) throw new Fail(400, "A JSON object is expected");
            return e.getAsJsonObject();
        }

        /** The member or anonymous token that the bearer header names; 401 when missing, unknown or expired. */
        Token auth() {
            String h = header("Authorization");
            Token t = h == null ? null : server.tokens.get(h.replaceFirst("(?i)^Bearer\\s+", "").trim());
            if (t == null || t.expires < System.currentTimeMillis()) throw new Fail(401, 401, "Unauthorized: missing, unknown or expired access token");
            return t;
        }

        /** The member that the bearer belongs to; it must be the user the path names. */
        JsonObject member(String userId) {
            Token t = auth();
            if (!t.sub.equals(userId)) throw new Fail(403, 403, "The access token does not belong to user " + userId);
            JsonObject u = server.users.get(userId);
            if (u == null) throw new Fail(404, "Unknown user " + userId);
            return u;
        }
    }

    /** An issued access token; sub is the member's id, empty for an anonymous one. */
    record Token(String access, String refresh, String sub, long expires) {}

    // ---- data files ---------------------------------------------------------------------------

    static JsonElement read(String name) {
        try {
            return JsonParser.parseString(Files.readString(DATA.resolve(name + ".json")));
        } catch (IOException e) {
            throw new IllegalStateException("missing data file stubs/data/" + name + ".json", e);
        }
    }

    static JsonArray array(String name) {
        return read(name).getAsJsonArray();
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    // ---- small JSON helpers -------------------------------------------------------------------

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        return v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e : GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    static BigDecimal dec(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? BigDecimal.ZERO : e.getAsBigDecimal();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject child(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random id of hex digits. */
    static String id(int length) {
        byte[] b = new byte[(length + 1) / 2];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b).substring(0, length);
    }

    /** A random code of capital letters and digits, such as a record locator. */
    static String code(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
