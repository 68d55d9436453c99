package app.library.core.booking.requests;

import com.pritarel.navitaire.booking.AvailabilityRequest;
import com.pritarel.tma.navitaire.helper.NVPaxPriceTypeHelper;

import java.util.Date;

import shared.booking.core.model.search.JourneyDirection;
import shared.booking.core.model.search.SearchFlightForm;

/**
 * Availability ("air look") requests of the flight search, built from the search form with the
 * same options the booking's bundle availability uses.
 */
public class AirLookHelper {

    /** The searched route between beginDate and endDate; the inbound direction flies it back. */
    public static AvailabilityRequest buildAvailabilityRequest(SearchFlightForm form, Date beginDate, Date endDate,
                                                               JourneyDirection direction) {
        AvailabilityRequest request = new AvailabilityRequest();
        request.setCurrencyCode(form.currencyCode);
        request.setPaxResidentCountry(form.countryCode);
        request.setPaxPriceTypes(NVPaxPriceTypeHelper.createPaxPriceTypes(form.adults, form.children));

        request.setFlightType("All");
        request.setDow("Daily");
        request.setSSRCollectionsMode("Segment");
        request.setMaximumConnectingFlights(20);
        request.setFareClassControl("CompressByProductClass");
        request.setAvailabilityType("Default");
        request.setAvailabilityFilter("ExcludeImminent");
        request.setPaxCount(form.adults + form.children);
        request.setIncludeTaxesAndFees(true);
        if (form.promoCode != null && !form.promoCode.isEmpty()) {
            request.setPromotionCode(form.promoCode);
        }

        if (direction == JourneyDirection.INBOUND) {
            request.setDepartureStation(form.arrStation);
            request.setArrivalStation(form.depStation);
        } else {
            request.setDepartureStation(form.depStation);
            request.setArrivalStation(form.arrStation);
        }
        request.setBeginDate(beginDate);
        request.setEndDate(endDate);
        return request;
    }
}
