/*
 * Part of the stand-in for the app's REST API: seat maps per aircraft (stubs/data/seatmaps.json) with
 * the seats that bookings and the cart hold, seat prices per group, seat assignment and release, and
 * the seat given at check-in to a passenger who chose none.
 */
package tma.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static tma.stub.StubServer.*;

final class SeatApi {

    static void routes(StubServer s) {
        s.on("POST", "api/v1/seats/{cartId}/availability", c -> {
            c.auth();
            JsonObject cart = CartApi.cart(c);
            return availability(c.server, cart, segment(cart, str(c.json(), "reference")));
        });
        s.on("POST", "api/v1/seats/{cartId}/(assign|unassign)", c -> {
            c.auth();
            JsonObject cart = CartApi.cart(c), body = c.json();
            JsonObject seg = segment(cart, str(child(body, "segmentDTO"), "reference"));
            JsonObject map = availability(c.server, cart, seg);
            for (JsonElement e : arr(body, "seatRequests")) {
                JsonObject r = e.getAsJsonObject();
                int pax = num(r, "passengerNumber", -1);
                if (pax < 0 || pax >= arr(cart, "passengers").size() || "INF".equals(str(arr(cart, "passengers").get(pax).getAsJsonObject(), "paxType")))
                    throw new Fail(400, 400, "No seated passenger number " + pax);
                JsonArray details = details(cart, str(seg, "reference"));
                details.asList().removeIf(d -> num(d.getAsJsonObject(), "passengerNumber", -1) == pax);
                if (c.param(1).equals("unassign")) continue;
                JsonObject seat = null;
                List<JsonElement> all = new ArrayList<>(arr(arr(map, "compartments").get(0).getAsJsonObject(), "seats").asList());
                // No seat named (check-in's seat assignment): the free seat nearest the back, at no charge
                boolean any = str(r, "seatDesignator").isEmpty();
                if (any) Collections.reverse(all);
                for (JsonElement se : all) {
                    String d = str(se.getAsJsonObject(), "seatDesignator");
                    if (seat == null && (any ? se.getAsJsonObject().get("assignable").getAsBoolean()
                            && details.asList().stream().noneMatch(x -> d.equals(str(x.getAsJsonObject(), "seatDesignator"))) : d.equals(str(r, "seatDesignator"))))
                        seat = se.getAsJsonObject();
                }
                if (seat == null) throw new Fail(any ? 409 : 400, any ? 409 : 400, any ? "The flight is full" : "No seat " + str(r, "seatDesignator") + " on this aircraft");
                if (!seat.get("assignable").getAsBoolean()) throw new Fail(409, 409, "Seat " + str(r, "seatDesignator") + " is taken");
                details.add(detail(c.server, seat, pax, str(arr(cart, "passengers").get(pax).getAsJsonObject(), "paxType"), str(cart, "currency"), str(seg, "reference"), any));
            }
            arr(cart, "seats").asList().removeIf(x -> arr(x.getAsJsonObject(), "seatDetails").isEmpty());
            return CartApi.view(CartApi.price(c.server, cart));
        });
    }

    private static JsonObject segment(JsonObject cart, String ref) {
        for (JsonElement j : arr(cart, "journeys"))
            for (JsonElement sg : arr(j.getAsJsonObject(), "segments"))
                if (str(sg.getAsJsonObject(), "reference").equals(ref)) return sg.getAsJsonObject();
        throw new Fail(400, 400, "No segment " + ref + " in the cart");
    }

    /** The seat details of a segment in a cart or booking, created empty when missing. */
    private static JsonArray details(JsonObject holder, String segRef) {
        JsonObject s = find(arr(holder, "seats"), "reference", segRef);
        if (s == null) {
            if (!holder.has("seats") || holder.get("seats").isJsonNull()) holder.add("seats", new JsonArray());
            s = obj("reference", segRef, "seatDetails", new JsonArray());
            arr(holder, "seats").add(s);
        }
        return arr(s, "seatDetails");
    }

