/*
 * Builds one analytics page-state record for the current booking and sends it to Adobe Mobile
 * Analytics via trackState. sendAdobeTrackData is the entry point: it reads the Booking, the
 * BookingSession's search form, local journey state and the optional ShoppingCartHelper, and fills
 * a key/value map. getProducts builds the comma-joined product list, and with revenue it adds
 * per-journey addon revenue and counts for the same event numbers named in the events field. The
 * remaining getters turn addons, seats, passenger ages and search dates into comma-joined strings
 * or day counts for single fields.
 */
package com.drarelio.android.helper;

import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocPaxSeat;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.booking.models.ProductClass;
import com.drarelio.android.dao.AddonDAO;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.models.insurance.ChubbInsuranceQuoteResponseKt;
import com.drarelio.android.models.json.Addon;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Fare;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.tma.android.shared.lib.models.Amount;

import logging.AppLogger;
import shared.lib.core.base.support.common.util.CalendarDateUtils;
import common.lib.base.booking.passenger.PassengerAgeHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdobeHelper {

    /**
     * Does nothing when the session has no booking; otherwise every field is built inside one try,
     * so a failure in any getter drops the whole record after logging instead of reaching the
     * calling screen.
     */
    public static void sendAdobeTrackData(String pageName, BookingSession bookingSession, ShoppingCartHelper shoppingCartHelper, boolean hasRevenue) {
        Booking booking = bookingSession.getBooking();
        if (booking == null) {
            return;
        }
        try {
            String meal = getAddonsByCategory(booking, AddonCategory.MEAL.name());
            String baggage = getAddonsByCategory(booking, AddonCategory.BAGGAGE.name());

            Map<String, Object> dictionary = new HashMap<String, Object>();

            final String searchFlight = "SearchFlights";
            // The products string is built in search form only when pageName is exactly
            // "SearchFlights", the same constant used by the page-flag switch below.
            dictionary.put("&&products", getProducts(bookingSession, shoppingCartHelper, hasRevenue, pageName.equals(searchFlight)));

            if (hasRevenue) {
                // These ten event names match the event fields that getProducts appends to each
                // product when hasRevenue is true, so both are set or neither.
                dictionary.put("&&events", "event4,event5,event6,event7,event8,event9,event10,event11,event16,event17");
            }
            dictionary.put("s.purchase", "1");
            String recordLocator = booking.getRecordLocator();
            dictionary.put("s.confirmationid", recordLocator == null ? "" : recordLocator);
            String currencyCode = booking.getCurrencyCode();
            dictionary.put("&&currencyCode", currencyCode == null ? "" : currencyCode);
            String total = booking.getBookingSum().getTotalCost().toString();
            dictionary.put("s.total", total == null ? "" : total);
            // getAddonFees returns null when a cart exists but has no addon total, and "" when
            // there is no cart; both are stored here as "".
            String addonFees = getAddonFees(shoppingCartHelper);
            dictionary.put("s.option", addonFees == null ? "" : addonFees);
            String paymentMethod;
            // A switch on a null String throws NullPointerException, which the surrounding catch
            // logs; an unknown code maps to "".
            switch (bookingSession.selectedPaymentMethod) {
                case "PFAP":
                    paymentMethod = "AliPay";
                    break;
                case "PFCC":
                    paymentMethod = "Credit Card";
                    break;
                case "PFUP":
                    paymentMethod = "Union Pay";
                    break;
                case "PFWW":
                    paymentMethod = "WeChat";
                    break;
                default:
                    paymentMethod = "";
            }
            dictionary.put("s.payment_method", paymentMethod);
            String departureDate = getDepartureDate(bookingSession);
            dictionary.put("s.departure_date", departureDate == null ? "" : departureDate);
            String returnDate = getReturnDate(bookingSession);
            dictionary.put("s.return_date", returnDate == null ? "" : returnDate);
            String origin = getOrigin(bookingSession);
            dictionary.put("s.origin", origin == null ? "" : origin);
            String destination = getDestination(bookingSession);
            dictionary.put("s.destination", destination == null ? "" : destination);
            String tripDuration = getTripDuration(bookingSession);
            dictionary.put("s.trip_duration", tripDuration == null ? "" : tripDuration);
            dictionary.put("s.trip_type", (bookingSession.searchFlightForm.isRoundTrip ? "round trip" : "one way"));
            dictionary.put("s.booking_window", getBookingWindow(bookingSession));
            String promoCode = booking.getPromoCode();
            dictionary.put("s.promo_code", promoCode != null ? promoCode : "");
            dictionary.put("s.booking_type", "IBE");
            dictionary.put("s.age", getAges(booking));
            dictionary.put("s.adult", booking.getAmountOfAdults());
            dictionary.put("s.child", booking.getAmountOfChildren());
            dictionary.put("s.infant", booking.getAmountOfInfants());
            dictionary.put("s.priority", getPriority(booking));
            dictionary.put("s.meal", meal);
            dictionary.put("s.seats_upgrade", getSeatsCode(bookingSession));
            dictionary.put("s.baggage_weight", baggage);

            // Only these five page names set a step flag to 1; any other name is still tracked,
            // just without a flag.
            switch (pageName) {
                case "SelectFlight":
                    dictionary.put("s.select", 1);
                    break;
                case searchFlight:
                    dictionary.put("s.search", 1);
                    break;
                case "Payment":
                    dictionary.put("s.payment", 1);
                    break;
                case "Passengers":
                    dictionary.put("s.passenger", 1);
                    break;
                case "Addons":
                    dictionary.put("s.extras", 1);
                    break;
            }

            // Revenue is taken from the quote only when insurance is selected and a quote exists.
            // The instance count below depends only on the selection flag.
            double insuranceCost = 0.0;
            if (bookingSession.isInsuranceSelected && bookingSession.getInsuranceResponse != null) {
                insuranceCost = ChubbInsuranceQuoteResponseKt.getTotalPricing(bookingSession.getInsuranceResponse).doubleValue();
            }
            dictionary.put("s.insurance_revenues", insuranceCost);
            int insuranceInstances = 0;
            if (bookingSession.isInsuranceSelected) {
                insuranceInstances = 1;
            }
            dictionary.put("s.insurance_instances", insuranceInstances);

            com.adobe.mobile.Analytics.trackState(pageName, dictionary);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Joins, with commas, the seat group of each changed seat whose price is above zero, across
     * all local journeys and segments; a free seat adds nothing.
     */
    private static String getSeatsCode(BookingSession bookingSession) {
        StringBuilder stringBuilder = new StringBuilder("");
        try {
            for (LocJourney locJourney : bookingSession.locJourneys) {
                for (LocSegment locSegment : locJourney.locSSRSegments) {
                    if (locSegment.changedPaxSeats != null) {
                        for (LocPaxSeat locPaxSeat : locSegment.changedPaxSeats) {
                            if (locPaxSeat != null && locPaxSeat.getPrice().doubleValue() > 0.0) {
                                if (stringBuilder.length() > 0) {
                                    stringBuilder.append(",");
                                }
                                stringBuilder.append(locPaxSeat.getSeatGroup());
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            // A null list or price ends the walk here, and the groups gathered so far are still
            // returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Returns 1 when the joined priority check-in string is non-empty, otherwise 0.
     */
    public static int getPriority(Booking booking) {
        String priority = getAddonsByCategory(booking, AddonCategory.PRIORITY_CHECK_IN.name());
        return (priority.length() > 0) ? 1 : 0;
    }

    /**
     * Counts items in a comma-joined list: "a,b,c" gives 3, while null or "" gives 0.
     */
    private static int getCountForAddon(String addons) {
        return (addons != null && addons.length() > 0) ? addons.split(",").length : 0;
    }

    /**
     * Joins the per-journey results of the Journey overload with commas, one part per journey in
     * booking order.
     */
    private static String getAddonsByCategory(Booking booking, String category) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (Journey journey : booking.getJourneys()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(getAddonsByCategory(journey, category));
        }
        return stringBuilder.toString();
    }

    /**
     * Same paid-seat walk as getSeatsCode but limited to the local journey at index; its result is
     * only counted in getProducts.
     */
    private static String getSeatsCodeForJourney(BookingSession bookingSession, int index) {
        StringBuilder stringBuilder = new StringBuilder("");
        try {
            LocJourney journey = bookingSession.locJourneys.get(index);
            for (LocSegment locSegment : journey.locSSRSegments) {
                if (locSegment.changedPaxSeats != null) {
                    for (LocPaxSeat locPaxSeat : locSegment.changedPaxSeats) {
                        if (locPaxSeat != null && locPaxSeat.getPrice().doubleValue() > 0.0) {
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(",");
                            }
                            stringBuilder.append(locPaxSeat.getSeatGroup());
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Sums addon prices for one local journey: for SEAT it adds every non-null changed seat price,
     * including zero, and for other categories it adds selected SSRs whose category matches. An
     * index beyond locJourneys throws from get.
     */
    private static double getRevenueByCategoryForJourneyByIndex(BookingSession bookingSession, int index, String category) {
        LocJourney journey = bookingSession.locJourneys.get(index);
        double revenue = 0;
        for (LocSegment locSegment : journey.locSSRSegments) {
            if (category.equals(AddonCategory.SEAT.name())) {
                if (locSegment.changedPaxSeats != null) {
                    for (LocPaxSeat seat : locSegment.changedPaxSeats) {
                        if (seat != null) {
                            revenue += seat.getPrice().doubleValue();
                        }
                    }
                }
            } else if (locSegment.selectedSSRs != null) {
                for (LocSSR existingAddon : locSegment.selectedSSRs.values()) {
                    if (existingAddon.category.equals(category)) {
                        revenue += existingAddon.price.doubleValue();
                    }
                }
            }
        }
        return revenue;
    }

    private static String getAddonsByCategory(Journey journey, String category) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (Segment segment : journey.Segments) {
            if (segment == null || segment.PaxSSRs == null) {
                continue;
            }
            for (PaxSSR paxSSR : segment.PaxSSRs) {
                // Each SSR code is looked up in the local addon table; codes with no entry are
                // skipped.
                Addon addon = AddonDAO.getAddon(paxSSR.getSSRCode());
                if (addon != null && addon.category.equals(category)) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    // Baggage codes lose their first two characters and gain "kg": "XY20" becomes
                    // "XY20kg", then "20kg" once the replace removes indexes 0 and 1.
                    if (addon.category.equals(AddonCategory.BAGGAGE.name())) {
                        // Drop the two-character code prefix and add a kg unit
                        StringBuilder baggageWeight = new StringBuilder(addon.code);
                        baggageWeight.append("kg");
                        baggageWeight = baggageWeight.replace(0, 2, "");
                        stringBuilder.append(baggageWeight.toString());
                    } else {
                        stringBuilder.append(addon.code);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * One formatted age per passenger, in booking order, joined with commas.
     */
    public static String getAges(Booking booking) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (Passenger passenger : booking.getPassengers()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(CalendarDateUtils.formatAge(PassengerAgeHelper.getAge(passenger)));
        }
        return stringBuilder.toString();
    }

    public static String getAddonFees(ShoppingCartHelper shoppingCartHelper) {
        if (shoppingCartHelper != null) {
            return shoppingCartHelper.totalAddons != null ? shoppingCartHelper.totalAddons.getAmount().toString() : null;
        }
        return "";
    }

    public static String getReturnDate(BookingSession bs) {
        return CalendarDateUtils.formatDate(new Date(bs.searchFlightForm.returnDate));
    }

    public static String getDepartureDate(BookingSession bs) {
        return CalendarDateUtils.formatDate(new Date(bs.searchFlightForm.departureDate));
    }

    /**
     * Days between the searched departure and return dates, computed by getTimeRemaining.
     */
    public static String getTripDuration(BookingSession bs) {
        return getTimeRemaining(new Date(bs.searchFlightForm.departureDate), new Date(bs.searchFlightForm.returnDate));
    }

    /**
     * Days from now until the searched departure date.
     */
    public static String getBookingWindow(BookingSession bs) {
        return getTimeRemaining(new Date(), new Date(bs.searchFlightForm.departureDate));
    }

    // Whole days between the two dates, always non-negative
    public static String getTimeRemaining(Date from, Date to) {
        long timeDiff = to.getTime() - from.getTime();
        // Integer division truncates toward zero: 36 hours gives 1 and minus 36 hours gives -1,
        // which the sign flip turns into 1.
        long value = timeDiff / (1000 * 60 * 60 * 24);
        if (value <= 0) {
            value *= -1;
        }
        return Long.toString(value);
    }

    private static String getDestination(BookingSession bs) {
        return bs.searchFlightForm.arrStation;
    }

    public static String getOrigin(BookingSession bs) {
        return bs.searchFlightForm.depStation;
    }

    /**
     * In search form each direction gets ";origin-destination;0". Otherwise each booked journey
     * becomes "class;origin-destination;seatCount;fare", with revenue events appended when
     * hasRevenue is true, and entries are joined with commas.
     */
    public static String getProducts(BookingSession bs, ShoppingCartHelper shoppingCartHelper, boolean hasRevenue, boolean isFromSearchFlight) {
        Booking booking = bs.getBooking();
        StringBuilder products = new StringBuilder();
        if (isFromSearchFlight) {
            String origin = bs.searchFlightForm.depStation;
            String destination = bs.searchFlightForm.arrStation;
            // With origin AAA and destination BBB, a round trip gives ";AAA-BBB;0,;BBB-AAA;0" and
            // a one-way gives ";AAA-BBB;0".
            products.append((bs.searchFlightForm.isRoundTrip) ?
                    String.format(Locale.getDefault(), ";%s-%s;0,;%s-%s;0", origin, destination, destination, origin) :
                    String.format(Locale.getDefault(), ";%s-%s;0", origin, destination));
        } else {
            int index = 0;
            for (Journey journey : booking.getJourneys()) {
                String productClass;
                // valueOf throws IllegalArgumentException for a name that is not a ProductClass
                // constant, which ends tracking through the caller's catch.
                ProductClass pc = ProductClass.valueOf(ProductClass.class, journey.getProductClass());
                switch (pc) {
                    case F1:
                        productClass = "Fun";
                        break;
                    case F2:
                        productClass = "Flex";
                        break;
                    case F3:
                        productClass = "Fun+";
                        break;
                    case F4:
                        productClass = "U-Biz";
                        break;
                    case F5:
                        productClass = "FunFlex";
                        break;
                    default:
                        productClass = "";
                        break;
                }

                // The route comes from the search form; a round trip's inbound journey uses the
                // reversed route.
                boolean isInbound = bs.searchFlightForm.isRoundTrip && index > 0;
                // On a round trip every journey after the first gets the reversed search route, so
                // index 0 is AAA-BBB and index 1 is BBB-AAA.
                String origin = isInbound ? bs.searchFlightForm.arrStation : bs.searchFlightForm.depStation;
                String destination = isInbound ? bs.searchFlightForm.depStation : bs.searchFlightForm.arrStation;

                // The seat count is the total length of all segments' PaxSeats arrays in this
                // journey.
                int count = 0;
                for (Segment segment : journey.Segments) {
                    PaxSeat[] paxSeats = segment.PaxSeats;
                    if (paxSeats != null) {
                        count += paxSeats.length;
                    }
                }

                String amount = "0";
                if (shoppingCartHelper != null) {
                    // Index 0 takes the outbound fare and every later index takes the inbound
                    // fare; without a cart the amount stays "0".
                    Amount fare = (index == 0) ? shoppingCartHelper.outboundFare : shoppingCartHelper.inboundFare;
                    amount = fare.getAmount().toString();
                }

                // For example "Flex;AAA-BBB;2;1500.0" for two seats and a fare amount of 1500.0.
                String productFormat = String.format(Locale.getDefault(), "%s;%s-%s;%d;%s",
                        productClass, origin, destination, count, amount);
                if (hasRevenue) {
                    StringBuilder tmpProduct = new StringBuilder(productFormat);
                    double mealsRevenue = getRevenueByCategoryForJourneyByIndex(bs, index, AddonCategory.MEAL.name());
                    double baggageRevenue = getRevenueByCategoryForJourneyByIndex(bs, index, AddonCategory.BAGGAGE.name());
                    double sportRevenue = getRevenueByCategoryForJourneyByIndex(bs, index, AddonCategory.SPORTS.name());
                    double seatRevenue = getRevenueByCategoryForJourneyByIndex(bs, index, AddonCategory.SEAT.name());
                    double priorityRevenue = 0;
                    int priorityCount = 0;
                    // Priority is set, not summed: whenever any fare in a segment carrying an XCKN
                    // SSR is not F5, count and revenue are reassigned from the whole journey's
                    // priority addons and revenue.
                    for (Segment segment : journey.Segments) {
                        for (Fare fare : segment.Fares) {
                            boolean isFunFlex = fare.ProductClass.equals(ProductClass.F5.name());
                            boolean hasPriority = false;
                            if (segment.PaxSSRs != null) {
                                for (PaxSSR paxSSR : segment.PaxSSRs) {
                                    if (paxSSR.getSSRCode().equals("XCKN")) {
                                        hasPriority = true;
                                    }
                                }
                            }
                            if (!isFunFlex && hasPriority) {
                                String addons = getAddonsByCategory(journey, AddonCategory.PRIORITY_CHECK_IN.name());
                                priorityCount = getCountForAddon(addons);
                                priorityRevenue = getRevenueByCategoryForJourneyByIndex(bs, index, AddonCategory.PRIORITY_CHECK_IN.name());
                            }
                        }
                    }
                    // Pairs each revenue with its count: meals (4, 5), baggage (6, 7), sports (8,
                    // 9), paid seats (10, 11) and priority check-in (16, 17).
                    tmpProduct.append(String.format(Locale.getDefault(), ";event4=%s|event5=%s|event6=%s|event7=%s|event8=%s|event9=%s|event10=%s|event11=%s|event16=%s|event17=%s",
                            String.valueOf(mealsRevenue),
                            getCountForAddon(getAddonsByCategory(journey, AddonCategory.MEAL.name())),
                            String.valueOf(baggageRevenue),
                            getCountForAddon(getAddonsByCategory(journey, AddonCategory.BAGGAGE.name())),
                            String.valueOf(sportRevenue),
                            getCountForAddon(getAddonsByCategory(journey, AddonCategory.SPORTS.name())),
                            String.valueOf(seatRevenue),
                            getCountForAddon(getSeatsCodeForJourney(bs, index)),
                            String.valueOf(priorityRevenue),
                            priorityCount));
                    productFormat = tmpProduct.toString();
                }
                if (products.length() > 0) {
                    products.append(",");
                }
                products.append(productFormat);
                // The index ties each Booking journey to the local journey and fare at the same
                // position.
                index++;
            }
        }
        return products.toString();
    }
}
