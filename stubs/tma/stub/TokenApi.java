/*
 * Part of the stand-in for the app's REST API: the OAuth token calls (anonymous, member, social,
 * refresh, and the older oauth/token), the device challenge and its verification, and the captcha
 * verification (captcha.html's sum). Tokens are kept in memory and expire.
 */
package tma.stub;

import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static tma.stub.StubServer.*;

final class TokenApi {

    static final long LIFETIME_SECONDS = 3600;

    static void routes(StubServer s) {
        s.on("POST", "android/anonymous/oauth/token", c -> {
            if (c.server.integrity.equals("blocked")) throw new Fail(403, 403, "The device failed the integrity check");
            return issue(c.server, "");
        });
        s.on("POST", "android/(?:member|social)/oauth/token", c -> login(c, c.json()));
        s.on("POST", "android/refresh/oauth/token", c -> refresh(c.server, str(c.json(), "refreshToken")));
        s.on("POST", "oauth/token", c -> c.query.containsKey("username") || c.query.containsKey("password")
                ? login(c, obj("username", c.q("username"), "password", c.q("password")))
                : "refresh_token".equals(c.q("grant_type")) ? refresh(c.server, c.q("refresh_token")) : issue(c.server, ""));
        s.on("POST", "api/v[12]/mobilevalidation/android/challenge", c -> obj("data", device(c) + "." + id(32)));
        s.on("POST", "api/v2/mobilevalidation/android/challenge/verification", c -> obj("data", device(c) + "." + id(24)));
        s.on("POST", "api/v1/captcha/verification", c -> {
            JsonObject b = c.json();
            if (str(b, "ticket").isEmpty() || str(b, "randStr").isEmpty()) throw new Fail(400, 400, "Captcha ticket missing");
            // The question is "a+b" (captcha.html's seed), the ticket its sum.
            Matcher m = Pattern.compile("(\\d+)\\+(\\d+)").matcher(str(b, "randStr"));
            if (!m.matches() || !str(b, "ticket").equals(String.valueOf(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2)))))
                throw new Fail(403, 403, "Wrong captcha answer");
            return obj("data", id(24));
        });
    }

    private static String device(Call c) {
        String d = str(c.json(), "deviceId");
        if (d.isEmpty()) d = c.header("device-id") == null ? "" : c.header("device-id");
        if (d.isEmpty()) throw new Fail(400, 400, "deviceId missing");
        return sha256(d).substring(0, 16);
    }

    /** An AccessToken for the member with this id, or an anonymous one for "". */
    static JsonObject issue(StubServer s, String sub) {
        Token t = new Token(id(40), id(40), sub, System.currentTimeMillis() + LIFETIME_SECONDS * 1000);
        s.tokens.put(t.access(), t);
        s.refreshTokens.put(t.refresh(), t);
        JsonObject user = sub.isEmpty() ? null : s.users.get(sub);
        return obj("access_token", t.access(), "token_type", "bearer", "refresh_token", t.refresh(),
                "expires_in", String.valueOf(LIFETIME_SECONDS), "scope", sub.isEmpty() ? "anonymous" : "member",
                "jti", id(32), "sub", sub, "tenant", "app", "customerNumber", user == null ? "" : str(user, "customerNumber"),
                "personId", sub, "blocked", false);
    }

    private static JsonObject login(Call c, JsonObject body) {
        String name = str(body, "username"), password = str(body, "password");
        if (name.isEmpty() || password.isEmpty()) throw new Fail(400, 400, "User name and password are required");
        for (JsonObject u : c.server.users.values())
            if (str(u, "username").equalsIgnoreCase(name)) {
                if (!str(u, "password").equals(password)) break;
                if (u.has("enabled") && !u.get("enabled").getAsBoolean()) throw new Fail(401, 401, "The account is disabled");
                return issue(c.server, str(u, "id"));
            }
        throw new Fail(401, 401, "Wrong user name or password");
    }

    private static JsonObject refresh(StubServer s, String refreshToken) {
        Token old = s.refreshTokens.remove(refreshToken);
        if (old == null) throw new Fail(401, 401, "Unknown refresh token");
        s.tokens.remove(old.access());
        return issue(s, old.sub());
    }
}