    /** The seats of a segment held by bookings, and by the cart for other passengers. */
    private static Set<String> taken(StubServer s, JsonObject cart, String segRef, int exceptPax) {
        Set<String> taken = new HashSet<>();
        for (JsonObject b : s.bookings.values())
            if (cart == null || !str(b, "reference").equals(str(cart, "reference")))
                for (JsonElement d : arr(find(arr(b, "seats"), "reference", segRef), "seatDetails")) taken.add(str(d.getAsJsonObject(), "seatDesignator"));
        if (cart != null) for (JsonElement d : arr(find(arr(cart, "seats"), "reference", segRef), "seatDetails"))
            if (num(d.getAsJsonObject(), "passengerNumber", -1) != exceptPax) taken.add(str(d.getAsJsonObject(), "seatDesignator"));
        return taken;
    }

    private static JsonObject seatMap(StubServer s, String segRef) {
        Object[] fd = s.schedule.byReference(segRef);
        if (fd == null) throw new Fail(404, 404, "No scheduled flight " + segRef);
        JsonObject map = child(read("seatmaps").getAsJsonObject(), str((JsonObject) fd[0], "aircraft"));
        if (map.size() == 0) throw new Fail(404, 404, "No seat map for " + segRef);
        return map;
    }

    private static JsonObject group(JsonObject map, int row) {
        for (JsonElement g : arr(map, "groups"))
            if (row >= num(g.getAsJsonObject(), "from", 0) && row <= num(g.getAsJsonObject(), "to", 0)) return g.getAsJsonObject();
        throw new Fail(500, "Row " + row + " is in no seat group");
    }

    /** SeatAvailability: one compartment with every seat, and each group's price per passenger. */
    static JsonObject availability(StubServer s, JsonObject cart, JsonObject seg) {
        JsonObject map = seatMap(s, str(seg, "reference"));
        Set<String> taken = taken(s, cart, str(seg, "reference"), -1);
        String letters = str(map, "letters");
        JsonArray seats = new JsonArray();
        List<JsonElement> exits = arr(map, "exitRows").asList();
        int free = 0;
        for (int row = num(map, "firstRow", 1); row <= num(map, "lastRow", 1); row++) {
            JsonObject g = group(map, row);
            for (int x = 0; x < letters.length(); x++) {
                char l = letters.charAt(x);
                if (l == ' ') continue;
                String d = row + "" + l;
                boolean open = !taken.contains(d);
                if (open) free++;
                boolean exit = exits.contains(tree(row));
                // A seat spans 2 x 2 units of the map's grid ("NS": a normal seat)
                seats.add(obj("assignable", open, "propertyList", List.of(obj("typeCode", "WINDOW", "value", x == 0 || x == letters.length() - 1),
                        obj("typeCode", "AISLE", "value", x > 0 && letters.charAt(x - 1) == ' ' || x < letters.length() - 1 && letters.charAt(x + 1) == ' '),
                        obj("typeCode", "EXITROW", "value", exit), obj("typeCode", "LEGROOM", "value", exit || "PREMIUM".equals(str(g, "type")))),
                        "seatAvailability", open ? "OPEN" : "RESERVED", "seatDesignator", d, "seatType", "NS",
                        "seatGroup", num(g, "group", 0), "x", 2 * x, "y", 2 * (row - num(map, "firstRow", 1)), "height", 2, "width", 2));
            }
            // the row's number in the aisle ("LR": a label)
            seats.add(obj("assignable", false, "propertyList", List.of(), "seatAvailability", "", "seatDesignator", "" + row, "seatType", "LR",
                    "seatGroup", 0, "x", 2 * letters.indexOf(' '), "y", 2 * (row - num(map, "firstRow", 1)), "height", 2, "width", 2));
        }
        // the column letters over the map
        for (int x = 0; x < letters.length(); x++)
            if (letters.charAt(x) != ' ') seats.add(obj("assignable", false, "propertyList", List.of(), "seatAvailability", "",
                    "seatDesignator", "" + letters.charAt(x), "seatType", "LR", "seatGroup", 0, "x", 2 * x, "y", -2, "height", 2, "width", 2));
        JsonArray groups = new JsonArray();
        for (JsonElement ge : arr(map, "groups")) {
            JsonArray per = new JsonArray();
            for (JsonElement p : arr(cart, "passengers"))
                if (!"INF".equals(str(p.getAsJsonObject(), "paxType")))
                    per.add(obj("passengerNumber", num(p.getAsJsonObject(), "passengerNumber", 0), "seatPrice", price(s, ge.getAsJsonObject(), str(cart, "currency"), str(p.getAsJsonObject(), "paxType"))));
            groups.add(obj("seatGroup", num(ge.getAsJsonObject(), "group", 0), "seatGroupDetails", per));
        }
        return obj("compartments", List.of(obj("availableUnits", free, "compartmentDesignator", "Y", "orientation", 0, "seats", seats, "sequence", 0,
                "length", 2 * (num(map, "lastRow", 1) - num(map, "firstRow", 1) + 1), "width", 2 * letters.length())), "seatGroups", groups);
    }

