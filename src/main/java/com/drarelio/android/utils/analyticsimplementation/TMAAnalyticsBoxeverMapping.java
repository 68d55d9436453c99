/*
 * Builds the JSON bodies of analytics events from booking state. Each generate method starts from
 * createBaseEventRequest, which stamps the browser id, point of sale, channel, type, page,
 * language and currency, then adds event-specific fields or product lists and serializes through
 * toJson. Checkout, contact, identity, payment, passenger and search produce one string each,
 * while add-on and flight selection produce one string per product. getAddonMap and the
 * per-journey charge numbering are shared by the confirm and add-on events, so both name the same
 * items with the same ids. Most generate methods return null when BROWSER_ID is null or a needed
 * part of the booking is absent.
 */
package com.drarelio.android.utils.analyticsimplementation;

import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dao.AddonDAO;
import com.drarelio.android.dao.BoxeverAddonsTypesDAO;
import com.drarelio.android.dao.FeeDAO;
import com.drarelio.android.dependencies.helper.SMSHelper;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.insurance.ChubbInsuranceQuoteResponseKt;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.drarelio.android.utils.analytics.KeyValuePair;
import com.drarelio.android.utils.analytics.KeyValuePairList;
import com.drarelio.android.utils.boxever.Boxever;
import com.drarelio.android.utils.boxever.BoxeverConsumer;
import com.drarelio.android.utils.boxever.BoxeverContact;
import com.drarelio.android.utils.boxever.event.EventRequest;
import com.drarelio.android.utils.boxever.product.ProductRequest;
import com.drarelio.android.utils.boxever.transport.BoxeverTransport;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingName;
import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.tma.util.NVBookingCalculator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Used to generate Boxever event requests
 *
 */
public class TMAAnalyticsBoxeverMapping {

    /**
     * Key names for the KeyValuePairList built by generateBaseList; CURRENCY is also the key under
     * which createBaseEventRequest stores the currency on every event.
     */
    public static String CHANNEL = "channel";
    public static String BROWSER_ID = "browser_id";
    public static String POS = "pos";
    public static String LANGUAGE = "language";
    public static String CURRENCY = "currency";
    public static String TYPE = "type";
    public static String PAGE = "page";
    public static String SESSION_DATA = "session_data";
    /**
     * Fixed channel and point of sale values written into every event and every base list.
     */
    private static final String BOXEVER_CHANNEL = "MOBILE_APP";
    private static final String HKE_POS = "drarelio.com";

    /**
     * Returns the serialized CHECKOUT event, with the record locator as reference_id and an order
     * status mapped from the booking status, or null when there is no booking.
     */
    public static String generateCheckoutRequest(String page, Booking booking) throws Exception {
        if (BROWSER_ID == null || booking == null) {
            return null;
        }

        EventRequest request = createBaseEventRequest(page, "CHECKOUT", booking.getCurrencyCode());
        request.add("reference_id", booking.getRecordLocator());

        // The switch compares exact strings, so any other status text, including a different
        // letter case, falls to UNKNOWN; a null status throws NullPointerException, as a string
        // switch does.
        switch (booking.getBookingInfo().getBookingStatus()) {
            case "Confirmed":
                request.add("status", Boxever.ORDER_STATUS.PURCHASED);
                break;
            case "Hold":
                request.add("status", Boxever.ORDER_STATUS.RESERVED);
                break;
            case "UnderPaid":
                request.add("status", Boxever.ORDER_STATUS.PAYMENT_PENDING);
                break;
            default:
                request.add("status", Boxever.ORDER_STATUS.UNKNOWN);
        }
        return toJson(request);
    }

    public static String generateClearCartRequest(String page) throws Exception {
        EventRequest request = createBaseEventRequest(page, "CLEAR_CART", null);
        return toJson(request);
    }

