/*
 * Part of the stand-in for the app's REST API: the content collections (stubs/data/content/*.json),
 * answered with an ETag and 304 when the app's If-None-Match still matches, and the calls derived
 * from them (stations, carriers, aircraft, fare products, promotions, fare rules comparison).
 */
package tma.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;

import static tma.stub.StubServer.*;

final class ContentApi {

    static void routes(StubServer s) {
        s.on("GET", "api/v1/content/(products|fareRulesComparison|promotions|bundles)", ContentApi::derived);
        s.on("GET", "api/v1/content/(\\w+)", ContentApi::collection);
        s.on("GET", "api/v1/stations", c -> array("content/stations"));
        s.on("GET", "api/v1/flights/carriers", c -> array("content/carriers"));
        s.on("GET", "api/v1/flights/aircraft", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement a : array("content/aircraftType")) list.add(obj("code", str(a.getAsJsonObject(), "id"), "name", str(a.getAsJsonObject(), "value")));
            return list;
        });
    }

    /** A whole collection; 304 with no body when the app's ETag is that of the current file. */
    private static Object collection(Call c) throws Exception {
        String name = c.param(0);
        if (!name.matches("\\w+") || !Files.exists(DATA.resolve("content/" + name + ".json"))) throw new Fail(404, "Unknown content collection " + name);
        String text = Files.readString(DATA.resolve("content/" + name + ".json"));
        String etag = "\"" + sha256(text).substring(0, 20) + "\"";
        c.out.put("ETag", etag);
        if (etag.equals(c.header("If-None-Match"))) return new Reply(304, null);
        JsonArray list = array("content/" + name);
        if (name.equals("configuration") && !c.q("platform").isEmpty()) {
            JsonArray forPlatform = new JsonArray();
            for (JsonElement e : list) if (str(e.getAsJsonObject(), "id").startsWith(c.q("platform"))) forPlatform.add(e);
            return forPlatform;
        }
        return list;
    }

    /** The English text of a localization key, or the key itself. */
    static String text(String key) {
        JsonObject en = find(array("content/localizations"), "code", "en");
        String t = str(child(en, "keys"), key);
        return t.isEmpty() ? key : t;
    }

    private static Object derived(Call c) {
        switch (c.param(0)) {
            case "products":
                return obj("products", array("content/fares"));
            case "promotions": {
                JsonArray list = new JsonArray();
                for (JsonElement e : array("content/contentPromotions")) {
                    JsonObject p = e.getAsJsonObject();
                    JsonArray images = arr(p, "images");
                    list.add(obj("title", str(p, "title"), "message", str(p, "html"), "summary", str(p, "summary"),
                            "image", images.isEmpty() ? "" : images.get(0).getAsString(), "detailImages", images,
                            "link", str(child(p, "deepLink"), "uri"), "linkText", str(child(p, "deepLinkText"), "text"), "order", list.size()));
                }
                return obj("promotions", list);
            }
            case "fareRulesComparison": {
                StringBuilder html = new StringBuilder("<table>");
                for (JsonElement e : array("content/fares")) {
                    JsonObject f = e.getAsJsonObject();
                    html.append("<tr><th>").append(text(str(f, "name"))).append("</th><td>").append(text(str(f, "description"))).append("</td></tr>");
                }
                return GSON.toJson(html.append("</table>").toString());
            }
            default: {
                JsonArray list = new JsonArray();
                for (JsonElement e : array("content/bookingClass")) {
                    JsonObject b = e.getAsJsonObject();
                    list.add(obj("code", str(b, "code"), "name", str(b, "name"), "ssrs", arr(b, "ssrs")));
                }
                return list;
            }
        }
    }
}