    private static JsonObject price(StubServer s, JsonObject group, String cur, String paxType) {
        BigDecimal base = s.schedule.convert(dec(group, "price"), cur);
        return obj("currency", cur, "basePrice", base, "taxesAndFees", 0, "discount", 0, "promoCodeDiscount", 0, "paxType", paxType, "count", 1, "totalPoints", 0, "total", base);
    }

    private static JsonObject detail(StubServer s, JsonObject seat, int pax, String paxType, String cur, String segRef, boolean auto) {
        JsonObject g = group(seatMap(s, segRef), Integer.parseInt(str(seat, "seatDesignator").replaceAll("\\D", "")));
        JsonObject price = auto ? obj("currency", cur, "basePrice", 0, "taxesAndFees", 0, "discount", 0, "promoCodeDiscount", 0, "paxType", paxType, "count", 1, "totalPoints", 0, "total", 0) : price(s, g, cur, paxType);
        return obj("seatDesignator", str(seat, "seatDesignator"), "compartmentDesignator", "Y", "passengerNumber", pax, "passengerKey", "P" + pax,
                "seatGroup", num(g, "group", 0), "price", price, "autoAssigned", auto, "isLocal", false);
    }

    /** Gives a checked-in passenger without a seat the first free seat of the last (free of charge) group. */
    static void autoAssign(StubServer s, JsonObject booking, JsonObject seg, int pax) {
        if (!seatOf(booking, str(seg, "reference"), pax).isEmpty()) return;
        Set<String> taken = taken(s, null, str(seg, "reference"), -1);
        JsonObject map = seatMap(s, str(seg, "reference"));
        String letters = str(map, "letters").replace(" ", "");
        for (int row = num(map, "lastRow", 1); row >= num(map, "firstRow", 1); row--)
            for (char l : letters.toCharArray())
                if (!taken.contains(row + "" + l)) {
                    details(booking, str(seg, "reference")).add(detail(s, obj("seatDesignator", row + "" + l), pax, str(arr(booking, "passengers").get(pax).getAsJsonObject(), "paxType"), str(booking, "currency"), str(seg, "reference"), true));
                    return;
                }
        throw new Fail(409, 409, "The flight is full");
    }

    static String seatOf(JsonObject holder, String segRef, int pax) {
        for (JsonElement d : arr(find(arr(holder, "seats"), "reference", segRef), "seatDetails"))
            if (num(d.getAsJsonObject(), "passengerNumber", -1) == pax) return str(d.getAsJsonObject(), "seatDesignator");
        return "";
    }
}
