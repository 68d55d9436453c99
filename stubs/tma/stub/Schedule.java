/*
 * Part of the stand-in for the app's REST API: the flight schedule of stubs/data/schedule.json, with
 * its fares per date, class and passenger type, its seats left per class, and the journeys in the
 * shape of the app's Journey / Segment / Product models.
 */
package tma.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static tma.stub.StubServer.*;

final class Schedule {

    final JsonObject data;
    final String carrier, currency;
    private final StubServer server;
    private final JsonArray stations = array("content/stations");

    Schedule(StubServer server) {
        this.server = server;
        this.data = read("schedule").getAsJsonObject();
        this.carrier = str(data, "carrier");
        this.currency = str(data, "currency");
    }

    JsonObject flight(String number) {
        for (JsonElement f : arr(data, "flights")) if (str(f.getAsJsonObject(), "number").equals(number)) return f.getAsJsonObject();
        return null;
    }

    /** Whether the flight operates on the date: inside the schedule's range and on one of its weekdays. */
    boolean operates(JsonObject flight, LocalDate date) {
        return !date.isBefore(LocalDate.parse(str(data, "validFrom"))) && !date.isAfter(LocalDate.parse(str(data, "validTo")))
                && str(flight, "days").contains(String.valueOf(date.getDayOfWeek().getValue()));
    }