    /**
     * Lists the booking's products by item id and quantity only, without prices: flight seats,
     * add-ons, fare taxes and fees, insurance and SMS.
     */
    public static String generateConfirmRequest(String page, BookingSession session) throws Exception {
        Booking booking = session.getBooking();

        if (BROWSER_ID == null || booking == null) {
            return null;
        }

        EventRequest request = createBaseEventRequest(page, "CONFIRM", booking.getCurrencyCode());
        List<ProductRequest> productRequests = new ArrayList<>();
        // segmentID runs across all journeys and passengers rather than restarting per journey;
        // with two journeys and two adults numbered 0 and 1 the ids are FLIGHT_1_0, FLIGHT_2_1,
        // FLIGHT_3_0, FLIGHT_4_1, the same numbering generateSelectFlightRequests uses.
        int segmentID = 1;
        for (Journey journey : booking.getJourneys()) {
            for (Passenger pax : booking.getPassengers()) {
                String paxType = pax.getPaxType();
                // Only ADT and CHD passengers get a seat item; passengers with any other type code
                // are skipped and the counter does not advance for them.
                if ("ADT".equals(paxType) || "CHD".equals(paxType)) {
                    ProductRequest productRequest = new ProductRequest();
                    productRequest.item_id = "FLIGHT_" + segmentID + "_" + pax.getPassengerNumber();
                    productRequest.quantity = 1;
                    productRequests.add(productRequest);

                    segmentID++;
                }
            }
        }

        // add Addons
        Map<String, TmpSSR> addonMap = getAddonMap(booking, session);
        // Add-on ids come from getAddonMap, so they match the ids sent in the ADD events of
        // generateAddonsRequests.
        for (TmpSSR addon : addonMap.values()) {
            ProductRequest addonRequest = new ProductRequest();
            addonRequest.item_id = addon.id;
            addonRequest.quantity = addon.quantity;
            productRequests.add(addonRequest);
        }

        // i and j give each charge its journey index and position; j advances for every charge,
        // not only qualifying ones, so a qualifying third charge on the first journey is named
        // CODE_0_2 even when the second was skipped.
        int i = 0;
        for (Journey journey : booking.getJourneys()) {
            int j = 0;
            List<BookingServiceCharge> charges = ShoppingCartHelper.getServiceChargesFromJourney(journey, booking.getPassengers());
            for (BookingServiceCharge charge : charges) {
                // valueOf throws IllegalArgumentException for a charge type name the enum does not
                // declare, which aborts the whole event.
                NavitaireEnums.ChargeType chargeType = NavitaireEnums.ChargeType.valueOf(charge.ChargeType);

                if (ShoppingCartHelper.FARE_TAXES_AND_FEES_CHARGETYPES.contains(chargeType)) {
                    ProductRequest taxesRequest = new ProductRequest();
                    taxesRequest.item_id = charge.ChargeCode + "_" + i + "_" + j;
                    // Here the quantity is the booking passenger count, while
                    // generateAddonsRequests sends the same item id with quantity 1 and the charge
                    // amount.
                    taxesRequest.quantity = booking.getPaxCount();
                    productRequests.add(taxesRequest);
                }
                j++;
            }
            i++;
        }

        // Insurance and SMS use the fixed ids INS and SMS_0_0, the same ids their own ADD events
        // use.
        if (session.isInsuranceSelected) {
            ProductRequest eventInsurance = new ProductRequest();
            eventInsurance.item_id = "INS";
            eventInsurance.quantity = 1;
            productRequests.add(eventInsurance);
        }
        if (session.isSMSSelected) {
            ProductRequest eventInsurance = new ProductRequest();
            eventInsurance.item_id = "SMS_0_0";
            eventInsurance.quantity = 1;
            productRequests.add(eventInsurance);
        }

        request.add("product", productRequests);

        return toJson(request);
    }

    /**
     * Wraps the single booking contact in a list under contact; booking itself must be non-null,
     * since only its contact is checked.
     */
    public static String generateContactDetailRequest(String page, Booking booking) throws Exception {
        if (BROWSER_ID == null || (booking.getBookingContact() == null)) {
            return null;
        }
        EventRequest request = createBaseEventRequest(page, "ADD_CONTACTS", booking.getCurrencyCode());
        List<BoxeverContact> contacts = new ArrayList<>();
        contacts.add(BoxeverContact.getContactFromBooking(booking));
        request.add("contact", contacts);
        return toJson(request);
    }

