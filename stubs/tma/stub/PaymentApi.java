/*
 * Part of the stand-in for the app's REST API: payments on a cart by card or voucher (vouchers of
 * stubs/data/vouchers.json), refunds of a cancellation, the exchange rate of a cart, dynamic currency
 * conversion and the 3-D Secure JWT. A cart paid in full is booked.
 */
package tma.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static tma.stub.StubServer.*;

final class PaymentApi {

    /** What was redeemed of each voucher, in its currency. */
    private static final Map<String, BigDecimal> REDEEMED = new ConcurrentHashMap<>();

    static void routes(StubServer s) {
        s.on("POST", "api/v1/payment", PaymentApi::pay);
        // UnionPay's payment page: no gateway here, so it goes straight on to the app's cancel address.
        s.on("GET", "unionpay/pay", c -> {
            c.out.put("Content-Type", "text/html; charset=utf-8");
            return "<html><body><p>UnionPay is not available</p><script>location.replace('" + c.q("cancelURL") + "')</script></body></html>";
        });
        s.on("POST", "api/v1/payment/tds/jwt", c -> {
            c.auth();
            return GSON.toJson(id(48));
        });
        s.on("GET", "api/v1/cart/{cartId}/vouchers", c -> {
            c.auth();
            JsonObject cart = CartApi.cart(c), v = voucher(c.q("reference"));
            BigDecimal left = dec(v, "totalAmount").subtract(REDEEMED.getOrDefault(str(v, "reference"), BigDecimal.ZERO));
            BigDecimal inCart = Schedule.convert(left, str(v, "currencyCode"), str(cart, "currency"));
            return obj("redeemableAmount", inCart.min(dec(child(cart, "priceBreakdown"), "balanceDue")).max(BigDecimal.ZERO), "reference", str(v, "reference"),
                    "basisCode", str(v, "basisCode"), "currencyCode", str(cart, "currency"), "totalAmount", Schedule.convert(dec(v, "totalAmount"), str(v, "currencyCode"), str(cart, "currency")));
        });
        s.on("GET", "api/v1/cart/{cartId}/exchange", c -> {
            c.auth();
            JsonObject cart = CartApi.cart(c);
            String to = c.q("selectedCurrency");
            BigDecimal rate = Schedule.convert(BigDecimal.valueOf(1_000_000), str(cart, "currency"), to).divide(BigDecimal.valueOf(1_000_000), 6, RoundingMode.HALF_UP);
            return obj("baseCurrency", str(cart, "currency"), "selectedCurrency", to, "rate", rate, "rateId", str(cart, "currency") + to + LocalDate.now());
        });
        s.on("(GET|POST)", "api/v1/cart/{cartId}/dcc", c -> {
            c.auth();
            JsonObject cart = CartApi.cart(c), b = c.method.equals("POST") ? c.json() : obj("accountNumber", c.q("accountNumber"), "currencyCode", c.q("currencyCode"));
            String number = str(b, "accountNumber").replaceAll("\\D", "");
            JsonObject bin = find(array("cardBins"), "bin", number.length() >= 6 ? number.substring(0, 6) : "");
            String cardCurrency = bin == null ? str(cart, "currency") : str(bin, "currency");
            BigDecimal total = dec(child(cart, "priceBreakdown"), "balanceDue");
            boolean offered = !cardCurrency.equals(str(cart, "currency"));
            BigDecimal amount = offered ? Schedule.convert(total, str(cart, "currency"), cardCurrency) : total;
            BigDecimal rate = total.signum() == 0 ? BigDecimal.ONE : amount.divide(total, 6, RoundingMode.HALF_UP);
            return obj("dccAvailable", offered, "dccRateValue", rate, "dccRateValueString", rate.toPlainString(), "dccCurrency", cardCurrency,
                    "dccAmount", amount, "dccAmountString", cardCurrency + " " + amount.toPlainString());
        });
    }

