/*
 * Part of the stand-in for the app's REST API: flight availability, low fares, the dates a route is
 * flown and not flown, and flight details, all computed from the schedule (stubs/data/schedule.json).
 */
package tma.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static tma.stub.StubServer.*;

final class FlightApi {

    static void routes(StubServer s) {
        s.on("GET", "api/v1/flights/availability", c -> {
            c.auth();
            return availability(c.server, c.query);
        });
        s.on("GET", "api/v1/cart/{cartId}/change-flight-availability", c -> {
            c.auth();
            JsonObject cart = CartApi.cart(c);
            Map<String, String> q = new TreeMap<>(c.query);
            JsonArray journeys = arr(cart, "journeys");
            JsonObject first = journeys.get(0).getAsJsonObject();
            q.putIfAbsent("origin", str(first, "origin"));
            q.putIfAbsent("destination", str(first, "destination"));
            if (journeys.size() > 1 && !q.getOrDefault("returnDate", "").isEmpty()) {
                q.putIfAbsent("origin2", str(journeys.get(1).getAsJsonObject(), "origin"));
                q.putIfAbsent("destination2", str(journeys.get(1).getAsJsonObject(), "destination"));
            }
            Map<String, Integer> pax = CartApi.paxCounts(cart);
            q.put("paxTypes", String.join(",", pax.keySet()));
            q.put("paxCount", String.join(",", pax.values().stream().map(String::valueOf).toList()));
            q.putIfAbsent("currency", str(cart, "currency"));
            return availability(c.server, q);
        });
        s.on("POST", "api/v1/lowfare", c -> {
            c.auth();
            return lowFare(c.server, c.json());
        });
        s.on("GET", "api/v1/validDates/{origin}/{destination}", c -> validDates(c.server, c.param(0), c.param(1)));
        s.on("POST", "api/v1/flights/invalid/dates", c -> {
            JsonObject b = c.json();
            Schedule sc = c.server.schedule;
            LocalDate from = LocalDate.now().isAfter(LocalDate.parse(str(sc.data, "validFrom"))) ? LocalDate.now() : LocalDate.parse(str(sc.data, "validFrom"));
            LocalDate to = LocalDate.parse(str(sc.data, "validTo")), last = null;
            JsonArray disabled = new JsonArray();
            for (LocalDate d = from; !d.isAfter(to) && d.isBefore(from.plusYears(1)); d = d.plusDays(1)) {
                if (sc.flights(str(b, "departureCode"), str(b, "arrivalCode"), d).isEmpty()) disabled.add(d.toString());
                else last = d;
            }
            return obj("disabledDates", disabled, "lastAvailableDate", last == null ? "" : last.toString());
        });
        s.on("POST", "api/v1/flights/data", c -> {
            JsonObject b = c.json();
            JsonObject f = c.server.schedule.flight(str(b, "flightNumber").trim());
            LocalDate d = date(str(b, "departureDate").substring(0, Math.min(10, str(b, "departureDate").length())));
            if (f == null || !c.server.schedule.operates(f, d)) throw new Fail(404, "No flight " + str(b, "carrierCode") + str(b, "flightNumber") + " on " + d);
            return obj("a15Percentage", str(f, "onTime15"), "a30Percentage", str(f, "onTime30"), "cancelled", "0",
                    "chronicallyDelayed", "false", "errorCode", 0, "filingDate", str(c.server.schedule.data, "validFrom"),
                    "flightKey", c.server.schedule.reference(f, d));
        });
    }

    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            throw new Fail(400, 400, "Invalid date " + s);
        }
    }

    /** SearchResult: the journeys of the departure date (and of the return date), and no other date's; none that has left. */
    static JsonObject availability(StubServer s, Map<String, String> q) {
        Schedule sc = s.schedule;
        String origin = q.getOrDefault("origin", ""), destination = q.getOrDefault("destination", "");
        if (origin.isEmpty() || destination.isEmpty()) throw new Fail(400, 400, "origin and destination are required");
        Map<String, Integer> pax = Schedule.pax(q.getOrDefault("paxTypes", ""), q.getOrDefault("paxCount", ""));
        BigDecimal promo = Schedule.promotion(q.get("promoCode"));
        String cur = sc.answerCurrency(q.get("currency"));
        JsonArray outbound = journeys(sc, origin, destination, date(q.getOrDefault("departureDate", "")), pax, cur, promo);
        JsonArray inbound = new JsonArray();
        String ret = q.getOrDefault("returnDate", "");
        if (!ret.isEmpty()) {
            String o2 = q.getOrDefault("origin2", ""), d2 = q.getOrDefault("destination2", "");
            inbound = journeys(sc, o2.isEmpty() ? destination : o2, d2.isEmpty() ? origin : d2, date(ret), pax, cur, promo);
        }
        return obj("outbound", outbound, "inbound", inbound);
    }

    private static JsonArray journeys(Schedule sc, String origin, String destination, LocalDate date, Map<String, Integer> pax, String cur, BigDecimal promo) {
        JsonArray list = new JsonArray();
        for (JsonObject f : sc.flights(origin, destination, date))
            if (sc.departure(f, date).isAfter(sc.now(origin))) list.add(sc.journey(f, date, pax, cur, promo, null));
        return list;
    }

    /**
     * LowFareResponse: per day around the asked dates (beginDate, and endDate for the way back), the lowest adult fare of the route that still has
     * seats, for the outbound and the inbound route. Days without a flight are left out.
     */
    static JsonObject lowFare(StubServer s, JsonObject b) {
        Schedule sc = s.schedule;
        String cur = sc.answerCurrency(str(b, "currencyCode"));
        BigDecimal promo = Schedule.promotion(str(b, "promoCode"));
        String origin = str(b, "origin"), destination = str(b, "destination");
        JsonObject result = obj("currencyCode", cur, "outbound", days(sc, origin, destination, str(b, "beginDate"), cur, promo));
        String o2 = str(b, "secondOrigin").isEmpty() ? destination : str(b, "secondOrigin"), d2 = str(b, "secondDestination").isEmpty() ? origin : str(b, "secondDestination");
        result.add("inbound", str(b, "endDate").isEmpty() ? new JsonArray() : days(sc, o2, d2, str(b, "endDate"), cur, promo));
        return result;
    }

    private static JsonArray days(Schedule sc, String origin, String destination, String around, String cur, BigDecimal promo) {
        JsonArray list = new JsonArray();
        LocalDate center = date(around);
        for (LocalDate d = center.minusDays(7); !d.isAfter(center.plusDays(7)); d = d.plusDays(1)) {
            BigDecimal low = null;
            for (JsonObject f : sc.flights(origin, destination, d))
                for (JsonElement p : arr(sc.journey(f, d, Map.of("ADT", 1), cur, promo, null), "products")) {
                    JsonObject price = child(p.getAsJsonObject(), "displayPrice");
                    BigDecimal total = dec(price, "basePrice").add(dec(price, "discount")).add(dec(price, "taxesAndFees"));
                    if (low == null || total.compareTo(low) < 0) low = total;
                }
            if (low != null) list.add(obj("date", d.toString(), "value", low, "currency", cur));
        }
        return list;
    }

    /** AvailableDatesResponse: the days of each month on which the route is flown. */
    static JsonObject validDates(StubServer s, String origin, String destination) {
        Schedule sc = s.schedule;
        LocalDate from = LocalDate.now().isAfter(LocalDate.parse(str(sc.data, "validFrom"))) ? LocalDate.now() : LocalDate.parse(str(sc.data, "validFrom"));
        LocalDate to = LocalDate.parse(str(sc.data, "validTo"));
        Map<Integer, Map<Integer, JsonArray>> years = new TreeMap<>();
        for (LocalDate d = from; !d.isAfter(to) && d.isBefore(from.plusYears(1)); d = d.plusDays(1))
            if (!sc.flights(origin, destination, d).isEmpty())
                years.computeIfAbsent(d.getYear(), y -> new TreeMap<>()).computeIfAbsent(d.getMonthValue(), m -> new JsonArray()).add(d.getDayOfMonth());
        JsonArray calendar = new JsonArray();
        years.forEach((y, months) -> {
            JsonArray ms = new JsonArray();
            months.forEach((m, days) -> ms.add(obj("month", m, "days", days)));
            calendar.add(obj("year", y, "month", ms));
        });
        return obj("result", obj("msgs", List.of(), "isSuccess", true), "calender", calendar);
    }
}