    /**
     * Sends the contact's name, email and phone, or only the first passenger's name when the
     * booking has no contact, plus a gender looked up among the passengers.
     */
    public static String generateIdentityRequest(String page, Booking booking) throws Exception {
        if (BROWSER_ID == null) {
            return null;
        }
        EventRequest request = createBaseEventRequest(page, "IDENTITY", booking.getCurrencyCode());

        BookingName bookingName;
        if (booking.getBookingContact() != null) {
            // Only the first name entry of the contact is used; an empty names list throws
            // IndexOutOfBoundsException.
            bookingName = booking.getBookingContact().getNames().get(0);
            request.add("title", bookingName.getTitle());
            request.add("firstname", bookingName.getFirstName());
            request.add("lastname", bookingName.getLastName());
            request.add("email", booking.getBookingContact().getEmailAddress());
            request.add("phone", booking.getBookingContact().getHomePhone());
        } else {
            bookingName = booking.getPassengers().get(0).getBookingName();
            request.add("title", bookingName.getTitle());
            request.add("firstname", bookingName.getFirstName());
            request.add("lastname", bookingName.getLastName());
        }
        // Gender stays empty when no passenger has the same first and last name; when several
        // passengers match, the last match wins because the loop does not stop.
        String gender = "";
        for (Passenger passenger : booking.getPassengers()) {
            if (passenger.getFirstName().equals(bookingName.getFirstName()) && passenger.getLastName().equals(bookingName.getLastName())) {
                // A single passenger info takes precedence over the first entry of the info list.
                if (passenger.getPassengerInfo() != null) {
                    gender = passenger.getPassengerInfo().getGender().toLowerCase();
                } else if (passenger.getPassengerInfos() != null && passenger.getPassengerInfos().size() > 0) {
                    gender = passenger.getPassengerInfos().get(0).getGender().toLowerCase();
                }
            }
        }
        request.add("gender", gender);
        return toJson(request);
    }

    /**
     * Every event passes through here, so a field added here appears in all events; the browser id
     * is read from the Boxever singleton at each call, while the BROWSER_ID field holds the key
     * text.
     */
    public static EventRequest createBaseEventRequest(String page, String type, String currency) {
        EventRequest request = new EventRequest();
        request.browser_id = Boxever.getInstance().getBrowserId();
        request.pos = HKE_POS;
        request.channel = BOXEVER_CHANNEL;
        request.type = type;
        request.page = page;
        // language comes from getLanguageCodeForBoxever and session_data.languageRegion from
        // getLanguageCode, both lowercased.
        request.language = Helper.getLanguageCodeForBoxever().toLowerCase();
        request.session_data.languageRegion = Helper.getLanguageCode().toLowerCase();
        request.add(CURRENCY, currency);
        return request;
    }

    /**
     * Emits an IDENTITY event for the profile page carrying only the base fields and the given
     * currency.
     */
    public static String generateLoginRequest(String travelDocumentType, String travelDocumentNumber, String travelDocumentCountry, String currencyCode) throws Exception {
        EventRequest request = createBaseEventRequest(
                HKEAnalyticsPage.PROFILE.name(),
                "IDENTITY",
                currencyCode);
        return toJson(request);
    }

    /**
     * Each passenger becomes a consumer, followed directly by their infant when one is attached,
     * so an infant always appears right after the passenger carrying it.
     */
    public static String generatePassengersRequest(String page, Booking booking) throws Exception {
        if (BROWSER_ID == null || booking.getPassengers() == null) {
            return null;
        }
        EventRequest request = createBaseEventRequest(page, "ADD_CONSUMERS", booking.getCurrencyCode());
        List<BoxeverConsumer> passengers = new ArrayList<>();
        for (Passenger passenger : booking.getPassengers()) {
            passengers.add(BoxeverConsumer.getConsumerFromPassenger(passenger));
            if (passenger.getInfant() != null) {
                passengers.add(BoxeverConsumer.getConsumerFromInfant(passenger.getInfant()));
            }
        }
        request.add("consumer", passengers);
        return toJson(request);
    }

    public static String generatePaymentRequest(String page, Boxever.PAYMENT_TYPE paymentType, String currency) throws Exception {
        if (BROWSER_ID == null) {
            return null;
        }
        EventRequest request = createBaseEventRequest(page, "PAYMENT", currency);
        request.add("pay_type", paymentType.name());
        return toJson(request);
    }