    private static JsonObject voucher(String reference) {
        JsonObject v = find(array("vouchers"), "reference", reference.trim());
        if (v == null) throw new Fail(404, 404, "Unknown voucher " + reference);
        if (LocalDate.parse(str(v, "expires")).isBefore(LocalDate.now())) throw new Fail(400, 400, "The voucher " + reference + " has expired");
        return v;
    }

    /**
     * A payment on a cart (or a refund, for a cart whose journeys were cancelled); paid in full with
     * commit, the cart is booked, or its changes are written to its booking.
     */
    private static Object pay(Call c) {
        Token t = c.auth();
        JsonObject body = c.json();
        String cartId = str(body, "orderId").isEmpty() ? str(body, "cartId") : str(body, "orderId");
        JsonObject cart = c.server.carts.get(cartId);
        if (cart == null) throw new Fail(404, "No cart " + cartId);
        JsonObject price = child(cart, "priceBreakdown"), extra = child(body, body.has("additionalFields") ? "additionalFields" : "additionalParams");
        BigDecimal due = dec(price, "balanceDue");
        JsonArray vouchers = arr(body, "vouchers");
        JsonObject card = child(body, body.has("creditCard") ? "creditCard" : "payment");
        String method, type;
        BigDecimal amount;
        if (extra.has("REFUND::TYPE")) {
            if (due.signum() >= 0) throw new Fail(400, 400, "Nothing to refund on this cart");
            amount = due;
            method = str(extra, "REFUND::TYPE");
            type = "Refund";
        } else {
            amount = body.has("total") ? dec(body, "total") : dec(body, "amount");
            String currency = str(body, "currencyCode");
            if (!currency.isEmpty() && !currency.equalsIgnoreCase(str(price, "currency"))) throw new Fail(400, 400, "The cart is priced in " + str(price, "currency"));
            if (amount.signum() < 0 || amount.compareTo(due) > 0) throw new Fail(400, 400, "The amount must be between 0 and the balance due " + due);
            // A wallet pays through its own gateway, which is not reachable here: the order stays open and
            // unpaid, with what the app hands on to the wallet (Alipay's order info, UnionPay's page).
            String wallet = extra.keySet().stream().map(k -> k.split("::")[0])
                    .filter(k -> k.equals("AliPay") || k.equals("UnionPay") || k.equals("WeChatPay") || k.equals("DigitalWallet")).findFirst().orElse("");
            if (!wallet.isEmpty()) {
                String back = c.server.baseUrl() + "unionpay/";
                return obj("orderId", cartId, "successful", false, "responseMap", obj("paidStatus", "UNDER_PAID", "balanceDue", due,
                        "AliPay::PayUrl", wallet.equals("AliPay") ? "out_trade_no=" + cartId + "&total_amount=" + amount : "",
                        "UnionPay::RedirectUrl", wallet.equals("UnionPay") ? back + "pay?orderId=" + cartId + "&successURL=" + back + "success&pendingURL="
                                + back + "pending&failureURL=" + back + "failure&cancelURL=" + back + "cancel" : "",
                        "UnionPay::PNR", str(cart, "reference")));
            }
            if (!vouchers.isEmpty()) {
                redeem(vouchers, amount, str(price, "currency"));
                method = "VO";
                type = "Voucher";
            } else {
                if (amount.signum() > 0) checkCard(card);
                String digits = str(card, "number").replaceAll("\\D", "");
                JsonObject bin = find(array("cardBins"), "bin", digits.length() >= 6 ? digits.substring(0, 6) : "");
                // A card whose issuer asks for 3-D Secure is paid only once authenticated (tds=true).
                if (amount.signum() > 0 && bin != null && bin.has("challenge") && !"true".equals(c.q("tds")))
                    return obj("orderId", cartId, "successful", false, "responseMap", obj("tds", obj("paReq", id(24), "acsUrl", c.server.baseUrl() + "acs",
                            "version", "2.2.0", "transactionId", id(16), "status", "C"), "paidStatus", "UNDER_PAID", "balanceDue", due));
                method = str(card, "type");
                type = "ExternalAccount";
            }
        }
        cart.add("_paid", tree(dec(cart, "_paid").add(amount)));
        if (!cart.has("_payments")) cart.add("_payments", new JsonArray());
        String number = str(card, "number").replaceAll("\\D", "");
        arr(cart, "_payments").add(obj("accountName", str(card, "cardHolderName"), "accountNumber", number.length() > 4 ? "XXXXXXXXXXXX" + number.substring(number.length() - 4) : "",
                "currency", str(price, "currency"), "expirationDate", str(card, "expirationYear") + "-" + str(card, "expirationMonth"),
                "paymentDate", LocalDateTime.now().withNano(0).toString(), "paymentMethodCode", method, "paymentStatus", "Approved",
                "paymentType", type, "total", amount, "paymentNumber", arr(cart, "_payments").size() + 1));
        if (body.has("billingAddress") && body.get("billingAddress").isJsonObject()) cart.add("_billingAddress", body.get("billingAddress"));
        CartApi.price(c.server, cart);
        BigDecimal left = dec(child(cart, "priceBreakdown"), "balanceDue");
        boolean paid = left.signum() <= 0;
        String pnr = str(cart, "reference");
        if (paid && !"false".equals(c.q("commit"))) pnr = BookingApi.commit(c.server, cart, t.sub());
        return obj("paymentGatewayType", obj("code", method, "name", type), "orderId", paid ? pnr : cartId,
                "successful", paid || "true".equals(c.q("partial")) || (!vouchers.isEmpty() && "false".equals(c.q("commit"))),
                "responseMap", obj("tds", obj("paReq", null, "acsUrl", null, "version", null, "transactionId", id(16), "status", "N"),
                        "status", "Approved", "paidStatus", paid ? "PAID" : "UNDER_PAID",
                        "payment", obj("id", arr(cart, "_payments").size(), "status", "Approved", "authorizationStatus", "Approved"),
                        "Error", "", "balanceDue", left));
    }

