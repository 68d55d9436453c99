/*
 * Part of the stand-in for the app's REST API: the content collections (stubs/data/content/*.json),
 * with the remote switches set (StubServer.remoteSwitch), answered with an ETag and 304 when the
 * app's If-None-Match still matches, the calls derived
 * from them (carriers, aircraft, fare rules comparison), the web pages that the content links to
 * (stubs/data/pages.json) and the images that it names (stubs/data/images).
 */
package tma.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import static tma.stub.StubServer.*;

final class ContentApi {

    static void routes(StubServer s) {
        s.on("GET", "api/v1/content/fareRulesComparison", ContentApi::fareRulesComparison);
        s.on("GET", "api/v1/content/(\\w+)", ContentApi::collection);
        s.on("GET", "api/v1/flights/carriers", c -> array("content/carriers"));
        s.on("GET", "pages/(\\w+)\\.html", ContentApi::page);
        s.on("GET", "images/(\\w+)\\.png", ContentApi::image);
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
        // The links of the More tab, the stations' and the promotions' pictures name addresses of this server
        if (name.equals("arbitraryValue") || name.equals("stations") || name.equals("contentPromotions")) text = text.replace("{base}", c.server.baseUrl());
        if (name.equals("arbitraryValue") && !c.server.switches.isEmpty()) text = switched(c.server, text);
        String etag = "\"" + sha256(text).substring(0, 20) + "\"";
        c.out.put("ETag", etag);
        if (etag.equals(c.header("If-None-Match"))) return new Reply(304, null);
        JsonArray list = JsonParser.parseString(text).getAsJsonArray();
        if (name.equals("configuration") && !c.q("platform").isEmpty()) {
            JsonArray forPlatform = new JsonArray();
            for (JsonElement e : list) if (str(e.getAsJsonObject(), "id").startsWith(c.q("platform"))) forPlatform.add(e);
            return forPlatform;
        }
        return list;
    }

    /** A web page of stubs/data/pages.json (the More tab's links) as HTML. */
    private static Object page(Call c) {
        JsonObject page = read("pages").getAsJsonObject().getAsJsonObject(c.param(0));
        if (page == null) throw new Fail(404, "No page " + c.param(0));
        c.out.put("Content-Type", "text/html; charset=utf-8");
        return "<html><head><title>" + str(page, "title") + "</title></head><body><h1>" + str(page, "title") + "</h1>" + str(page, "html") + "</body></html>";
    }

    /** An image of stubs/data/images (a promotion's picture) as PNG. */
    private static Object image(Call c) throws Exception {
        java.nio.file.Path file = DATA.resolve("images/" + c.param(0) + ".png");
        if (!Files.exists(file)) throw new Fail(404, "No image " + c.param(0));
        c.out.put("Content-Type", "image/png");
        return Files.readAllBytes(file);
    }

    /** The arbitrary values with the remote switches set in the one named remote_config. */
    private static String switched(StubServer s, String text) {
        JsonArray list = JsonParser.parseString(text).getAsJsonArray();
        JsonObject config = child(find(list, "name", "remote_config"), "urlValue");
        s.switches.forEach(config::addProperty);
        return GSON.toJson(list);
    }

    /** The English text of a localization key, or the key itself. */
    static String text(String key) {
        JsonObject en = find(array("content/localizations"), "code", "enHK");
        String t = str(child(en, "keys"), key);
        return t.isEmpty() ? key : t;
    }

    /** The fare products of the fares collection side by side, as the HTML the app shows. */
    private static Object fareRulesComparison(Call c) {
        StringBuilder html = new StringBuilder("<table>");
        for (JsonElement e : array("content/fares")) {
            JsonObject f = e.getAsJsonObject();
            html.append("<tr><th>").append(text(str(f, "name"))).append("</th><td>").append(text(str(f, "description"))).append("</td></tr>");
        }
        return GSON.toJson(html.append("</table>").toString());
    }
}