    /**
     * Builds one ADD event for the SMS product, priced by SMSHelper in the booking currency; its
     * category comes from the add-on type lookup and defaults to OTHER.
     */
    public static String generateSMSRequest(String page, BookingSession session) throws Exception {
        Booking booking = session.getBooking();
        if (BROWSER_ID == null || booking.getJourneys() == null) {
            return null;
        }

        EventRequest request = createBaseEventRequest(page, "ADD", session.getBooking().getCurrencyCode());
        ProductRequest addon = new ProductRequest();
        addon.name = "SMS";
        addon.item_id = "SMS_0_0";
        addon.product_id = "SMS";
        addon.quantity = 1;
        addon.price = SMSHelper.getFeeAmount(session);
        addon.currency = booking.getCurrencyCode();
        addon.type = getBoxCategoryOfAddon("SMS");
        request.add("product", addon);

        return toJson(request);
    }

    /**
     * ADT and CHD are counted from the passenger list, infants from getPassengerInfants, and TOTAL
     * adds both, so 2 adults, 1 child and 1 infant give ADULT 2, CHILD 1, INFANT 1, TOTAL 4; other
     * passenger types count only toward TOTAL, and an unknown type string returns 0.
     */
    private static int getNumberOfPaxs(String type, Booking booking) {
        int adultCount = 0;
        int childCount = 0;
        int infantCount = 0;
        int totalCount = 0;
        for (Passenger passenger : booking.getPassengers()) {
            String paxType = passenger.getPaxType();
            if ("ADT".equals(paxType)) {
                adultCount++;
            } else if ("CHD".equals(paxType)) {
                childCount++;
            }
            totalCount++;
        }
        infantCount += booking.getPassengerInfants().size();
        totalCount += infantCount;

        switch (type) {
            case "ADULT":
                return adultCount;
            case "CHILD":
                return childCount;
            case "INFANT":
                return infantCount;
            case "TOTAL":
                return totalCount;
            default:
                return 0;
        }
    }

