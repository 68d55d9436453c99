/*
 * Part of the stand-in for the app's REST API: the commit of a paid cart (a booking with a record
 * locator), booking retrieval by record locator and last name, booking cards, manage booking (load, travel
 * documents, commit), check-in, boarding passes, Timatic checks, booking comments, excess baggage,
 * the captcha page and the Sitecore events service. Bookings are kept in memory.
 */
package tma.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static tma.stub.StubServer.*;

/**
 * Answers the app's booking routes from the server's in-memory booking and cart maps: each route
 * handler checks the caller's token, then computes check-in windows, seat sales, bag tags,
 * boarding-pass barcodes and Timatic results itself, with no reservation system or Timatic service
 * behind it.
 */
final class BookingApi {

    static void routes(StubServer s) {
        s.on("GET", "api/v1/booking", c -> {
            c.auth();
            JsonObject b = booking(c.server, c.q("recordLocator"), c.q("lastName"));
            if (!c.q("firstName").isEmpty() && !hasName(b, c.q("firstName"), "first")) throw new Fail(404, 404, "No booking " + c.q("recordLocator") + " for this name");
            return view(c.server, b);
        });
        s.on("POST", "api/v1/bookingcards(?:/([^/]+))?", c -> {
            Token t = c.auth();
            String user = c.params.get(0);
            if (user != null && !user.equals(t.sub())) throw new Fail(403, 403, "The access token does not belong to user " + user);
            JsonArray cards = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonElement r : arr(c.json(), "references")) {
                JsonObject b = c.server.bookings.get(str(r.getAsJsonObject(), "reference").toUpperCase());
                if (b != null && hasName(b, str(r.getAsJsonObject(), "name"), "last") && !seen.contains(str(b, "reference"))) {
                    seen.add(str(b, "reference"));
                    cards(c.server, b, str(r.getAsJsonObject(), "name"), cards);
                }
            }
            if (user != null) for (JsonObject b : c.server.bookings.values())
                if (user.equals(str(b, "userId")) && !seen.contains(str(b, "reference"))) cards(c.server, b, "", cards);
            return cards;
        });
        s.on("POST", "api/v1/mmb/load-booking", c -> {
            c.auth();
            JsonObject body = c.json(), b = booking(c.server, str(body, "recordLocator"), str(body, "lastName"));
            JsonObject cart = new JsonObject();
            cart.addProperty("id", c.q("cartId").isEmpty() ? "C" + id(15) : c.q("cartId"));
            cart.addProperty("status", "BOOKED");
            cart.addProperty("reference", str(b, "reference"));
            copy(b, cart, "fees", "promoCode", "bundle");
            cart.addProperty("travelType", arr(b, "journeys").size() > 1 ? "RETURN" : "ONE_WAY");
            cart.add("_paid", tree(dec(child(b, "price"), "total").subtract(dec(child(b, "price"), "balanceDue"))));
            cart.addProperty("_flow", str(body, "flow"));
            c.server.carts.put(str(cart, "id"), CartApi.price(c.server, cart));
            return CartApi.view(cart);
        });
        s.on("PUT", "api/v1/mmb/{cartId}/travel-doc", c -> {
            c.auth();
            JsonObject cart = CartApi.cart(c), body = c.json();
            for (JsonElement e : arr(body, "passengersTravelDoc")) {
                JsonObject d = e.getAsJsonObject();
                int n = num(d, "passengerNumber", -1);
                if (n < 0 || n >= arr(cart, "passengers").size()) throw new Fail(400, 400, "No passenger number " + n);
                for (JsonElement doc : arr(d, "travelDocs")) checkDocument(doc.getAsJsonObject(), n);
                JsonObject p = arr(cart, "passengers").get(n).getAsJsonObject();
                p.add("travelDocs", arr(d, "travelDocs"));
                if (!str(d, "dateOfBirth").isEmpty()) p.addProperty("dateOfBirth", str(d, "dateOfBirth"));
            }
            JsonObject answer = CartApi.view(CartApi.price(c.server, cart));
            answer.add("bookingUpdateResponseData", update(c.server, cart, null));
            return answer;
        });
        s.on("POST", "api/v1/mmb/{cartId}/commit", c -> {
            c.auth();
            JsonObject cart = CartApi.cart(c);
            if (dec(child(cart, "priceBreakdown"), "balanceDue").signum() > 0) throw new Fail(402, 402, "The balance due is not paid");
            commit(c.server, cart, c.auth().sub());
            return obj("bookingUpdateResponseData", update(c.server, cart, null));
        });
        s.on("POST", "api/v1/cart/{cartId}/cancel", c -> {
            c.auth();
            JsonObject cart = CartApi.cart(c);
            List<String> refs = arr(c.json(), "references").asList().stream().map(JsonElement::getAsString).toList();
            JsonObject booked = c.server.bookings.get(str(cart, "reference"));
            for (String ref : refs)
                if (booked != null && !checkedIn(booked, ref).isEmpty()) throw new Fail(400, 400, "Journey " + ref + " has checked-in passengers");
            JsonArray kept = new JsonArray();
            for (JsonElement j : arr(cart, "journeys")) if (!refs.contains(str(j.getAsJsonObject(), "reference"))) kept.add(j);
            if (kept.size() == arr(cart, "journeys").size()) throw new Fail(400, 400, "No journey of the booking was named");
            cart.add("journeys", kept);
            cart.addProperty("_cancel", String.join(",", refs));
            return CartApi.view(CartApi.price(c.server, cart));
        });
        s.on("POST", "api/v1/mmb/checkin", BookingApi::checkin);
        s.on("POST", "api/v1/boardingpass(?:/wallet/google)?", BookingApi::boardingPasses);
        s.on("POST", "api/v1/(?:timeatic|timatic)/validate(?:/multiPax)?", c -> {
            c.auth();
            return timatic(c.server, c.json());
        });
        s.on("POST", "api/v1/post-checkin/comments", c -> {
            c.auth();
            JsonObject body = c.json();
            String pnr = str(body, "recordLocator").isEmpty() ? str(body, "pnr") : str(body, "recordLocator");
            JsonObject b = booking(c.server, pnr, str(body, "lastName"));
            for (JsonElement e : arr(body, "comments")) {
                JsonObject cm = e.getAsJsonObject();
                arr(b, "bookingComments").add(obj("commentText", str(cm, "text").isEmpty() ? str(cm, "commentText") : str(cm, "text"), "commentType", "Default"));
            }
            return view(c.server, b);
        });
        s.on("POST", "api/v1/post-checkin/excess-baggage", c -> {
            c.auth();
            JsonObject body = c.json(), b = booking(c.server, str(body, "recordLocator"), str(body, "lastName"));
            int kg = num(body, "excessWeight", 0);
            if (kg <= 0) throw new Fail(400, 400, "The excess weight must be positive");
            JsonObject rate = child(read("ssrPrices").getAsJsonObject(), "XBAG");
            if (!checkedIn(b, str(body, "reference")).contains(num(body, "passengerNumber", -1)))
                throw new Fail(400, 400, "Passenger " + num(body, "passengerNumber", -1) + " is not checked in on " + str(body, "reference"));
            JsonObject cart = obj("id", "C" + id(15), "reference", str(b, "reference"), "status", "BOOKED");
            copy(b, cart);
            BigDecimal amount = c.server.schedule.convert(dec(rate, "price").multiply(BigDecimal.valueOf(kg)), str(b, "currency"));
            JsonArray fees = b.has("fees") ? arr(b, "fees").deepCopy() : new JsonArray();
            fees.add(obj("code", "XBAG", "type", "ExcessBaggage", "refType", "SEGMENT", "references", List.of(obj(
                    "passengerNumber", num(body, "passengerNumber", 0), "segmentReference", str(body, "reference"), "isPresentInCart", true,
                    "price", obj("currency", str(b, "currency"), "total", amount, "basePrice", amount, "taxesAndFees", 0), "quantity", 1))));
            cart.add("fees", fees);
            cart.add("_paid", tree(dec(child(b, "price"), "total")));
            c.server.carts.put(str(cart, "id"), CartApi.price(c.server, cart));
            return CartApi.view(cart);
        });
        s.on("POST", "api/v1/health/declaration", c -> {
            c.auth();
            JsonObject body = c.json(), b = booking(c.server, str(body, "reference"), str(body, "name"));
            b.addProperty("_healthDeclared", true);
            return view(c.server, b);
        });
        s.on("GET", "api/v1/([^/]+)/billing-address", c -> {
            c.auth();
            JsonObject cart = c.server.carts.get(c.param(0));
            JsonObject b = cart == null ? c.server.bookings.get(c.param(0)) : c.server.bookings.get(str(cart, "reference"));
            if (b == null || !b.has("_billingAddress")) return null;
            return b.get("_billingAddress");
        });
        s.on("GET", "api/v1/captcha", c -> GSON.toJson("<html><body><p>Captcha " + code(6) + "</p></body></html>"));
        s.on("POST", "browser/create\\.json", c -> sitecore(c, ""));
        s.on("POST", "event/create\\.json", c -> {
            JsonObject event = com.google.gson.JsonParser.parseString(c.q("message")).getAsJsonObject();
            JsonObject answer = sitecore(c, str(event, "browser_id"));
            c.server.sitecoreEvents.add(event);
            return answer;
        });
    }

    /** Copies a booking's parts into a manage-booking cart: its lists (empty when missing), its currency and the other keys named. */
    private static void copy(JsonObject b, JsonObject cart, String... more) {
        for (String k : new String[]{"journeys", "ssrs", "passengers", "contactDetails", "seats", "bookingComments", "paxBags"})
            cart.add(k, b.has(k) ? b.get(k).deepCopy() : new JsonArray());
        cart.addProperty("currency", str(b, "currency"));
        for (String k : more) if (b.has(k)) cart.add(k, b.get(k).deepCopy());
    }

    private static JsonObject sitecore(Call c, String ref) {
        if (c.q("client_key").isEmpty()) throw new Fail(400, 400, "client_key missing");
        return obj("status", "OK", "version", "1.2", "client_key", c.q("client_key"), "ref", ref.isEmpty() ? id(8) + "-" + id(4) + "-" + id(12) : ref, "customer_ref", "");
    }

    // ---- bookings -----------------------------------------------------------------------------

    static JsonObject booking(StubServer s, String pnr, String lastName) {
        JsonObject b = s.bookings.get(pnr.trim().toUpperCase());
        if (b == null || lastName.isBlank() || !hasName(b, lastName, "last")) throw new Fail(404, 404, "No booking " + pnr + " with the last name " + lastName);
        return b;
    }

    private static boolean hasName(JsonObject b, String name, String part) {
        for (String k : new String[]{"passengers", "contactDetails"})
            for (JsonElement p : arr(b, k)) if (str(child(p.getAsJsonObject(), "name"), part).trim().equalsIgnoreCase(name.trim())) return true;
        return false;
    }

    /** Books a paid cart: a new booking with a record locator, or the cart's changes on its booking. */
    static synchronized String commit(StubServer s, JsonObject cart, String userId) {
        for (JsonElement p : arr(cart, "passengers"))
            if (str(child(p.getAsJsonObject(), "name"), "last").isBlank()) throw new Fail(400, 400, "Every passenger needs a name before booking");
        String pnr = str(cart, "reference");
        JsonObject b = pnr.isEmpty() ? null : s.bookings.get(pnr);
        if (b == null) {
            do pnr = code(6); while (s.bookings.containsKey(pnr));
            b = obj("reference", pnr, "recordLocators", List.of(obj("systemCode", s.schedule.carrier, "recordCode", pnr)), "userId", userId,
                    "status", "Confirmed", "type", "Default", "holdDateTime", "", "channelType", "Mobile", "_checkins", new JsonObject(),
                    "_created", LocalDateTime.now().withNano(0).toString());
            int seated = 0;
            for (JsonElement p : arr(cart, "passengers")) if (!"INF".equals(str(p.getAsJsonObject(), "paxType"))) seated++;
            for (JsonElement j : arr(cart, "journeys")) {
                JsonObject fare = arr(arr(j.getAsJsonObject(), "products").get(0).getAsJsonObject(), "fares").get(0).getAsJsonObject();
                Object[] fd = s.schedule.byReference(str(j.getAsJsonObject(), "reference"));
                if (s.schedule.seatsLeft((JsonObject) fd[0], (LocalDate) fd[1], str(fare, "bookingClass")) < seated)
                    throw new Fail(409, 409, "The flight " + str(j.getAsJsonObject(), "reference") + " sold out meanwhile");
            }
            for (JsonElement j : arr(cart, "journeys"))
                s.schedule.sell(str(j.getAsJsonObject(), "reference"), str(arr(arr(j.getAsJsonObject(), "products").get(0).getAsJsonObject(), "fares").get(0).getAsJsonObject(), "bookingClass"), seated);
            JsonArray tickets = new JsonArray();
            for (JsonElement p : arr(cart, "passengers")) tickets.add(obj("passengerNumber", num(p.getAsJsonObject(), "passengerNumber", 0), "code", "880" + (long) (Math.random() * 1e10)));
            b.add("etickets", tickets);
        } else {
            for (String ref : str(cart, "_cancel").split(","))
                for (JsonElement j : arr(b, "journeys"))
                    if (!ref.isEmpty() && ref.equals(str(j.getAsJsonObject(), "reference")))
                        s.schedule.sell(ref, str(arr(arr(j.getAsJsonObject(), "products").get(0).getAsJsonObject(), "fares").get(0).getAsJsonObject(), "bookingClass"),
                                -(int) arr(b, "passengers").asList().stream().filter(p -> !"INF".equals(str(p.getAsJsonObject(), "paxType"))).count());
            cart.remove("_cancel");
        }
        for (String k : new String[]{"journeys", "passengers", "ssrs", "seats", "fees", "promoCode", "contactDetails", "bookingComments", "paxBags", "bundle", "currency", "_billingAddress"})
            if (cart.has(k)) b.add(k, cart.get(k).deepCopy());
        b.add("price", child(cart, "priceBreakdown").deepCopy());
        if ("Hold".equals(str(b, "status")) && dec(child(b, "price"), "balanceDue").signum() <= 0) b.addProperty("status", "Confirmed");
        if (arr(b, "journeys").isEmpty()) b.addProperty("status", "Cancelled");
        JsonArray history = b.has("paymentHistory") ? arr(b, "paymentHistory") : new JsonArray();
        for (JsonElement p : arr(cart, "_payments")) if (!history.contains(p)) history.add(p);
        b.add("paymentHistory", history);
        b.addProperty("lastUpdated", LocalDateTime.now().withNano(0).toString());
        s.bookings.put(pnr, b);
        cart.addProperty("reference", pnr);
        cart.addProperty("status", "BOOKED");
        return pnr;
    }

    /** A reserved cart is booked on hold: its balance stays due until a payment on the booking's cart. */
    static void hold(StubServer s, JsonObject cart, String userId) {
        JsonObject b = s.bookings.get(commit(s, cart, userId));
        b.addProperty("status", "Hold");
        b.addProperty("holdDateTime", str(cart, "_holdUntil"));
    }

    private static JsonObject update(StubServer s, JsonObject cart, String error) {
        JsonObject p = child(cart, "priceBreakdown");
        return obj("error", obj("errorText", error == null ? "" : error), "otherServiceInformation", new JsonArray(),
                "success", obj("recordLocator", str(cart, "reference"), "pnramount", obj("alternateCurrencyBalanceDue", 0, "alternateCurrencyCode", "",
                        "authorizedBalanceDue", dec(p, "balanceDue"), "balanceDue", dec(p, "balanceDue"), "passiveSegmentCount", 0, "pointsBalanceDue", 0,
                        "segmentCount", arr(cart, "journeys").size(), "totalCost", dec(p, "total"), "totalPointCost", 0)),
                "warning", obj("warningText", ""));
    }

    // ---- check-in windows, booking view, cards ------------------------------------------------

    private static LocalDateTime departure(JsonObject segment) {
        return LocalDateTime.parse(str(segment, "departure"));
    }

    private static boolean open(StubServer s, JsonObject segment) {
        LocalDateTime now = s.schedule.now(str(segment, "origin")), dep = departure(segment);
        return !now.isBefore(dep.minusHours(num(s.schedule.data, "checkInOpensHours", 48)))
                && now.isBefore(dep.minusMinutes(num(s.schedule.data, "checkInClosesMinutes", 60)));
    }

    private static List<Integer> checkedIn(JsonObject b, String segRef) {
        return arr(child(b, "_checkins"), segRef).asList().stream().map(JsonElement::getAsInt).toList();
    }

    /**
     * Whether the remote lists (arbitrary value remote_config) offer the travel-document scan and
     * the self bag drop on this segment: its departure listed in dsdbAllowedDeparture, its arrival
     * not in dsdbExcludedArrival.
     */
    static boolean dsdbRoute(JsonObject seg) {
        JsonObject config = child(find(array("content/arbitraryValue"), "name", "remote_config"), "urlValue");
        return List.of(str(config, "dsdbAllowedDeparture").split(",")).contains(str(seg, "origin"))
                && !List.of(str(config, "dsdbExcludedArrival").split(",")).contains(str(seg, "destination"));
    }

    /** The Booking as the app reads it, with check-in windows and states computed now. */
    static JsonObject view(StubServer s, JsonObject b) {
        JsonObject v = b.deepCopy();
        JsonArray segmentInfo = new JsonArray(), journeyInfo = new JsonArray();
        for (JsonElement je : arr(b, "journeys")) {
            JsonObject j = je.getAsJsonObject();
            boolean anyOpen = false, allIn = true, future = true;
            for (JsonElement se : arr(j, "segments")) {
                JsonObject seg = se.getAsJsonObject();
                String ref = str(seg, "reference");
                boolean isOpen = open(s, seg);
                anyOpen |= isOpen;
                future &= s.schedule.now(str(seg, "origin")).isBefore(departure(seg));
                JsonArray pax = new JsonArray();
                for (JsonElement p : arr(b, "passengers")) {
                    int n = num(p.getAsJsonObject(), "passengerNumber", 0);
                    boolean in = checkedIn(b, ref).contains(n);
                    allIn &= in;
                    pax.add(obj("passengerNumber", n, "checkedIn", in, "checkInEnabled", isOpen && !in, "paxType", str(p.getAsJsonObject(), "paxType"),
                            "barcodeAllowed", dsdbRoute(seg) && !"INF".equals(str(p.getAsJsonObject(), "paxType"))));
                }
                segmentInfo.add(obj("segmentRef", ref, "checkInStart", departure(seg).minusHours(num(s.schedule.data, "checkInOpensHours", 48)).toString() + ":00",
                        "checkInEnd", departure(seg).minusMinutes(num(s.schedule.data, "checkInClosesMinutes", 60)).toString() + ":00",
                        "checkInEnabled", isOpen, "cancellable", s.schedule.now(str(seg, "origin")).isBefore(departure(seg)) && checkedIn(b, ref).isEmpty(),
                        "rebookable", s.schedule.now(str(seg, "origin")).isBefore(departure(seg)) && checkedIn(b, ref).isEmpty(), "passengers", pax,
                        "hasCheckedInPassengers", !checkedIn(b, ref).isEmpty(), "showCancellationPopup", false, "barcodeAllowed", true, "iatcStatus", null));
            }
            journeyInfo.add(obj("reference", str(j, "reference"), "checkin", String.valueOf(anyOpen && !allIn), "cancel", String.valueOf(future),
                    "rebook", String.valueOf(future), "boardingpass", String.valueOf(allIn), "checkinAllowed", String.valueOf(anyOpen),
                    "cartCancel", String.valueOf(future), "changeName", String.valueOf(future)));
        }
        v.add("segmentInfo", segmentInfo);
        v.add("journeyInfo", journeyInfo);
        v.addProperty("currentDate", LocalDateTime.now().withNano(0).toString());
        v.keySet().removeIf(k -> k.startsWith("_"));
        return v;
    }

    private static void cards(StubServer s, JsonObject b, String name, JsonArray out) {
        JsonObject v = view(s, b);
        JsonObject lead = arr(b, "passengers").get(0).getAsJsonObject();
        JsonArray journeys = arr(v, "journeys");
        for (int i = 0; i < journeys.size(); i++) {
            JsonObject j = journeys.get(i).getAsJsonObject(), info = arr(v, "journeyInfo").get(i).getAsJsonObject();
            JsonArray segs = new JsonArray();
            boolean departed = false, in = false;
            String start = "", end = "";
            for (JsonElement se : arr(j, "segments")) {
                JsonObject seg = se.getAsJsonObject(), fi = child(seg, "flightInfo");
                JsonObject si = find(arr(v, "segmentInfo"), "segmentRef", str(seg, "reference"));
                if (start.isEmpty()) {
                    start = str(si, "checkInStart");
                    end = str(si, "checkInEnd");
                }
                departed |= !s.schedule.now(str(seg, "origin")).isBefore(departure(seg));
                in |= si.get("hasCheckedInPassengers").getAsBoolean();
                segs.add(obj("origin", str(seg, "origin"), "destination", str(seg, "destination"), "std", s.schedule.zoned(str(seg, "origin"), str(seg, "departure")),
                        "sta", s.schedule.zoned(str(seg, "destination"), str(seg, "arrival")),
                        "actualDeparture", s.schedule.zoned(str(seg, "origin"), str(seg, "actualDeparture")),
                        "actualArrival", s.schedule.zoned(str(seg, "destination"), str(seg, "actualArrival")), "status", str(seg, "status"),
                        "flightDesignator", obj("carrierCode", str(fi, "carrierCode"), "flightNumber", str(fi, "flightNumber"), "opSuffix", "", "operatingFlightNumber", str(fi, "flightNumber")),
                        "flightInfo", obj("arrivalGate", "", "actualArrivalGate", "", "departureGate", "", "actualDepartureGate", "", "baggageClaim", "",
                                "flightStatus", departed ? "Departed" : "On time", "operatedByText", ""),
                        "boardingTime", str(seg, "boardingTime"), "bookingClass", str(arr(arr(j, "products").get(0).getAsJsonObject(), "fares").get(0).getAsJsonObject(), "bookingClass"),
                        "operatingCarrier", str(seg, "operatingCarrier"), "marketingCarrier", str(seg, "marketingCarrier"), "operatedByText", "", "stops", str(seg, "stops"), "iatcStatus", null,
                        "fareClassOfService", obj("isConfirmedChangeFee", false)));
            }
            String terminal = str(find(array("content/stations"), "code", str(j, "origin")), "terminal");
            out.add(obj("reference", str(b, "reference"), "name", name.isEmpty() ? str(child(lead, "name"), "last") : name,
                    "journey", obj("departureTerminal", terminal, "reference", str(j, "reference"), "segments", segs, "outBound", i == 0, "iatcStatus", null),
                    "buttons", obj("boardingpass", "true".equals(str(info, "boardingpass")), "checkin", "true".equals(str(info, "checkin")), "checkinAllowed", "true".equals(str(info, "checkinAllowed"))),
                    "checkedIn", in, "checkedInEndDate", end, "checkedInStartDate", start, "departed", departed, "departureTerminal", terminal, "userId", str(b, "userId"),
                    "bookingName", obj("firstName", str(child(lead, "name"), "first"), "lastName", str(child(lead, "name"), "last")),
                    "bookingStatus", str(b, "status"), "holdDateTime", str(b, "holdDateTime"),
                    "mmbAllowance", obj("state", !departed && !in, "detailedError", ""), "mmbMealAllowance", obj("state", !departed, "detailedError", ""),
                    "ssrs", arr(b, "ssrs"), "fees", arr(b, "fees"), "seats", arr(b, "seats"), "balanceDue", dec(child(b, "price"), "balanceDue"),
                    "channelType", str(b, "channelType"), "iatcStatus", null, "lastUpdated", str(b, "lastUpdated")));
        }
    }

    // ---- check-in and boarding passes ---------------------------------------------------------

    private static void checkDocument(JsonObject doc, int pax) {
        if (str(doc, "documentNumber").isBlank()) throw new Fail(400, 400, "Passenger " + pax + ": the document number is missing");
        String exp = str(doc, "expiryDate");
        if (exp.length() >= 10 && LocalDate.parse(exp.substring(0, 10)).isBefore(LocalDate.now()))
            throw new Fail(400, 400, "Passenger " + pax + ": the travel document has expired");
    }

    /** The segments of the booking that the references name (journey or segment references). */
    private static List<JsonObject> segments(JsonObject b, JsonArray refs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement je : arr(b, "journeys"))
            for (JsonElement se : arr(je.getAsJsonObject(), "segments"))
                for (JsonElement r : refs)
                    if (r.getAsString().equals(str(je.getAsJsonObject(), "reference")) || r.getAsString().equals(str(se.getAsJsonObject(), "reference"))) {
                        out.add(se.getAsJsonObject());
                        break;
                    }
        return out;
    }

    private static Object checkin(Call c) {
        c.auth();
        JsonObject body = c.json(), b = booking(c.server, str(body, "recordLocator"), str(body, "lastName"));
        List<JsonObject> segs = segments(b, arr(body, "references"));
        if (segs.isEmpty()) throw new Fail(400, 400, "No segment of the booking was named");
        JsonArray paxNumbers = arr(body, "passengerNumbers");
        if (paxNumbers.isEmpty()) throw new Fail(400, 400, "No passenger was named");
        List<Integer> verified = arr(body, "verifiedDoc").asList().stream().map(JsonElement::getAsInt).toList();
        for (JsonObject seg : segs) {
            if (!open(c.server, seg)) throw new Fail(400, 400, "Check-in for " + str(seg, "reference") + " is not open");
            for (JsonElement n : paxNumbers) {
                if (n.getAsInt() < 0 || n.getAsInt() >= arr(b, "passengers").size()) throw new Fail(400, 400, "No passenger number " + n);
                JsonObject p = arr(b, "passengers").get(n.getAsInt()).getAsJsonObject();
                if (seg.has("international") && seg.get("international").getAsBoolean() && arr(p, "travelDocs").isEmpty() && !verified.contains(n.getAsInt()))
                    throw new Fail(400, 400, "Passenger " + n + " needs a travel document for an international flight");
            }
        }
        JsonObject checkins = child(b, "_checkins");
        b.add("_checkins", checkins);
        for (JsonObject seg : segs) {
            JsonArray list = arr(checkins, str(seg, "reference"));
            for (JsonElement n : paxNumbers) {
                if (list.contains(n)) continue;
                list.add(n);
                if (!"INF".equals(str(arr(b, "passengers").get(n.getAsInt()).getAsJsonObject(), "paxType"))) {
                    SeatApi.autoAssign(c.server, b, seg, n.getAsInt());
                    tagBags(b, seg, n.getAsInt());
                }
            }
            checkins.add(str(seg, "reference"), list);
        }
        return view(c.server, b);
    }

    /** The baggage SSRs a passenger holds on a segment (or its journey). */
    private static List<JsonObject> bags(JsonObject b, JsonObject seg, int pax) {
        List<JsonObject> out = new ArrayList<>();
        String journeyRef = "";
        for (JsonElement j : arr(b, "journeys"))
            for (JsonElement sg : arr(j.getAsJsonObject(), "segments"))
                if (str(sg.getAsJsonObject(), "reference").equals(str(seg, "reference"))) journeyRef = str(j.getAsJsonObject(), "reference");
        for (JsonElement e : arr(b, "ssrs"))
            if ("baggage".equals(str(e.getAsJsonObject(), "group")))
                for (JsonElement r : arr(e.getAsJsonObject(), "references"))
                    if (num(r.getAsJsonObject(), "passengerNumber", -1) == pax
                            && (str(seg, "reference").equals(str(r.getAsJsonObject(), "segmentReference")) || journeyRef.equals(str(r.getAsJsonObject(), "journeyReference")))) {
                        JsonObject bag = r.getAsJsonObject().deepCopy();
                        bag.addProperty("code", str(e.getAsJsonObject(), "code"));
                        out.add(bag);
                    }
        return out;
    }

    /** At check-in each prepaid bag of the passenger gets its tag: a licence plate to the segment's arrival. */
    private static void tagBags(JsonObject b, JsonObject seg, int pax) {
        JsonObject p = arr(b, "passengers").get(pax).getAsJsonObject();
        JsonArray tagged = arr(p, "passengerBags");
        String carrier = str(child(seg, "flightInfo"), "carrierCode");
        for (JsonObject bag : bags(b, seg, pax))
            for (int i = 0; i < num(bag, "quantity", 1); i++)
                tagged.add(obj("baggageID", tagged.size() + 1, "baggageType", "Checked", "lrtIndicator", false, "notPermitted", false,
                        "osTag", "0880" + String.format("%06d", (long) (Math.random() * 1e6)), "osTagDate", str(seg, "departure").substring(0, 10),
                        "stationCode", str(seg, "origin"), "taggedToCarrierCode", carrier, "taggedToStation", str(seg, "destination"),
                        "weight", Integer.parseInt(str(bag, "code").replaceAll("\\D", "")), "weightType", "KG"));
        p.add("passengerBags", tagged);
    }

    private static Object boardingPasses(Call c) {
        c.auth();
        JsonObject body = c.json();
        JsonObject b = c.server.bookings.get(str(body, "reference").toUpperCase());
        if (b == null) throw new Fail(404, 404, "No booking " + str(body, "reference"));
        JsonArray refs = new JsonArray();
        for (JsonElement se : arr(body, "segments")) refs.add(str(se.getAsJsonObject(), "reference"));
        List<JsonObject> segs = refs.isEmpty() ? segments(b, tree(child(b, "_checkins").keySet()).getAsJsonArray()) : segments(b, refs);
        JsonArray passes = new JsonArray();
        for (JsonObject seg : segs)
            for (JsonElement pe : arr(b, "passengers")) {
                JsonObject p = pe.getAsJsonObject();
                int n = num(p, "passengerNumber", 0);
                boolean asked = arr(body, "passengers").isEmpty() || arr(body, "passengers").asList().stream().anyMatch(x -> num(x.getAsJsonObject(), "passengerNumber", -1) == n);
                if (!asked || "INF".equals(str(p, "paxType"))) continue;
                if (!checkedIn(b, str(seg, "reference")).contains(n)) throw new Fail(400, 400, "Passenger " + n + " is not checked in on " + str(seg, "reference"));
                passes.add(boardingPass(c.server, b, seg, p));
            }
        if (passes.isEmpty()) throw new Fail(400, 400, "No checked-in passenger was named");
        // The save link ends in the first 24 hex characters of a SHA-256 of the passes, not the
        // signed JWT that real Google Wallet save links carry, so it opens no real pass.
        if (c.path.endsWith("wallet/google")) return obj("url", "https://pay.google.com/gp/v/save/" + sha256(passes.toString()).substring(0, 24));
        b.add("_boardingPasses", passes);
        return passes;
    }

    private static JsonObject boardingPass(StubServer s, JsonObject b, JsonObject seg, JsonObject p) {
        int n = num(p, "passengerNumber", 0);
        JsonObject fi = child(seg, "flightInfo").deepCopy();
        String seat = SeatApi.seatOf(b, str(seg, "reference"), n);
        JsonObject infant = null;
        for (JsonElement q : arr(b, "passengers"))
            if ("INF".equals(str(q.getAsJsonObject(), "paxType")) && num(q.getAsJsonObject(), "travellingWith", -1) == n)
                infant = obj("gender", str(q.getAsJsonObject(), "gender"), "dateOfBirth", str(q.getAsJsonObject(), "dateOfBirth"), "name", child(q.getAsJsonObject(), "name"));
        LocalDateTime dep = departure(seg);
        int seq = 0;
        for (JsonElement r : arr(child(b, "_checkins"), str(seg, "reference"))) if (r.getAsInt() <= n) seq++;
        String name = (str(child(p, "name"), "last") + "/" + str(child(p, "name"), "first")).toUpperCase();
        // IATA BCBP mandatory items: format, legs, name, e-ticket flag, PNR, from, to, carrier, flight, Julian date, class, seat, sequence, status
        String barcode = String.format("M1%-20.20sE%-7.7s%3s%3s%-3.3s%-5.5s%03d%1s%-4.4s%05d1%s", name, str(b, "reference"), str(seg, "origin"), str(seg, "destination"),
                str(fi, "carrierCode"), String.format("%04d", Integer.parseInt(str(fi, "flightNumber"))), dep.getDayOfYear(), "Y", seat.isEmpty() ? "0000" : String.format("%4s", seat).replace(' ', '0'), seq, "00");
        fi.addProperty("boardingTime", str(seg, "boardingTime"));
        fi.addProperty("departureGate", "");
        boolean priority = false;
        for (JsonElement ssr : arr(b, "ssrs"))
            if (str(ssr.getAsJsonObject(), "group").equals("priority"))
                for (JsonElement r : arr(ssr.getAsJsonObject(), "references")) priority |= num(r.getAsJsonObject(), "passengerNumber", -1) == n;
        String journeyRef = "";
        for (JsonElement j : arr(b, "journeys"))
            for (JsonElement sg : arr(j.getAsJsonObject(), "segments"))
                if (str(sg.getAsJsonObject(), "reference").equals(str(seg, "reference"))) journeyRef = str(j.getAsJsonObject(), "reference");
        String cls = "";
        for (JsonElement j : arr(b, "journeys"))
            if (str(j.getAsJsonObject(), "reference").equals(journeyRef))
                cls = str(arr(arr(j.getAsJsonObject(), "products").get(0).getAsJsonObject(), "fares").get(0).getAsJsonObject(), "bookingClass");
        return obj("reference", str(b, "reference"), "barcodeData", barcode, "boardingPriority", priority,
                "passenger", obj("paxType", str(p, "paxType"), "passengerNumber", n, "gender", str(p, "gender"), "name", child(p, "name"), "infant", infant,
                        "ffid", str(p, "ffid"), "travelDocs", arr(p, "travelDocs"), "passengerProgram", p.get("passengerProgram"), "isVerified", !arr(p, "travelDocs").isEmpty()),
                "productClass", cls, "segmentationInfo", List.of(obj("seat", seat, "boardingSequence", seq, "boardingGate", "",
                        "ssrList", bags(b, seg, n).stream().map(x -> str(x, "code")).toList())), "flightInfo", fi, "status", "CONFIRMED",
                "boardingPassTime", dep.toLocalDate() + "T" + str(seg, "boardingTime").substring(11), "barcodeAllowed", true,
                "journeyReference", journeyRef, "iatcStatus", null, "seat", seat);
    }

    /** TimaticMultipax: per passenger and segment, whether the travel document admits them at the destination. */
    private static JsonObject timatic(StubServer s, JsonObject body) {
        JsonObject b = booking(s, str(body, "recordLocator"), str(body, "lastName"));
        JsonArray countries = array("content/countries"), results = new JsonArray();
        for (JsonObject seg : segments(b, arr(body, "references")))
            for (JsonElement n : arr(body, "passengerNumbers")) {
                JsonObject p = arr(b, "passengers").get(n.getAsInt()).getAsJsonObject();
                String dest = s.schedule.country(str(seg, "destination"));
                JsonObject doc = arr(p, "travelDocs").isEmpty() ? null : arr(p, "travelDocs").get(0).getAsJsonObject();
                String problem = null;
                if (doc == null) problem = "A passport is required";
                else if (str(doc, "expiryDate").length() >= 10 && LocalDate.parse(str(doc, "expiryDate").substring(0, 10)).isBefore(departure(seg).toLocalDate().plusMonths(6)))
                    problem = "The passport must be valid for six months after arrival";
                else {
                    String nat = str(doc, "nationality").isEmpty() ? str(p, "nationality") : str(doc, "nationality");
                    JsonObject c = find(countries, "countryCode", dest);
                    if (!nat.equalsIgnoreCase(dest) && c != null && !arr(c, "visaFree").contains(tree(nat.toUpperCase())))
                        problem = "A visa for " + str(c, "fallbackName") + " is required for nationality " + nat;
                }
                JsonArray sections = new JsonArray();
                sections.add(obj("name", "Passport", "subSection", List.of(obj("subsectionName", "Passport", "subsectionType", "PASSPORT", "message", problem == null ? "Passport accepted" : problem)),
                        "documentParagraph", obj("paragraphType", "INFORMATION", "paragraphText", problem == null ? "Documents meet the entry requirements of " + dest : problem),
                        "showWarning", problem != null));
                results.add(obj("pnr", str(b, "reference"), "result", problem == null ? "OK" : "NOT_OK", "sections", sections,
                        "reference", str(seg, "reference"), "passengerNumber", n.getAsString()));
            }
        return obj("multiPaxResponse", results);
    }
}