    /** The flights from origin to destination that operate on the date, by departure time. */
    List<JsonObject> flights(String origin, String destination, LocalDate date) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(data, "flights")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "origin").equalsIgnoreCase(origin) && str(f, "destination").equalsIgnoreCase(destination) && operates(f, date)) list.add(f);
        }
        list.sort((a, b) -> str(a, "departure").compareTo(str(b, "departure")));
        return list;
    }

    LocalDateTime departure(JsonObject flight, LocalDate date) {
        return date.atTime(LocalTime.parse(str(flight, "departure")));
    }

    LocalDateTime arrival(JsonObject flight, LocalDate date) {
        LocalTime dep = LocalTime.parse(str(flight, "departure")), arr = LocalTime.parse(str(flight, "arrival"));
        return date.plusDays(arr.isBefore(dep) ? 1 : 0).atTime(arr);
    }

    /** The reference of a flight on a date, as the app sends it back in journeys and segments. */
    String reference(JsonObject flight, LocalDate date) {
        return carrier + "~" + str(flight, "number") + "~" + date + "~" + str(flight, "origin") + "~" + str(flight, "destination");
    }

    /** The flight and date a journey, segment or fare reference names, or null. */
    Object[] byReference(String reference) {
        String[] p = reference.split("~");
        if (p.length < 3) return null;
        JsonObject f = flight(p[1]);
        try {
            LocalDate d = LocalDate.parse(p[2]);
            return f != null && operates(f, d) ? new Object[]{f, d} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    int seatsLeft(JsonObject flight, LocalDate date, String bookingClass) {
        return num(child(flight, "seats"), bookingClass, 0) - server.sold.getOrDefault(reference(flight, date) + "~" + bookingClass, 0);
    }

    synchronized void sell(String reference, String bookingClass, int count) {
        server.sold.merge(reference + "~" + bookingClass, count, Integer::sum);
    }

    /** The base fare of a class on a date for one passenger type, in the schedule's currency. */
    BigDecimal fare(JsonObject flight, LocalDate date, String bookingClass, String paxType) {
        BigDecimal f = dec(child(flight, "fares"), bookingClass);
        for (JsonElement s : arr(data, "seasons")) {
            JsonObject season = s.getAsJsonObject();
            if (!date.isBefore(LocalDate.parse(str(season, "from"))) && !date.isAfter(LocalDate.parse(str(season, "to")))) f = f.multiply(dec(season, "factor"));
        }
        JsonObject weekdays = child(data, "weekdays");
        String day = String.valueOf(date.getDayOfWeek().getValue());
        if (weekdays.has(day)) f = f.multiply(dec(weekdays, day));
        JsonObject paxFactor = child(data, "paxFactors");
        if (paxFactor.has(paxType)) f = f.multiply(dec(paxFactor, paxType));
        return f.setScale(0, RoundingMode.HALF_UP);
    }

    /** Taxes and airport charges for one passenger type; infants on a lap pay none. */
    BigDecimal tax(JsonObject flight, String paxType) {
        return "INF".equals(paxType) ? BigDecimal.ZERO : dec(flight, "tax");
    }

    /** Converts an amount of the schedule's currency. */
    BigDecimal convert(BigDecimal amount, String to) {
        return convert(amount, currency, to == null || to.isEmpty() ? currency : to);
    }

    /** Converts between two currencies with the rates of the currencies collection. */
    static BigDecimal convert(BigDecimal amount, String from, String to) {
        if (from.equalsIgnoreCase(to)) return money(amount);
        JsonArray currencies = array("content/currencies");
        JsonObject f = find(currencies, "currencyCode3C", from), t = find(currencies, "currencyCode3C", to);
        if (f == null || t == null || !child(f, "rates").has(to)) throw new Fail(400, 400, "No rate from " + from + " to " + to);
        return amount.multiply(dec(child(f, "rates"), to)).setScale(dec(t, "roundingFactor").compareTo(BigDecimal.ONE) >= 0 ? 0 : 2, RoundingMode.HALF_UP);
    }

    /** The currency a search in the given one is answered in: itself when known, else the schedule's. */
    String answerCurrency(String requested) {
        return requested == null || requested.isEmpty() ? currency : requested;
    }

    /** The PaxPrice of one passenger type with its count; promo is a discount in percent. */
    JsonObject paxPrice(JsonObject flight, LocalDate date, String bookingClass, String paxType, int count, String cur, BigDecimal promo) {
        BigDecimal base = convert(fare(flight, date, bookingClass, paxType), cur);
        BigDecimal tax = convert(tax(flight, paxType), cur);
        BigDecimal discount = money(base.multiply(promo).divide(BigDecimal.valueOf(100))).negate();
        BigDecimal each = base.add(discount).add(tax);
        return obj("currency", cur, "basePrice", base, "taxesAndFees", tax, "discount", discount, "promoCodeDiscount", discount,
                "paxType", paxType, "count", count, "totalPoints", 0, "total", money(each.multiply(BigDecimal.valueOf(count))));
    }

    /** A Journey of one flight on a date with one Product per class that has seats for the passengers. */
    JsonObject journey(JsonObject flight, LocalDate date, Map<String, Integer> pax, String cur, BigDecimal promo, String onlyClass) {
        String ref = reference(flight, date);
        int seated = pax.getOrDefault("ADT", 0) + pax.getOrDefault("CHD", 0);
        JsonArray products = new JsonArray();
        int order = 0;
        for (Map.Entry<String, JsonElement> c : child(flight, "fares").entrySet()) {
            String cls = c.getKey();
            int left = seatsLeft(flight, date, cls);
            if (onlyClass != null ? !onlyClass.equals(cls) : left < Math.max(seated, 1)) continue;
            JsonArray paxPrices = new JsonArray();
            for (Map.Entry<String, Integer> p : pax.entrySet())
                if (p.getValue() > 0) paxPrices.add(paxPrice(flight, date, cls, p.getKey(), p.getValue(), cur, promo));
            JsonObject display = paxPrice(flight, date, cls, "ADT", 1, cur, promo);
            products.add(obj("name", cls, "displayPrice", display, "paxPrices", paxPrices,
                    "fares", List.of(obj("bookingClass", cls, "reference", ref + "~" + cls, "fareClass", cls,
                            "fareBasis", cls + str(flight, "number"), "fareInfo", "")),
                    "availability", obj("units", left), "order", order++));
        }
        String dep = departure(flight, date).toString() + ":00", arr = arrival(flight, date).toString() + ":00";
        JsonObject info = obj("carrierCode", carrier, "flightNumber", str(flight, "number"), "opSuffix", "",
                "aircraftIdentifier", str(flight, "aircraft"), "flightDate", date.toString(),
                "departureStationCode", str(flight, "origin"), "arrivalStationCode", str(flight, "destination"),
                "departureTime", dep, "arrivalTime", arr, "departureDate", date.toString(),
                "operatedByText", "", "marketingCarrier", carrier, "operatingFlightNumber", str(flight, "number"));
        JsonObject leg = obj("origin", str(flight, "origin"), "destination", str(flight, "destination"), "departure", dep,
                "actualDeparture", dep, "arrival", arr, "actualArrival", arr, "flightInfo", info,
                "operatingCarrier", carrier, "marketingCarrier", carrier, "isFlight", true, "subjectToGovtApproval", false);
        JsonObject segment = leg.deepCopy();
        segment.remove("subjectToGovtApproval");
        segment.add("international", tree(!country(str(flight, "origin")).equals(country(str(flight, "destination")))));
        segment.add("legs", tree(List.of(leg)));
        segment.addProperty("reference", ref);
        segment.addProperty("status", "Normal");
        segment.addProperty("boardingTime", departure(flight, date).minusMinutes(40).toString() + ":00");
        segment.addProperty("stops", "0");
        return obj("origin", str(flight, "origin"), "destination", str(flight, "destination"), "departure", dep, "arrival", arr,
                "segments", List.of(segment), "products", products, "reference", ref);
    }

    /** The great-circle distance between two stations, from their coordinates. */
    double distanceKm(String a, String b) {
        JsonObject p = child(find(stations, "code", a), "coordinate"), q = child(find(stations, "code", b), "coordinate");
        double la1 = Math.toRadians(dec(p, "latitude").doubleValue()), la2 = Math.toRadians(dec(q, "latitude").doubleValue());
        double dLon = Math.toRadians(dec(q, "longitude").doubleValue() - dec(p, "longitude").doubleValue());
        return 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLon)));
    }

    /** The local time now at a station, whose times the schedule gives. */
    LocalDateTime now(String station) {
        return LocalDateTime.now(zone(station));
    }

    java.time.ZoneId zone(String station) {
        String zone = str(find(stations, "code", station), "timeZoneId");
        return zone.isEmpty() ? java.time.ZoneId.systemDefault() : java.time.ZoneId.of(zone);
    }

    /** A station's local time with its UTC offset, as booking cards give it: 2026-12-10T13:40:00+0900. */
    String zoned(String station, String time) {
        return time.isEmpty() ? time : time + LocalDateTime.parse(time).atZone(zone(station)).format(java.time.format.DateTimeFormatter.ofPattern("xx"));
    }

    String country(String station) {
        return str(find(stations, "code", station), "country");
    }

    /** The passenger counts of the query pair paxTypes=ADT,CHD,INF and paxCount=2,1,0. */
    static Map<String, Integer> pax(String types, String counts) {
        Map<String, Integer> pax = new LinkedHashMap<>();
        String[] t = types.split(","), c = counts.split(",");
        for (int i = 0; i < t.length && i < c.length; i++) if (!t[i].isBlank()) pax.put(t[i].trim(), Integer.parseInt(c[i].trim()));
        if (pax.isEmpty()) pax.put("ADT", 1);
        if (pax.getOrDefault("INF", 0) > pax.getOrDefault("ADT", 0)) throw new Fail(400, 400, "Each infant travels with an adult");
        if (pax.values().stream().mapToInt(Integer::intValue).sum() > 9) throw new Fail(400, 400, "At most 9 passengers");
        return pax;
    }

    /** The discount in percent of a promotion code of the promoCodes collection; an unknown one is refused. */
    static BigDecimal promotion(String promoCode) {
        if (promoCode == null || promoCode.isBlank()) return BigDecimal.ZERO;
        JsonObject p = find(array("content/promoCodes"), "promotionCode", promoCode.trim());
        if (p == null || !p.has("isValid") || !p.get("isValid").getAsBoolean()) throw new Fail(400, 400, "Invalid promotion code " + promoCode);
        return dec(p, "discountPercent");
    }
}
