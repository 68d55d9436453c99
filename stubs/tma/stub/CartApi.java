/*
 * Part of the stand-in for the app's REST API: carts (create, get, change, price, delete, passengers),
 * SSR availability and sale with the prices of stubs/data/ssrPrices.json, payment fees, and the
 * pricing of a cart from the schedule. Carts are kept in memory.
 */
package tma.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static tma.stub.StubServer.*;

/**
 * Carts live in c.server.carts as JSON objects keyed by id, and most routes change the stored
 * object in place. Fields whose names start with "_" (the paid amount, the carbon quote, the
 * insurance offers, the hold time) stay on the stored cart for later calls, but view strips them
 * from every answer. Most changes end in price, so the priceBreakdown a route answers matches what
 * it just changed.
 */
final class CartApi {

    /**
     * Inside a handler, c.param(0) is the path's {cartId} as cart reads it, c.json() is the
     * request body and c.q reads a query parameter; the Token that c.auth() returns gives the user
     * through sub().
     */
    static void routes(StubServer s) {
        // The cart is built from the body alone, with no old cart, so every journey must carry a
        // chosen fare. A cartId in the query becomes the id, and put then replaces any cart
        // already stored under it; without one a fresh "C" id is made.
        s.on("POST", "api/v1/cart(?:/loggedIn)?", c -> {
            c.auth();
            JsonObject cart = build(c.server, c.json(), null);
            String id = c.q("cartId");
            cart.addProperty("id", id.isEmpty() ? "C" + id(15) : id);
            c.server.carts.put(str(cart, "id"), cart);
            return view(cart);
        });
        // The cart is named by the query's cartId, else by the body's id. build reprices it on top
        // of the stored cart, and the result replaces the stored one only when such a cart exists,
        // so pricing an unknown id answers a priced cart but stores nothing.
        s.on("POST", "api/v1/cart/price", c -> {
            c.auth();
            JsonObject body = c.json();
            String id = !c.q("cartId").isEmpty() ? c.q("cartId") : str(body, "id");
            JsonObject old = c.server.carts.get(id);
            JsonObject cart = build(c.server, body, old);
            if (old != null) c.server.carts.put(id, cart);
            return view(cart);
        });
        // The body is built into a cart that is never stored. Each journey gets one group titled
        // "origin - destination", with one section per fare id that its booking class lists in
        // content/bookingClass; ids missing from content/fares are skipped.
        s.on("POST", "api/v1/cart/fareRules", c -> {
            c.auth();
            JsonArray groups = new JsonArray();
            for (JsonElement j : arr(build(c.server, c.json(), null), "journeys")) {
                JsonObject bc = find(array("content/bookingClass"), "code", bookingClass(j.getAsJsonObject()));
                JsonArray sections = new JsonArray();
                for (JsonElement fid : arr(bc, "fares")) {
                    JsonObject fare = find(array("content/fares"), "id", fid.getAsString());
                    if (fare != null) sections.add(obj("sectionTitle", ContentApi.text(str(bc, "name")), "fareRule", obj("title", ContentApi.text(str(fare, "name")), "text", ContentApi.text(str(fare, "description")))));
                }
                groups.add(obj("pageTitle", str(j.getAsJsonObject(), "origin") + " - " + str(j.getAsJsonObject(), "destination"), "fareRuleSections", sections));
            }
            return groups;
        });
        // Answers the stored cart as it stands, without rebuilding or repricing it; the POST v2
        // form below does the same.
        s.on("GET", "api/v[12]/cart/{cartId}", c -> {
            c.auth();
            return view(cart(c));
        });
        s.on("POST", "api/v2/cart/{cartId}", c -> {
            c.auth();
            return view(cart(c));
        });
        // Removes the cart and answers its last state; later calls on that id get 404 from cart.
        s.on("DELETE", "api/v1/cart/{cartId}", c -> {
            c.auth();
            JsonObject cart = cart(c);
            c.server.carts.remove(str(cart, "id"));
            return view(cart);
        });
        // Empties SSRs, seats and fees on the stored cart, fare-included SSRs too, since bundle is
        // not run again here. Journeys and passengers stay, and price leaves only fares and taxes
        // in the totals.
        s.on("GET", "api/v1/cart/{cartId}/(?:clean|clear)", c -> {
            c.auth();
            JsonObject cart = cart(c);
            cart.add("ssrs", new JsonArray());
            cart.add("seats", new JsonArray());
            cart.add("fees", new JsonArray());
            return view(price(c.server, cart));
        });
        // Failures inside passengers happen one passenger at a time, so a 400 partway leaves the
        // passengers before it already merged.
        s.on("POST", "api/v1/cart/{cartId}/passengers", c -> {
            c.auth();
            return view(price(c.server, passengers(cart(c), c.json())));
        });
        s.on("GET", "api/v1/ssrs/{cartId}/availability", c -> {
            c.auth();
            return ssrAvailability(c.server, cart(c));
        });
        s.on("POST", "api/v1/cart/{cartId}/ssrs", c -> { // the app sends what the cart adds; what its booking holds (bought) stays
            c.auth();
            // before is a deep copy, so the SSR lines can be put back if the sale fails; booked is
            // the booking stored under the cart's reference, or null for a cart not yet booked.
            JsonObject cart = cart(c), before = cart.deepCopy(), booked = c.server.bookings.get(str(cart, "reference"));
            // Clearing the lines and then running bundle leaves only what the fares include, so
            // sellSsrs adds exactly what the app sent on top of that.
            cart.add("ssrs", new JsonArray());
            bundle(c.server, cart);
            try {
                sellSsrs(c.server, cart, arr(c.json(), "ssrs"), false);
                // Each paid reference of the booking's SSRs is copied into the cart's line of the
                // same code, which ssrLine makes from the booking's line when the cart has none.
                // Included references are skipped because bundle has already put them back.
                for (JsonElement e : booked == null ? new JsonArray() : arr(booked, "ssrs"))
                    for (JsonElement r : arr(e.getAsJsonObject(), "references")) if (!included(r)) arr(ssrLine(cart, e.getAsJsonObject()), "references").add(r.deepCopy());
                return view(price(c.server, cart));
            } catch (Fail f) {
                // The SSRs were cleared on the stored cart itself, so without this copy a refused
                // sale would leave the cart with none.
                cart.add("ssrs", before.get("ssrs"));
                throw f;
            }
        });
        // sellSsrs with cancel set adds nothing: each named paid reference is removed and bundled
        // ones stay. A code or reference the cart does not offer still gives 400, and removals
        // made before it stay.
        s.on("POST", "api/v1/cart/{cartId}/ssrs/cancel", c -> {
            c.auth();
            return view(price(c.server, sellSsrs(c.server, cart(c), arr(c.json(), "ssrs"), true)));
        });
        s.on("POST", "api/v1/cart/{cartId}/reserve", c -> {
            c.auth();
            JsonObject cart = cart(c);
            // The hold time, now plus 24 hours without nanoseconds, is set before BookingApi.hold
            // runs, so that call finds it on the cart. As an "_" field it is hidden by view, and
            // status becomes HOLD only after hold returns.
            cart.addProperty("_holdUntil", java.time.LocalDateTime.now().plusHours(24).withNano(0).toString());
            BookingApi.hold(c.server, cart, c.auth().sub());
            cart.addProperty("status", "HOLD");
            return view(cart);
        });
        s.on("POST", "api/v1/cart/session", c -> {
            c.auth();
            // The session id is answered but stored nowhere.
            return obj("id", "S" + id(15));
        });
        s.on("POST", "api/v1/cart/points", c -> {
            Token t = c.auth();
            // Points are worked out on a cart built from the body and never stored. For each
            // passenger, the basePrice of its pax type in the first product of every journey is
            // summed, multiplied by pointsPerUnit and cut to an int. Example: 49.99 on each of two
            // journeys gives 99.98; at 10 per unit that is 999.8, answered as 999.
            JsonObject cart = build(c.server, c.json(), null), user = c.server.users.get(t.sub());
            JsonArray points = new JsonArray();
            // per is the schedule's pointsPerUnit entry for the cart's currency.
            BigDecimal per = dec(child(c.server.schedule.data, "pointsPerUnit"), str(cart, "currency"));
            for (JsonElement pe : arr(cart, "passengers")) {
                JsonObject p = pe.getAsJsonObject();
                BigDecimal fare = BigDecimal.ZERO;
                for (JsonElement j : arr(cart, "journeys"))
                    for (JsonElement pp : arr(arr(j.getAsJsonObject(), "products").get(0).getAsJsonObject(), "paxPrices"))
                        if (str(pp.getAsJsonObject(), "paxType").equals(str(p, "paxType"))) fare = fare.add(dec(pp.getAsJsonObject(), "basePrice"));
                // passengerId and passengerNumber both carry the passenger number, 0 when it is
                // absent. programNumber is the customerNumber of the user stored under the token's
                // sub, or null when no user is stored there.
                points.add(obj("points", fare.multiply(per).intValue(), "passengerId", num(p, "passengerNumber", 0), "passengerNumber", num(p, "passengerNumber", 0),
                        "programNumber", user == null ? null : str(user, "customerNumber")));
            }
            return points;
        });
        s.on("GET", "api/v1/cart/{cartId}/carbon-offset/chooose/quote", c -> {
            JsonObject cart = cart(c);
            BigDecimal kg = BigDecimal.ZERO;
            // CO2 is 0.09 kg per km of each journey's distance for each seated passenger, infants
            // not counted. Example: a 1000 km journey with two seated passengers gives 180 kg.
            int seated = (int) arr(cart, "passengers").asList().stream().filter(p -> !"INF".equals(str(p.getAsJsonObject(), "paxType"))).count();
            for (JsonElement j : arr(cart, "journeys"))
                kg = kg.add(BigDecimal.valueOf(c.server.schedule.distanceKm(str(j.getAsJsonObject(), "origin"), str(j.getAsJsonObject(), "destination")) * 0.09 * seated));
            String pct = c.q("compensationPercentage").isEmpty() ? "100" : c.q("compensationPercentage");
            // The kilos are scaled by compensationPercentage, which is 100 when absent, and
            // rounded half up to one decimal: 180 kg at 50 gives 90.0 kg.
            kg = kg.multiply(new BigDecimal(pct)).divide(BigDecimal.valueOf(100)).setScale(1, java.math.RoundingMode.HALF_UP);
            // The price is the kilos times the schedule's co2PricePerKg, passed through
            // schedule.convert into the cart currency.
            BigDecimal price = c.server.schedule.convert(kg.multiply(dec(c.server.schedule.data, "co2PricePerKg")), str(cart, "currency"));
            String quote = "Q" + id(11);
            // The quote is kept on the cart as "_co2" and replaces any earlier one, so handle-fee
            // accepts only the latest quoteId.
            cart.add("_co2", obj("quoteId", quote, "price", price));
            return obj("quoteId", quote, "expirationDate", java.time.LocalDateTime.now().plusMinutes(30).withNano(0).toString(), "currency", str(cart, "currency"),
                    "totalPrice", price, "totalKilosCo2", kg);
        });
        s.on("POST", "api/v1/cart/{cartId}/carbon-offset/chooose/handle-fee", c -> {
            JsonObject cart = cart(c), b = c.json(), quote = child(cart, "_co2");
            // An absent "chooose" flag counts as opting in. Opting in needs the quoteId of the
            // quote kept on the cart, else 400.
            boolean chosen = !b.has("chooose") || b.get("chooose").getAsBoolean();
            if (chosen && !str(quote, "quoteId").equals(str(b, "quoteId"))) throw new Fail(400, 400, "Unknown or expired carbon offset quote");
            // Any earlier CBOS fee is removed first, so opting out just drops it and opting in
            // never adds a second one. The new fee is booking-level, with no passenger or journey,
            // at the quote's price.
            arr(cart, "fees").asList().removeIf(f -> "CBOS".equals(str(f.getAsJsonObject(), "code")));
            if (chosen) arr(cart, "fees").add(fee("CBOS", "NonFlightServiceFee", -1, "", dec(quote, "price"), str(cart, "currency")));
            return view(price(c.server, cart));
        });
        // Prices fee codes without a cart: one booking-level offer per code, in the schedule's own
        // currency. An unknown code fails the whole call with 400 through feeOffer.
        s.on("POST", "api/v1/fee/price", c -> {
            c.auth();
            JsonArray out = new JsonArray();
            for (JsonElement f : arr(c.json(), "fees")) out.add(feeOffer(c.server, str(f.getAsJsonObject(), "code"), c.server.schedule.currency, -1, ""));
            return out;
        });
        // With a cart, each requested code is offered once per journey, at journey level, in the
        // cart currency and with no passenger; two codes on a two-journey cart give four offers.
        s.on("POST", "api/v1/cart/{cartId}/fee/price", c -> {
            c.auth();
            JsonObject cart = cart(c);
            JsonArray out = new JsonArray();
            for (JsonElement f : arr(c.json(), "fees"))
                for (JsonElement j : arr(cart, "journeys")) out.add(feeOffer(c.server, str(f.getAsJsonObject(), "code"), str(cart, "currency"), -1, str(j.getAsJsonObject(), "reference")));
            return out;
        });
        // c.param(1) is the path's sell|cancel group. For each code sent, every cart fee of that
        // code is removed first. sell then adds one fee per reference sent, with its
        // passengerNumber (none when absent) and journeyReference (booking-level when empty), so a
        // sale replaces that code's fees instead of adding to them.
        s.on("POST", "api/v1/cart/{cartId}/fee/(sell|cancel)", c -> {
            c.auth();
            JsonObject cart = cart(c);
            for (JsonElement f : arr(c.json(), "fees")) {
                String code = str(f.getAsJsonObject(), "code");
                arr(cart, "fees").asList().removeIf(x -> code.equals(str(x.getAsJsonObject(), "code")));
                if (c.param(1).equals("sell")) for (JsonElement r : arr(f.getAsJsonObject(), "references"))
                    arr(cart, "fees").add(feeOffer(c.server, code, str(cart, "currency"), num(r.getAsJsonObject(), "passengerNumber", -1), str(r.getAsJsonObject(), "journeyReference")));
            }
            return view(price(c.server, cart));
        });
        // Lists each fee of type "payment" in content/fees as a fixed-amount PaymentFee, priced
        // from the schedule currency into the cart currency. The cart itself is not changed.
        s.on("GET", "api/v1/cart/{cartId}/payment/fee", c -> {
            c.auth();
            JsonObject cart = cart(c);
            JsonArray fees = new JsonArray();
            for (JsonElement e : array("content/fees")) {
                JsonObject f = e.getAsJsonObject();
                if (!"payment".equals(str(f, "type"))) continue;
                BigDecimal amount = c.server.schedule.convert(dec(child(f, "price"), c.server.schedule.currency), str(cart, "currency"));
                JsonArray charges = new JsonArray();
                charges.add(obj("amount", amount, "chargeType", "FeeCharge", "chargeDetail", str(f, "name"), "collectType", "SellerChargeable",
                        "ticketCode", "", "currencyCode", str(cart, "currency"), "foreignCurrencyCode", "", "foreignAmount", 0,
                        "state", "New", "chargeCode", str(f, "code")));
                // fees.size() is read before the add, so the fees are numbered 1, 2, 3 in content
                // order.
                fees.add(obj("isFixedAmount", true, "passengerFees", List.of(obj("state", "New", "feeType", "PaymentFee", "isProtected", false,
                        "flightReference", "", "actionStatusCode", "", "feeCode", str(f, "code"), "note", str(f, "name"), "feeNumber", fees.size() + 1,
                        "createdDate", java.time.LocalDateTime.now().withNano(0).toString(), "feeOverride", false, "serviceCharges", charges,
                        "feeApplicationType", "PNR", "ssrcode", "", "feeDetail", str(f, "name"), "paymentNumber", 0, "ssrnumber", 0))));
            }
            return fees;
        });
        s.on("GET", "api/v1/cart/{cartId}/axa/quote", c -> {
            c.auth();
            JsonObject cart = cart(c);
            JsonArray journeys = arr(cart, "journeys");
            // Cover runs from the date part, the first ten characters, of the first journey's
            // departure to that of the last journey's arrival. days counts both ends, so a trip
            // that leaves and arrives on the same day is one day.
            String from = str(journeys.get(0).getAsJsonObject(), "departure").substring(0, 10), to = str(journeys.get(journeys.size() - 1).getAsJsonObject(), "arrival").substring(0, 10);
            long days = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(from), LocalDate.parse(to)) + 1;
            // children and infants are covered free with the adults; unitPrice is the offer's price for all of them
            int travellers = (int) arr(cart, "passengers").asList().stream().filter(p -> "ADT".equals(str(p.getAsJsonObject(), "paxType"))).count();
            String quote = "AXA" + id(9);
            JsonArray offers = new JsonArray();
            for (JsonElement e : array("insuranceOffers")) {
                JsonObject o = e.getAsJsonObject();
                // priced per adult (each the same amount), so that the offer's price shares evenly among them
                BigDecimal each = c.server.schedule.convert(dec(o, "pricePerTravellerDay").multiply(BigDecimal.valueOf(days)), str(cart, "currency"));
                // exc is the per-adult amount times the adults. inc applies the levy and money to
                // the per-adult amount before multiplying, so sell can split inc evenly over the
                // same adults. Example, with no currency change: 2 per day over 7 days is 14 per
                // adult, 15.4 with a levy of 0.1, and two adults give exc 28 and inc 30.8.
                BigDecimal exc = each.multiply(BigDecimal.valueOf(travellers)), inc = money(each.multiply(BigDecimal.ONE.add(dec(o, "levy")))).multiply(BigDecimal.valueOf(travellers));
                offers.add(obj("id", quote + "-" + str(o, "productCode"), "productCode", str(o, "productCode"), "unitPrice", inc,
                        "priceBreakdown", obj("priceExc", exc, "priceInc", inc), "coverDates", obj("from", from, "to", to), "currency", str(cart, "currency"), "optInEltClass", "",
                        "productInformation", obj("title", str(o, "title"), "description", str(o, "description"), "tcsUrl", str(o, "tcsUrl"))));
            }
            // The offers are kept on the cart as "_insurance" and replace those of any earlier
            // quote; sell accepts only their ids.
            cart.add("_insurance", offers);
            return obj("id", quote, "languageCode", c.q("cultureCode"), "discountPrice", -1, "offerCategories", List.of(obj("productType", "TRAVEL",
                    "defaultSelectedOffer", "", "optOutLabel", "No insurance", "optOutEltClass", "", "offers", offers)));
        });
        s.on("POST", "api/v1/cart/{cartId}/axa/sell", c -> {
            c.auth();
            // The offer must be one of those kept by the last quote on this cart, else 400.
            JsonObject cart = cart(c), b = c.json(), offer = find(arr(cart, "_insurance"), "id", str(b, "offerId"));
            if (offer == null) throw new Fail(400, 400, "Unknown or expired insurance offer " + str(b, "offerId"));
            // Earlier INS fees are removed first, so sell=false just opts out and a new sale
            // replaces the old one.
            arr(cart, "fees").asList().removeIf(f -> "INS".equals(str(f.getAsJsonObject(), "code")));
            // the offer's price (the same for each adult; it covers the children and infants with them), per adult on the first journey
            List<JsonObject> adults = arr(cart, "passengers").asList().stream().map(JsonElement::getAsJsonObject).filter(p -> "ADT".equals(str(p, "paxType"))).toList();
            // share is priceInc split over the adults now in the cart, at least one. Example: an
            // inc of 30.8 with two adults gives 15.4 each.
            BigDecimal share = dec(child(offer, "priceBreakdown"), "priceInc").divide(BigDecimal.valueOf(Math.max(1, adults.size())));
            JsonObject insurance = null;
            // sell defaults to true. The first adult's fee is added to the cart, and each further
            // adult's reference is appended to that same fee, so the cart holds one INS fee with
            // one reference per adult on the first journey. passengerNumber falls back to the
            // adult's index among the adults.
            if (!b.has("sell") || b.get("sell").getAsBoolean()) for (int i = 0; i < adults.size(); i++) {
                JsonObject f = fee("INS", "Insurance", num(adults.get(i), "passengerNumber", i), str(arr(cart, "journeys").get(0).getAsJsonObject(), "reference"), share, str(cart, "currency"));
                if (insurance == null) arr(cart, "fees").add(insurance = f); else arr(insurance, "references").addAll(arr(f, "references"));
            }
            return view(price(c.server, cart));
        });
        s.on("POST", "api/v1/cart/{cartId}", c -> {
            c.auth();
            // The stored cart is rebuilt from the body on top of itself, and its own id is written
            // back, so an id in the body cannot move it to another key.
            JsonObject old = cart(c), cart = build(c.server, c.json(), old);
            cart.addProperty("id", str(old, "id"));
            c.server.carts.put(str(old, "id"), cart);
            return view(cart);
        });
    }

    /** A FeeObject of one fee of the fees collection, priced in the currency. */
    private static JsonObject feeOffer(StubServer s, String code, String cur, int pax, String journeyRef) {
        // The fee definition's price, in the schedule currency, is converted to cur, and the fee's
        // type comes from the definition.
        JsonObject f = find(array("content/fees"), "code", code);
        if (f == null) throw new Fail(400, 400, "Unknown fee " + code);
        return fee(code, str(f, "type"), pax, journeyRef, s.schedule.convert(dec(child(f, "price"), s.schedule.currency), cur), cur);
    }

    private static JsonObject fee(String code, String type, int pax, String journeyRef, BigDecimal amount, String cur) {
        // Builds one fee with a single reference. An empty journeyRef gives refType BOOKING and a
        // null journeyReference, anything else gives JOURNEY; a negative pax gives a null
        // passengerNumber. The total equals the basePrice with no taxes, at quantity 1, which
        // price multiplies back in.
        return obj("code", code, "type", type, "refType", journeyRef.isEmpty() ? "BOOKING" : "JOURNEY", "references", List.of(obj("passengerNumber", pax < 0 ? null : pax,
                "journeyReference", journeyRef.isEmpty() ? null : journeyRef, "segmentReference", null, "isPresentInCart", true, "isIncludedInBundle", false,
                "price", obj("currency", cur, "total", amount, "basePrice", amount, "taxesAndFees", 0), "quantity", 1, "dummy", false)));
    }

    /** The stored cart that the path's {cartId} names; 404 when there is none. */
    static JsonObject cart(Call c) {
        JsonObject cart = c.server.carts.get(c.param(0));
        if (cart == null) throw new Fail(404, "No cart " + c.param(0));
        return cart;
    }

    /** The CartRequest as the app reads it, without the stand-in's own fields. */
    static JsonObject view(JsonObject cart) {
        // Gson's deepCopy is taken before the "_" keys are dropped, so the stored cart keeps them
        // and its later changes do not reach an answer already given. Only top-level keys are
        // checked.
        JsonObject v = cart.deepCopy();
        v.keySet().removeIf(k -> k.startsWith("_"));
        return v;
    }

    /** The passenger counts of a cart: from its passengers, else from the chosen product's prices. */
    static Map<String, Integer> paxCounts(JsonObject cart) {
        // Types keep the order in which they are first met: passengers ADT, CHD, ADT give {ADT=2,
        // CHD=1}. Without passengers, the counts in the first product of the first journey are
        // used, skipping zero counts; with neither, one adult.
        Map<String, Integer> pax = new LinkedHashMap<>();
        for (JsonElement p : arr(cart, "passengers")) pax.merge(str(p.getAsJsonObject(), "paxType"), 1, Integer::sum);
        if (pax.isEmpty() && !arr(cart, "journeys").isEmpty()) {
            JsonArray products = arr(arr(cart, "journeys").get(0).getAsJsonObject(), "products");
            if (!products.isEmpty()) for (JsonElement pp : arr(products.get(0).getAsJsonObject(), "paxPrices"))
                if (num(pp.getAsJsonObject(), "count", 0) > 0) pax.merge(str(pp.getAsJsonObject(), "paxType"), num(pp.getAsJsonObject(), "count", 0), Integer::sum);
        }
        if (pax.isEmpty()) pax.put("ADT", 1);
        return pax;
    }

    /**
     * A priced cart from what the app sent: each journey is looked up in the schedule by its reference
     * and rebuilt with the chosen product's class, at today's fare; passengers, SSRs, seats and fees the
     * app sent are kept; prices are computed here, not taken from the app.
     */
    static JsonObject build(StubServer s, JsonObject req, JsonObject old) {
        Schedule sc = s.schedule;
        JsonObject cart = old == null ? new JsonObject() : old.deepCopy();
        // A request field is taken only when present and not null, and an empty array never
        // overwrites a key the cart already has. So a rebuild whose body sends "passengers": []
        // keeps the stored passengers, while a new cart takes the empty list and gets passengers
        // made further down.
        for (String k : new String[]{"id", "status", "reference", "travelType", "passengers", "contactDetails", "ssrs", "seats", "fees", "bookingComments", "paxBags", "bundle", "promoCode", "currency"})
            if (req.has(k) && !req.get(k).isJsonNull() && !(req.get(k).isJsonArray() && req.get(k).getAsJsonArray().isEmpty() && cart.has(k))) cart.add(k, req.get(k));
        // The currency is the cart's, which is the request's or else the old cart's, passed
        // through the schedule's answerCurrency before it is written back.
        String cur = sc.answerCurrency(str(cart, "currency").isEmpty() ? str(old, "currency") : str(cart, "currency"));
        cart.addProperty("currency", cur);
        BigDecimal promo = Schedule.promotion(str(cart, "promoCode"));
        // Counts come from the request's passengers when it sends some. Otherwise they come from
        // the request when it sends journeys, through their product counts, and else from the cart
        // as it now stands.
        Map<String, Integer> pax = paxCounts(req.has("passengers") && !arr(req, "passengers").isEmpty() ? req : req.has("journeys") ? req : cart);
        JsonArray journeys = new JsonArray();
        // Journeys come from the request when it sends some, else from the stored cart, so a
        // reprice without journeys rebuilds the old ones at today's fare.
        for (JsonElement e : req.has("journeys") && !arr(req, "journeys").isEmpty() ? arr(req, "journeys") : arr(cart, "journeys")) {
            JsonObject j = e.getAsJsonObject();
            JsonArray products = arr(j, "products");
            // A journey whose first product has no fare is skipped when it has neither reference
            // nor origin; otherwise it fails with 400.
            if (products.isEmpty() || arr(products.get(0).getAsJsonObject(), "fares").isEmpty()) {
                if (str(j, "reference").isEmpty() && str(j, "origin").isEmpty()) continue;
                throw new Fail(400, 400, "No fare chosen for journey " + str(j, "origin") + "-" + str(j, "destination"));
            }
            JsonObject fare = arr(products.get(0).getAsJsonObject(), "fares").get(0).getAsJsonObject();
            // The flight is found by the journey's reference or, without one, by the first fare's
            // reference. byReference gives the flight and its date, or null, which is answered
            // with 404.
            String ref = !str(j, "reference").isEmpty() ? str(j, "reference") : str(fare, "reference");
            Object[] fd = sc.byReference(ref);
            if (fd == null) throw new Fail(404, 404, "No scheduled flight " + ref);
            JsonObject flight = (JsonObject) fd[0];
            LocalDate date = (LocalDate) fd[1];
            String cls = str(fare, "bookingClass");
            // A cart stored as BOOKED skips the seat check. Others need as many seats left in the
            // class as adults plus children, infants not counted: 3 seats left for 2 ADT and 2 CHD
            // gives 409.
            boolean held = old != null && "BOOKED".equals(str(old, "status"));
            if (!held && sc.seatsLeft(flight, date, cls) < pax.getOrDefault("ADT", 0) + pax.getOrDefault("CHD", 0))
                throw new Fail(409, 409, "Class " + cls + " of " + sc.carrier + str(flight, "number") + " on " + date + " is sold out");
            // The schedule rebuilds the journey from the counts, currency, promotion and class, so
            // prices the app sent are never kept.
            journeys.add(sc.journey(flight, date, pax, cur, promo, cls));
        }
        if (journeys.isEmpty()) throw new Fail(400, 400, "The cart holds no journey");
        cart.add("journeys", journeys);
        // Defaults are filled only where missing: passengers made from the counts, empty lists,
        // status OPEN, and travelType RETURN for more than one journey, else ONE_WAY.
        if (arr(cart, "passengers").isEmpty()) cart.add("passengers", newPassengers(pax));
        if (!cart.has("contactDetails")) cart.add("contactDetails", new JsonArray());
        if (!cart.has("status") || str(cart, "status").isEmpty()) cart.addProperty("status", "OPEN");
        for (String k : new String[]{"ssrs", "seats", "fees", "bookingComments", "paxBags"}) if (!cart.has(k) || cart.get(k).isJsonNull()) cart.add(k, new JsonArray());
        if (str(cart, "travelType").isEmpty()) cart.addProperty("travelType", journeys.size() > 1 ? "RETURN" : "ONE_WAY");
        // bundle runs before price, so the SSRs the fares include are in the cart, at zero, when
        // the totals are summed.
        bundle(s, cart);
        return price(s, cart);
    }

    static JsonArray newPassengers(Map<String, Integer> pax) {
        JsonArray list = new JsonArray();
        int n = 0, adults = 0;
        for (Map.Entry<String, Integer> e : pax.entrySet())
            for (int i = 0; i < e.getValue(); i++, n++) {
                JsonObject p = obj("paxType", e.getKey(), "name", obj("first", "", "last", ""), "passengerNumber", n,
                        "passengerKey", "P" + n, "travelDocs", new JsonArray(), "cultureCode", "EN", "typeCode", "P",
                        "notificationOptIn", true, "passengerBags", new JsonArray());
                // The k-th infant made gets travellingWith k, which names the k-th passenger. With
                // adults first in the map, {ADT=2, INF=1} gives P0 and P1 as adults and P2 as an
                // infant travelling with 0.
                if (e.getKey().equals("INF")) p.addProperty("travellingWith", adults++);
                list.add(p);
            }
        return list;
    }

    /** Takes the names, documents and contacts the app filled in, by passenger number. */
    static JsonObject passengers(JsonObject cart, JsonObject req) {
        JsonArray known = arr(cart, "passengers");
        JsonArray sent = arr(req, "passengers");
        for (int i = 0; i < sent.size(); i++) {
            JsonObject p = sent.get(i).getAsJsonObject();
            // passengerNumber, or the passenger's position in the list sent when it is absent,
            // indexes the stored list; this matches the numbering that newPassengers gives.
            int n = num(p, "passengerNumber", i);
            if (n < 0 || n >= known.size()) throw new Fail(400, 400, "No passenger number " + n + " in the cart");
            // A paxType that is sent must equal the stored one, and both names must be non-blank,
            // else 400.
            if (!str(p, "paxType").isEmpty() && !str(p, "paxType").equals(str(known.get(n).getAsJsonObject(), "paxType")))
                throw new Fail(400, 400, "Passenger " + n + " is of type " + str(known.get(n).getAsJsonObject(), "paxType"));
            JsonObject name = child(p, "name");
            if (str(name, "first").isBlank() || str(name, "last").isBlank()) throw new Fail(400, 400, "Passenger " + n + " needs a first and last name");
            JsonObject merged = known.get(n).getAsJsonObject();
            // Each field sent overwrites the stored passenger's field of the same name in place;
            // fields not sent are kept.
            p.entrySet().forEach(en -> merged.add(en.getKey(), en.getValue()));
        }
        // contactDetails, when sent, replace the cart's list as a whole.
        if (req.has("contactDetails")) cart.add("contactDetails", arr(req, "contactDetails"));
        return cart;
    }

    /** SSRAvailability: each SSR with a price, per passenger (not infants) and journey or segment; what a fare includes is in the cart (bundle). */
    static JsonObject ssrAvailability(StubServer s, JsonObject cart) {
        // Only SSRs of content/ssr that have an entry in the ssrPrices data are offered.
        JsonObject prices = read("ssrPrices").getAsJsonObject();
        JsonArray ssrs = new JsonArray();
        String cur = str(cart, "currency");
        for (JsonElement e : array("content/ssr")) {
            JsonObject def = e.getAsJsonObject();
            String code = str(def, "code");
            if (!prices.has(code)) continue;
            JsonArray refs = new JsonArray();
            for (JsonElement je : arr(cart, "journeys")) {
                JsonObject j = je.getAsJsonObject();
                // SEGMENT-type SSRs get one reference per segment of each journey; the others get
                // one per journey, the empty string standing for the journey. Example: two
                // single-segment journeys with two adults and an infant give four references for a
                // journey-level code.
                List<String> segRefs = "SEGMENT".equals(str(def, "refType"))
                        ? arr(j, "segments").asList().stream().map(x -> str(x.getAsJsonObject(), "reference")).toList() : List.of("");
                String firstSeg = str(arr(j, "segments").get(0).getAsJsonObject(), "reference");
                for (String segRef : segRefs)
                    for (JsonElement pe : arr(cart, "passengers")) {
                        JsonObject p = pe.getAsJsonObject();
                        if ("INF".equals(str(p, "paxType"))) continue;
                        // isPresentInCart says whether sold finds this code for the passenger on
                        // that journey or segment. The price is the full ssrPrices price;
                        // isIncludedInBundle is false here and only bundle's copies set it.
                        int n = num(p, "passengerNumber", 0);
                        // A journey's SSR names the journey and, as the app reads it, the journey's first segment.
                        refs.add(obj("passengerNumber", n, "journeyReference", segRef.isEmpty() ? str(j, "reference") : null,
                                "segmentReference", segRef.isEmpty() ? firstSeg : segRef, "isPresentInCart", sold(cart, code, n, segRef.isEmpty() ? str(j, "reference") : segRef) != null,
                                "isIncludedInBundle", false, "price", ssrPrice(s, child(prices, code), cur, false), "quantity", 1, "dummy", false));
                    }
            }
            ssrs.add(obj("code", code, "group", str(def, "group"), "refType", str(def, "refType"), "references", refs, "image", str(def, "image"),
                    "name", str(def, "name"), "options", new JsonArray(), "inventory", null, "order", num(def, "order", 0), "tags", arr(def, "tags")));
        }
        return obj("ssrs", ssrs);
    }

    /** Each SSR that a journey's fare includes (its booking class's ssrs) in the cart, per passenger as offered, at no charge and flagged included. */
    private static void bundle(StubServer s, JsonObject cart) {
        // The offers are worked out on the cart first; then every included reference is dropped
        // from the cart's lines, so running bundle again never doubles them.
        JsonArray offers = arr(ssrAvailability(s, cart), "ssrs");
        for (JsonElement line : arr(cart, "ssrs")) arr(line.getAsJsonObject(), "references").asList().removeIf(CartApi::included);
        for (JsonElement je : arr(cart, "journeys")) {
            String segs = arr(je.getAsJsonObject(), "segments").toString();
            for (JsonElement code : arr(find(array("content/bookingClass"), "code", bookingClass(je.getAsJsonObject())), "ssrs")) {
                JsonObject offer = find(offers, "code", code.getAsString());
                for (JsonElement oe : offer == null ? new JsonArray() : arr(offer, "references")) {
                    JsonObject o = oe.getAsJsonObject(), inc = o.deepCopy();
                    // An offer's references span every journey, so each is kept for this journey
                    // only when its segmentReference appears, quoted, in the text of the journey's
                    // segments JSON.
                    if (!segs.contains('"' + str(o, "segmentReference") + '"')) continue;
                    inc.addProperty("isIncludedInBundle", true);
                    inc.addProperty("isPresentInCart", true);
                    // The included copies are marked present and bundled, and priced at zero.
                    inc.add("price", ssrPrice(s, null, str(cart, "currency"), true));
                    arr(ssrLine(cart, offer), "references").add(inc);
                }
            }
        }
        // Lines left with no references are removed from the cart.
        arr(cart, "ssrs").asList().removeIf(x -> arr(x.getAsJsonObject(), "references").isEmpty());
    }

    private static boolean included(JsonElement ref) {
        // The flag's text is compared with "true"; any other value counts as a paid reference.
        return "true".equals(str(ref.getAsJsonObject(), "isIncludedInBundle"));
    }

    private static String bookingClass(JsonObject journey) {
        JsonArray products = arr(journey, "products");
        // The class of the first fare of the journey's first product; a journey without products
        // gives "".
        return products.isEmpty() ? "" : str(arr(products.get(0).getAsJsonObject(), "fares").get(0).getAsJsonObject(), "bookingClass");
    }

    private static JsonObject ssrPrice(StubServer s, JsonObject price, String cur, boolean bundled) {
        // price is read only when bundled is false, which lets bundle pass null; a bundled price
        // is zero throughout. Otherwise the entry's price and tax are converted to cur, and total
        // is their sum.
        BigDecimal base = bundled ? BigDecimal.ZERO : s.schedule.convert(dec(price, "price"), cur);
        BigDecimal tax = bundled ? BigDecimal.ZERO : s.schedule.convert(dec(price, "tax"), cur);
        return obj("currency", cur, "total", base.add(tax), "basePrice", base, "taxesAndFees", tax);
    }

    /** The reference of an SSR sold in the cart to a passenger on a journey or segment, or null. */
    private static JsonObject sold(JsonObject cart, String code, int pax, String ref) {
        // ref may name a journey or a segment. A reference matches when its passenger number is
        // pax and ref equals its journeyReference or its segmentReference; the first match is
        // answered.
        for (JsonElement e : arr(cart, "ssrs"))
            if (str(e.getAsJsonObject(), "code").equals(code))
                for (JsonElement r : arr(e.getAsJsonObject(), "references")) {
                    JsonObject o = r.getAsJsonObject();
                    if (num(o, "passengerNumber", -1) == pax && (ref.equals(str(o, "journeyReference")) || ref.equals(str(o, "segmentReference")))) return o;
                }
        return null;
    }

    /** Sells (or cancels) the SSR references the app sent, priced from the availability of this cart. */
    static JsonObject sellSsrs(StubServer s, JsonObject cart, JsonArray wanted, boolean cancel) {
        // Availability is worked out on the cart as it stands. A Fail thrown partway leaves the
        // earlier wanted references already applied; the ssrs route puts the old lines back.
        JsonArray available = arr(ssrAvailability(s, cart), "ssrs");
        for (JsonElement we : wanted) {
            JsonObject w = we.getAsJsonObject();
            JsonObject offer = find(available, "code", str(w, "code"));
            if (offer == null) throw new Fail(400, 400, "SSR " + str(w, "code") + " is not offered on this cart");
            for (JsonElement re : arr(w, "references")) {
                JsonObject r = re.getAsJsonObject();
                int pax = num(r, "passengerNumber", -1);
                // ref is the journeyReference sent, or the segmentReference when that is empty.
                String ref = str(r, "journeyReference").isEmpty() ? str(r, "segmentReference") : str(r, "journeyReference");
                JsonObject match = null;
                for (JsonElement oe : arr(offer, "references")) {
                    JsonObject o = oe.getAsJsonObject();
                    // A request without a passenger number (-1) never matches an offered reference
                    // without one (-2). The loop has no break, so the last match wins.
                    if (num(o, "passengerNumber", -2) == pax && (ref.equals(str(o, "journeyReference")) || ref.equals(str(o, "segmentReference")))) match = o;
                }
                if (match == null) throw new Fail(400, 400, "SSR " + str(w, "code") + " is not offered to passenger " + pax + " on " + ref);
                JsonObject line = ssrLine(cart, offer);
                JsonArray refs = arr(line, "references");
                // Paid references of that passenger and ref are removed first and included ones
                // are kept, so a sale replaces the earlier one and a cancel simply removes it.
                refs.asList().removeIf(x -> num(x.getAsJsonObject(), "passengerNumber", -1) == pax && !included(x)
                        && (ref.equals(str(x.getAsJsonObject(), "journeyReference")) || ref.equals(str(x.getAsJsonObject(), "segmentReference"))));
                // quantity defaults to 1, and zero or less sells nothing, acting as a cancel.
                // Quantity 2 gives one reference with quantity 2, which price counts twice.
                int quantity = num(r, "quantity", 1);
                if (!cancel && quantity > 0) {
                    JsonObject sale = match.deepCopy();
                    sale.addProperty("quantity", quantity);
                    sale.addProperty("isPresentInCart", true);
                    refs.add(sale);
                }
            }
        }
        // Lines left empty drop out of the cart.
        arr(cart, "ssrs").asList().removeIf(x -> arr(x.getAsJsonObject(), "references").isEmpty());
        return cart;
    }

    private static JsonObject ssrLine(JsonObject cart, JsonObject offer) {
        // The cart's line for the offer's code. When there is none, a copy of the offer with no
        // references is added to the cart; callers then add references to the line returned.
        JsonObject line = find(arr(cart, "ssrs"), "code", str(offer, "code"));
        if (line == null) {
            line = offer.deepCopy();
            line.add("references", new JsonArray());
            arr(cart, "ssrs").add(line);
        }
        return line;
    }

    /** What one passenger of a type pays (in the cart or on one journey): fare, discount, taxes and total; count says how many travel. */
    private static JsonObject paxLine(String type, int count, BigDecimal fare, BigDecimal discount, BigDecimal taxes) {
        // discount is added to the fare as it comes and shown negated; fees are zero and the taxes
        // fill three fields. Example: fare 100, discount -10 and taxes 20 show a discount of 10
        // and a total of 110.
        return obj("count", count, "paxType", type, "fare", money(fare), "discount", money(discount.negate()),
                "fees", BigDecimal.ZERO, "taxes", money(taxes), "taxesAndService", money(taxes),
                "taxesAndServices", List.of(obj("amount", money(taxes), "code", "TAX", "count", count, "key", "taxes")),
                "total", money(fare.add(discount).add(taxes)), "totalPoints", 0);
    }

    /** Prices the cart: fares and taxes of the chosen products, SSRs, seats and fees, less what was paid. */
    static JsonObject price(StubServer s, JsonObject cart) {
        String cur = str(cart, "currency");
        BigDecimal fare = BigDecimal.ZERO, discount = BigDecimal.ZERO, taxes = BigDecimal.ZERO, anc = BigDecimal.ZERO, ancTax = BigDecimal.ZERO, fees = BigDecimal.ZERO;
        Map<String, BigDecimal[]> perPax = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        JsonArray journeyBreakDown = new JsonArray();
        for (JsonElement je : arr(cart, "journeys")) {
            JsonObject j = je.getAsJsonObject();
            BigDecimal jf = BigDecimal.ZERO, jt = BigDecimal.ZERO, jd = BigDecimal.ZERO;
            JsonArray journeyPax = new JsonArray();
            // Only the first product of each journey is priced. perPax adds one passenger's
            // amounts of each type over all journeys, without counts; counts keeps the count from
            // the last journey that has the type.
            for (JsonElement pe : arr(arr(j, "products").get(0).getAsJsonObject(), "paxPrices")) {
                JsonObject p = pe.getAsJsonObject();
                BigDecimal n = BigDecimal.valueOf(num(p, "count", 0));
                BigDecimal[] t = perPax.computeIfAbsent(str(p, "paxType"), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                t[0] = t[0].add(dec(p, "basePrice"));
                t[1] = t[1].add(dec(p, "discount"));
                t[2] = t[2].add(dec(p, "taxesAndFees"));
                counts.put(str(p, "paxType"), num(p, "count", 0));
                journeyPax.add(paxLine(str(p, "paxType"), num(p, "count", 0), dec(p, "basePrice"), dec(p, "discount"), dec(p, "taxesAndFees")));
                // Journey totals multiply by the count. Example: 2 ADT at base 50, discount -5 and
                // taxes 10 on each of two journeys give each journey fare 100, discount shown as
                // 10, taxes 20 and total 110, and an ADT line of fare 100, discount 10, taxes 20
                // and count 2.
                jf = jf.add(dec(p, "basePrice").multiply(n));
                jd = jd.add(dec(p, "discount").multiply(n));
                jt = jt.add(dec(p, "taxesAndFees").multiply(n));
            }
            fare = fare.add(jf);
            discount = discount.add(jd);
            taxes = taxes.add(jt);
            journeyBreakDown.add(obj(str(j, "reference"), obj("currency", cur, "fare", jf, "totalDiscount", jd.negate(), "taxes", jt, "total", money(jf.add(jd).add(jt)), "paxBreakDown", journeyPax)));
        }
        // SSR references add basePrice and tax times quantity, bundled ones at zero; seats add
        // each seat detail's price once; fees add each reference's price total times quantity.
        for (JsonElement e : arr(cart, "ssrs"))
            for (JsonElement r : arr(e.getAsJsonObject(), "references")) {
                JsonObject p = child(r.getAsJsonObject(), "price");
                BigDecimal q = BigDecimal.valueOf(num(r.getAsJsonObject(), "quantity", 1));
                anc = anc.add(dec(p, "basePrice").multiply(q));
                ancTax = ancTax.add(dec(p, "taxesAndFees").multiply(q));
            }
        for (JsonElement e : arr(cart, "seats"))
            for (JsonElement d : arr(e.getAsJsonObject(), "seatDetails")) {
                JsonObject p = child(d.getAsJsonObject(), "price");
                anc = anc.add(dec(p, "basePrice"));
                ancTax = ancTax.add(dec(p, "taxesAndFees"));
            }
        for (JsonElement e : arr(cart, "fees"))
            for (JsonElement r : arr(e.getAsJsonObject(), "references"))
                fees = fees.add(dec(child(r.getAsJsonObject(), "price"), "total").multiply(BigDecimal.valueOf(num(r.getAsJsonObject(), "quantity", 1))));
        BigDecimal total = money(fare.add(discount).add(taxes).add(anc).add(ancTax).add(fees));
        JsonArray paxBreakDown = new JsonArray();
        perPax.forEach((type, t) -> paxBreakDown.add(paxLine(type, counts.get(type), t[0], t[1], t[2])));
        // balanceDue is the total less the cart's "_paid" amount.
        BigDecimal paid = dec(cart, "_paid");
        // "fees": what the app adds to the fare, besides the add-ons and fees it sums itself, to reach the total: taxes and discounts.
        cart.add("priceBreakdown", obj("balanceDue", money(total.subtract(paid)), "balanceDuePoints", 0, "currency", cur, "totalPoints", 0,
                "total", total, "fare", money(fare), "totalDiscount", money(discount.negate()), "ancillaries", money(anc),
                "ancillaryTaxes", money(ancTax), "taxesAndService", money(taxes), "fees", money(taxes.add(discount)), "taxes", money(taxes),
                "paxBreakDown", paxBreakDown, "journeyBreakDown", journeyBreakDown));
        // priceBreakdown is replaced on the cart itself, and that same object is returned.
        return cart;
    }
}
