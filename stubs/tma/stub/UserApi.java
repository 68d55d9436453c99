/*
 * Part of the stand-in for the app's REST API: members (stubs/data/users.json and those the app
 * registers), their profile, companions, saved cards, credit, passwords, account deletion, and the
 * newsletter and push registrations. All kept in memory.
 */
package tma.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static tma.stub.StubServer.*;

final class UserApi {

    /** Password reset codes by user name; the mail that would carry them is not sent here. */
    private static final Map<String, String> RESET_CODES = new ConcurrentHashMap<>();

    static void routes(StubServer s) {
        s.on("POST", "api/v1/users", UserApi::register);
        s.on("POST", "api/v1/users/password/reset_link", c -> requestReset(c, str(c.json(), "username")));
        s.on("POST", "api/v1/auth/reset-password", c -> requestReset(c, str(c.json(), "username")));
        s.on("POST", "api/v1/vclub/reset-password", c -> {
            requestReset(c, str(c.json(), "email"));
            return obj("link", "");
        });
        s.on("POST", "api/v1/users/password/reset", c -> {
            JsonObject b = c.json();
            String name = RESET_CODES.entrySet().stream().filter(e -> e.getValue().equals(str(b, "token"))).map(Map.Entry::getKey).findFirst().orElse(null);
            return setPassword(c, name, str(b, "password"));
        });
        s.on("POST", "api/v1/auth/change-password", c -> {
            JsonObject b = c.json(), cr = child(b, "credentials");
            String name = str(cr, "username");
            JsonObject u = byName(c.server, name);
            boolean ok = u != null && (str(cr, "password").equals(RESET_CODES.get(name.toLowerCase())) || str(cr, "password").equals(str(u, "password")));
            return setPassword(c, ok ? name : null, str(b, "newPassword"));
        });
        s.on("GET", "api/v1/users/{id}", c -> view(c.member(c.param(0))));
        s.on("PUT", "api/v1/users/{id}/profile", c -> {
            JsonObject u = c.member(c.param(0)), p = c.json();
            JsonArray profiles = arr(u, "profiles");
            p.addProperty("id", profiles.isEmpty() ? id(12) : str(profiles.get(0).getAsJsonObject(), "id"));
            JsonArray updated = new JsonArray();
            updated.add(p);
            for (int i = 1; i < profiles.size(); i++) updated.add(profiles.get(i));
            u.add("profiles", updated);
            return view(u);
        });
        s.on("PUT", "api/v1/users/{id}/password", c -> {
            JsonObject u = c.member(c.param(0)), b = c.json();
            if (!str(b, "currentPassword").equals(str(u, "password"))) throw new Fail(400, 400, "The current password is wrong");
            setPassword(c, str(u, "username"), str(b, "newPassword"));
            return view(u);
        });
        s.on("DELETE", "api/v1/users/delete", c -> {
            JsonObject b = c.json(), u = c.member(c.auth().sub());
            if (!str(u, "username").equalsIgnoreCase(str(b, "email")) || !str(u, "password").equals(str(b, "password")))
                throw new Fail(401, 401, "Wrong user name or password");
            c.server.users.remove(str(u, "id"));
            c.server.tokens.values().removeIf(t -> t.sub().equals(str(u, "id")));
            return obj("deleted", true);
        });
        s.on("GET", "api/v1/users/{id}/profiles", c -> arr(c.member(c.param(0)), "companions"));
        s.on("POST", "api/v1/users/{id}/profiles", c -> {
            JsonObject u = c.member(c.param(0)), p = c.json();
            String pid = id(12);
            p.addProperty("id", pid);
            p.addProperty("companionId", pid);
            companions(u).add(p);
            return p;
        });
        s.on("PUT", "api/v1/users/{id}/profiles/{pid}", c -> {
            JsonObject u = c.member(c.param(0)), p = c.json();
            JsonArray list = companions(u);
            int i = companion(list, c.param(1));
            p.addProperty("id", c.param(1));
            p.addProperty("companionId", c.param(1));
            list.set(i, p);
            return p;
        });
        s.on("DELETE", "api/v1/users/{id}/profiles/{pid}", c -> {
            JsonArray list = companions(c.member(c.param(0)));
            return list.remove(companion(list, c.param(1)));
        });
        s.on("GET", "api/v1/users/{id}/fop", c -> arr(c.member(c.param(0)), "cards"));
        s.on("POST", "api/v1/users/{id}/fop/?", c -> {
            JsonObject u = c.member(c.param(0)), b = c.json();
            String number = str(b, "accountNumber").replaceAll("\\D", "");
            if (!PaymentApi.luhn(number)) throw new Fail(400, 400, "Invalid card number");
            if (!u.has("cards")) u.add("cards", new JsonArray());
            JsonArray cards = arr(u, "cards");
            if (b.has("primaryCard") && b.get("primaryCard").getAsBoolean()) for (JsonElement e : cards) e.getAsJsonObject().addProperty("primaryCard", false);
            String fop = id(10);
            cards.add(obj("personId", str(u, "id"), "accountNumber", "XXXXXXXXXXXX" + number.substring(number.length() - 4),
                    "accountNumberId", fop, "personFopId", fop, "expiration", str(b, "expiration"), "creditCardType", PaymentApi.cardType(number),
                    "creditCardCode", str(b, "creditCardCode"), "cardHolderName", str(b, "cardHolderName"),
                    "primaryCard", b.has("primaryCard") && b.get("primaryCard").getAsBoolean(), "additionalData", new JsonObject()));
            return cards;
        });
        s.on("DELETE", "api/v1/users/{id}/fop/{fop}", c -> {
            JsonArray cards = arr(c.member(c.param(0)), "cards");
            for (int i = 0; i < cards.size(); i++)
                if (str(cards.get(i).getAsJsonObject(), "personFopId").equals(c.param(1))) return cards.remove(i);
            throw new Fail(404, "No saved card " + c.param(1));
        });
        s.on("GET", "api/v1/users/{id}/account", c -> {
            JsonObject u = c.member(c.param(0));
            String cur = c.q("currency").isEmpty() ? c.server.schedule.currency : c.q("currency");
            return obj("accountNumber", str(u, "customerNumber"), "amount", c.server.schedule.convert(dec(u, "credit"), cur), "currency", cur);
        });
        s.on("POST", "api/v1/newsletter/subscribe", c -> {
            JsonObject b = c.json();
            if (!str(b, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, 400, "Invalid e-mail address");
            return obj("subscribed", true, "email", str(b, "email"));
        });
        s.on("POST", "api/v1/notification/register", c -> obj("subscribed", true, "deviceId", c.header("device-id")));
        s.on("POST", "api/v2/unsubscribeDevice", c -> obj("unsubscribed", true));
    }

    private static Object register(Call c) {
        JsonObject b = c.json();
        String name = str(b, "username").trim();
        if (!name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, 400, "The user name must be an e-mail address");
        if (str(b, "password").length() < 8) throw new Fail(400, 400, "The password needs at least 8 characters");
        if (byName(c.server, name) != null) throw new Fail(409, 409, "A member with this e-mail address exists");
        int n = 100001;
        while (c.server.users.containsKey(String.valueOf(n))) n++;
        String uid = String.valueOf(n);
        b.addProperty("id", uid);
        b.addProperty("enabled", true);
        b.addProperty("customerNumber", "M" + uid);
        b.add("roles", tree(java.util.List.of("MEMBER")));
        for (JsonElement p : arr(b, "profiles")) p.getAsJsonObject().addProperty("id", id(12));
        b.add("membership", obj("tier", "BLUE", "expires", "", "effectiveDate", java.time.LocalDate.now().toString(), "points", 0,
                "programLevel", "BLUE", "programNumber", "M" + uid));
        c.server.users.put(uid, b);
        return view(b);
    }

    static JsonObject byName(StubServer s, String name) {
        for (JsonObject u : s.users.values()) if (str(u, "username").equalsIgnoreCase(name)) return u;
        return null;
    }

    /** The User as the app reads it, without the password and the stand-in's own fields. */
    static JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        for (String k : new String[]{"password", "companions", "cards", "credit", "customerNumber"}) v.remove(k);
        return v;
    }

    private static JsonArray companions(JsonObject u) {
        if (!u.has("companions")) u.add("companions", new JsonArray());
        return arr(u, "companions");
    }

    private static int companion(JsonArray list, String pid) {
        for (int i = 0; i < list.size(); i++) if (str(list.get(i).getAsJsonObject(), "id").equals(pid)) return i;
        throw new Fail(404, "No companion " + pid);
    }

    private static Object requestReset(Call c, String name) {
        if (byName(c.server, name) == null) throw new Fail(404, "No member " + name);
        RESET_CODES.put(name.toLowerCase(), code(8));
        return GSON.toJson("A reset code was issued for " + name);
    }

    private static Object setPassword(Call c, String name, String password) {
        JsonObject u = name == null ? null : byName(c.server, name);
        if (u == null) throw new Fail(400, 400, "Unknown or expired reset code");
        if (password.length() < 8) throw new Fail(400, 400, "The password needs at least 8 characters");
        u.addProperty("password", password);
        RESET_CODES.remove(name.toLowerCase());
        return GSON.toJson("Password changed");
    }
}