    /**
     * Needs no booking; start and end are epoch milliseconds formatted as ISO 8601, and a one-way
     * search sends start as both start and end. Serialization errors are caught and yield the
     * empty JSON object {}, where the other builders propagate the exception.
     */
    public static String generateSearchFlightRequest(String depStation, String arrStation, long start, long end, int adult, int child, int infant, boolean isTwoWay, String flightClass, String currency) {
        EventRequest request = createBaseEventRequest(HKEAnalyticsPage.SEARCH_FLIGHT.name(), "SEARCH", currency);
        request.add("product_type", "FLIGHT");
        request.add("origin", depStation);
        request.add("destination", arrStation);
        request.add("product_name", depStation + "-" + arrStation);
        // RT marks a round trip and OW a one-way search, chosen only by isTwoWay.
        request.add("flight_type", isTwoWay ? "RT" : "OW");
        request.add("start", DateTimeHelper.dateToISO8601(new Date(start)));
        if (isTwoWay) request.add("end", DateTimeHelper.dateToISO8601(new Date(end)));
        else request.add("end", DateTimeHelper.dateToISO8601(new Date(start)));
        request.add("adults", adult);
        request.add("children", child);
        request.add("infants", infant);
        request.add("fare_class", "Economy");
        try {
            return toJson(request);
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Returns one serialized ADD event per product, in the order add-ons, then insurance, then
     * fare taxes and fees journey by journey.
     */
    public static List<String> generateAddonsRequests(String page, BookingSession session) throws Exception {
        Booking booking = session.getBooking();
        if (BROWSER_ID == null || booking.getJourneys() == null) {
            return null;
        }
        List<String> allAddons = new ArrayList<>();

        // Add-on and fee events use the booking currency, while the insurance event uses the
        // currency of the insurance quote.
        String presetCurrencyCode = booking.getCurrencyCode();
        // should be presume all journeys/segments uses same currency of booking
        Map<String, TmpSSR> addonMap = getAddonMap(booking, session);
        for (TmpSSR addon : addonMap.values()) {
            EventRequest request = createBaseEventRequest(page, "ADD", presetCurrencyCode);
            ProductRequest addonRequest = new ProductRequest();
            addonRequest.name = addon.name;
            addonRequest.item_id = addon.id;
            addonRequest.product_id = addon.name;
            addonRequest.quantity = addon.quantity;
            addonRequest.price = addon.price;
            addonRequest.currency = presetCurrencyCode;
            // A type set in getAddonMap is kept; otherwise the category is looked up by the add-on
            // name.
            if (addon.type != null) {
                addonRequest.type = addon.type;
            } else {
                addonRequest.type = getBoxCategoryOfAddon(addon.name);
            }
            request.add("product", addonRequest);
            allAddons.add(toJson(request));
        }
        if (session.isInsuranceSelected) {
            EventRequest request = createBaseEventRequest(page, "ADD", ChubbInsuranceQuoteResponseKt.getCurrency(session.getInsuranceResponse));
            ProductRequest addonRequest = new ProductRequest();
            addonRequest.name = "INS";
            addonRequest.item_id = "INS";
            addonRequest.product_id = "INS";
            addonRequest.quantity = 1;
            // BigDecimal.valueOf uses the double's shortest string form, so a total of 12.5
            // becomes 12.5 rather than a long binary expansion.
            addonRequest.price = BigDecimal.valueOf(ChubbInsuranceQuoteResponseKt.getTotalPricing(session.getInsuranceResponse).doubleValue());
            addonRequest.currency = ChubbInsuranceQuoteResponseKt.getCurrency(session.getInsuranceResponse);
            addonRequest.type = getBoxCategoryOfAddon("INS");
            request.add("product", addonRequest);
            allAddons.add(toJson(request));
        }

        //fees
        int journeyIndex = 0;
        // The journey and fee indexes follow the same scheme as generateConfirmRequest, so the
        // code_journey_fee ids agree between the two events.
        for (Journey journey : booking.getJourneys()) {
            int feeIndex = 0;
            List<BookingServiceCharge> charges = ShoppingCartHelper.getServiceChargesFromJourney(journey, booking.getPassengers());
            for (BookingServiceCharge charge : charges) {
                NavitaireEnums.ChargeType chargeType = NavitaireEnums.ChargeType.valueOf(charge.ChargeType);
                if (ShoppingCartHelper.FARE_TAXES_AND_FEES_CHARGETYPES.contains(chargeType)) {
                    EventRequest request = createBaseEventRequest(page, "ADD", booking.getCurrencyCode());
                    ProductRequest productRequest = new ProductRequest();
                    // The display name comes from the fee table when the charge code is known
                    // there; otherwise the raw charge code is used.
                    if (FeeDAO.getFee(charge.ChargeCode) != null) {
                        productRequest.name = FeeDAO.getName(FeeDAO.getFee(charge.ChargeCode));
                    } else {
                        productRequest.name = charge.ChargeCode;
                    }
                    productRequest.item_id = charge.ChargeCode + "_" + journeyIndex + "_" + feeIndex;
                    productRequest.product_id = charge.ChargeCode;
                    productRequest.quantity = 1;
                    // Discount charge types have the sign of their amount flipped, so 10 is sent
                    // as -10.
                    if (ShoppingCartHelper.DISCOUNTS_CHARGETYPES.contains(chargeType)) {
                        productRequest.price = charge.Amount.negate();
                    } else {
                        productRequest.price = charge.Amount;
                    }
                    productRequest.currency = booking.getCurrencyCode();
                    // Fees are typed OTHER directly instead of being looked up like add-ons.
                    productRequest.type = "OTHER";
                    request.add("product", productRequest);
                    allAddons.add(toJson(request));
                }
                feeIndex++;
            }
            journeyIndex++;
        }
        return allAddons;
    }

    /**
     * Produces one ADD event per adult or child on each journey, each holding a flight product
     * built from the journey; the FLIGHT ids use the same running counter as
     * generateConfirmRequest.
     */
    public static List<String> generateSelectFlightRequests(String page, Booking booking) throws Exception {
        if (BROWSER_ID == null || booking == null) {
            return null;
        }
        List<String> requests = new ArrayList<>();
        int segmentID = 1;
        for (Journey journey : booking.getJourneys()) {
            for (Passenger pax : booking.getPassengers()) {
                String paxType = pax.getPaxType();
                if ("ADT".equals(paxType) || "CHD".equals(paxType)) {
                    EventRequest request = createBaseEventRequest(page, "ADD", booking.getCurrencyCode());
                    request.add(CURRENCY, booking.getCurrencyCode());
                    request.add("product", ProductRequest.getProductRequestFromJourney(booking, journey, "FLIGHT_" + segmentID + "_" + pax.getPassengerNumber(), pax.getPaxType(), pax.getPassengerNumber()));
                    segmentID++;
                    requests.add(toJson(request));
                }
            }
        }
        return requests;
    }

    /**
     * Maps an add-on code to its category through BoxeverAddonsTypesDAO, falling back to OTHER
     * when the code has no entry, so the result is never null.
     */
    private static String getBoxCategoryOfAddon(String addonID) {
        String addonType = BoxeverAddonsTypesDAO.Companion.getTypeByCode(addonID);
        return addonType == null ? "OTHER" : addonType;
    }

    /**
     * Collects passenger fees whose fee code has a name in AddonDAO, one entry per passenger and
     * fee number; fees with a null or unnamed fee code are skipped.
     */
    public static Map<String, TmpSSR> getAddonMap(Booking booking, BookingSession session) {
        Map<String, TmpSSR> addonMap = new HashMap<>();

        for (LocJourney locJourney : session.locJourneys) {
            for (LocSegment locSegment : locJourney.locSSRSegments) {
            }
        }

        for (Passenger passenger : booking.getPassengers()) {
            for (PassengerFee addon : passenger.getPassengerFees()) {
                if (addon.getFeeCode() != null) {
                    if (AddonDAO.getNameByCode(addon.getFeeCode()) == null) {
                        continue;
                    }
                } else continue;
                TmpSSR boxSSR = new TmpSSR();
                // The SSR code names the add-on when present, else the fee code; the category is
                // still looked up by the fee code.
                boxSSR.name = addon.getSSRCode() != null ? addon.getSSRCode() : addon.getFeeCode();
                boxSSR.quantity = 1;
                boxSSR.price = NVBookingCalculator.sumServiceCharges(addon.getServiceCharges());
                boxSSR.type = getBoxCategoryOfAddon(addon.getFeeCode());
                // An INF name is renamed INFT before the id is built, so both the id and the name
                // read INFT.
                if (boxSSR.name.equals("INF")) {
                    boxSSR.name = "INFT";
                }
                // The id joins name, passenger number and fee number, so name ABC, passenger 1 and
                // fee 3 give ABC_1_3; equal ids overwrite each other, keeping the last, and the
                // HashMap returns its values in no fixed order.
                boxSSR.id = boxSSR.name + "_" + passenger.getPassengerNumber() + "_" + addon.getFeeNumber();
                addonMap.put(boxSSR.id, boxSSR);
            }
        }
        return addonMap;
    }

    /**
     * Returns only the base list, with an empty type.
     */
    public static KeyValuePairList generateValuesList(String page, Booking booking) {
        KeyValuePairList list = generateBaseList(page, "");

        return list;
    }

    /**
     * Builds the same base fields as createBaseEventRequest as key-value pairs, without currency
     * or session data, with the browser id read from the singleton.
     */
    public static KeyValuePairList generateBaseList(String page, String type) {
        KeyValuePairList list = new KeyValuePairList();
        list.add(new KeyValuePair(CHANNEL, BOXEVER_CHANNEL));
        list.add(new KeyValuePair(POS, HKE_POS));
        list.add(new KeyValuePair(LANGUAGE, Helper.getLanguageCodeForBoxever().toLowerCase()));
        list.add(new KeyValuePair(BROWSER_ID, Boxever.getInstance().getBrowserId()));
        list.add(new KeyValuePair(TYPE, type));
        list.add(new KeyValuePair(PAGE, page));
        return list;

    }

    /**
     * All event serialization goes through BoxeverTransport.serializeRequest; its exceptions
     * propagate to the callers.
     */
    private static String toJson(EventRequest request) throws Exception {
        return BoxeverTransport.serializeRequest(request);
    }

    /**
     * Holds one add-on entry collected by getAddonMap before it is turned into a ProductRequest;
     * getAddonMap sets quantity to 1 for each entry.
     */
    private static class TmpSSR {
        public String id;
        public String name;
        public int quantity;
        public BigDecimal price;
        public String type;
    }
}
