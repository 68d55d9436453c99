package shared.booking.core.model.search;

import com.google.gson.Gson;
import com.pritarel.navitaire.booking.Booking;
import com.google.gson.JsonParseException;

/**
 * The old booking flow's flight search: what the search screen fills in, what the search task
 * sends and what the booking session keeps. Dates are epoch milliseconds, 0 meaning unset.
 * Saved as JSON in the preferences ("searchflightform") and handed on as JSON in arguments.
 */
public class SearchFlightForm {

    public String depStation;
    public String arrStation;
    public long departureDate;
    public long returnDate;
    public boolean isRoundTrip = true;
    public int adults = 1;
    public int children;
    public int infants;
    public String promoCode = "";
    /** Currency of the departure country, which the booking is priced in. */
    public String currencyCode;
    /** Currency the fares are shown in (MCP); the booking currency unless the user picks another. */
    public String externalCurrencyCode;
    /** Country of the departure station, used as the passengers' resident country. */
    public String countryCode;
    /** Whether the search asks for a new outbound flight; a flight change may keep it. */
    public boolean includeDeparture = true;
    /** Whether the search asks for a new inbound flight; a flight change may keep it. */
    public boolean includeReturn = true;

    /** A search needs both stations, a departure date and, for a round trip, a return date. */
    public boolean isValid() {
        return depStation != null && arrStation != null && departureDate != 0L
                && (!isRoundTrip || returnDate != 0L);
    }

    /** The booking's currency is the one its fares are quoted in. */
    public void applyBooking(Booking booking) {
        if (booking != null && booking.getCurrencyCode() != null) {
            currencyCode = booking.getCurrencyCode();
        }
    }

    /** The form as JSON, or null for no form. */
    public static String toJson(SearchFlightForm form) {
        return form == null ? null : new Gson().toJson(form);
    }

    /** The form read from JSON, or null when the text is missing or unreadable. */
    public static SearchFlightForm fromJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, SearchFlightForm.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Product class the fare search is limited to; none when null. */
    public String productClass;
    /** Product class used when productClass is null. */
    public String fallbackProductClass;

    /** Set for a flight change: whether each journey may still be changed, and its fare paid. */
    public boolean outboundChangeAllowed;
    public boolean inboundChangeAllowed;
    public java.math.BigDecimal outboundPrice;
    public java.math.BigDecimal inboundPrice;
    /** The city code searched for an open-jaw trip whose stations share a city. */
    public String cityCode;

    /** The search that a booking answers: its stations, dates, passengers, currency and promo code. */
    public static SearchFlightForm fromBooking(Booking booking) {
        SearchFlightForm form = new SearchFlightForm();
        com.pritarel.navitaire.booking.Journey outbound = booking.getOutboundJourney();
        form.depStation = outbound.getDepartureStationCode();
        form.arrStation = outbound.getArrivalStationCode();
        form.departureDate = outbound.getJourneySTD().getTime();
        form.isRoundTrip = booking.isRoundTrip();
        if (form.isRoundTrip) {
            form.returnDate = booking.getInboundJourney().getJourneySTD().getTime();
        }
        form.adults = booking.getAmountOfAdults();
        form.children = booking.getAmountOfChildren();
        form.infants = booking.getAmountOfInfants();
        form.promoCode = booking.getPromoCode() != null ? booking.getPromoCode() : "";
        form.countryCode = booking.getResidentCountry();
        form.applyBooking(booking);
        return form;
    }
}