    private static void redeem(JsonArray vouchers, BigDecimal amount, String currency) {
        BigDecimal rest = amount;
        for (JsonElement e : vouchers) {
            JsonObject v = voucher(str(e.getAsJsonObject(), "voucherNumber").isEmpty() ? str(e.getAsJsonObject(), "reference") : str(e.getAsJsonObject(), "voucherNumber"));
            BigDecimal left = Schedule.convert(dec(v, "totalAmount").subtract(REDEEMED.getOrDefault(str(v, "reference"), BigDecimal.ZERO)), str(v, "currencyCode"), currency);
            BigDecimal use = rest.min(left);
            if (use.signum() <= 0) continue;
            REDEEMED.merge(str(v, "reference"), Schedule.convert(use, currency, str(v, "currencyCode")), BigDecimal::add);
            rest = rest.subtract(use);
        }
        if (rest.signum() > 0) throw new Fail(400, 400, "The vouchers do not cover " + amount + " " + currency);
    }

    static void checkCard(JsonObject card) {
        String number = str(card, "number").replaceAll("\\D", "");
        if (!luhn(number)) throw new Fail(400, 400, "Invalid card number");
        if (str(card, "type").isBlank()) throw new Fail(400, 400, "The card type is missing");
        if (!str(card, "cvv").matches("\\d{3,4}")) throw new Fail(400, 400, "Invalid security code");
        try {
            int year = Integer.parseInt(str(card, "expirationYear"));
            YearMonth exp = YearMonth.of(year < 100 ? 2000 + year : year, Integer.parseInt(str(card, "expirationMonth")));
            if (exp.isBefore(YearMonth.now())) throw new Fail(400, 400, "The card has expired");
        } catch (NumberFormatException | java.time.DateTimeException e) {
            throw new Fail(400, 400, "Invalid expiry date");
        }
        if (str(card, "cardHolderName").isBlank()) throw new Fail(400, 400, "The card holder's name is missing");
    }

    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1 && (d *= 2) > 9) d -= 9;
            sum += d;
        }
        return sum % 10 == 0;
    }

    static String cardType(String number) {
        return number.startsWith("4") ? "VI" : number.matches("5[1-5].*|2[2-7].*") ? "MC" : number.matches("3[47].*") ? "AX" : "CC";
    }
}
