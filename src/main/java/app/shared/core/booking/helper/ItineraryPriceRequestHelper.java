package app.shared.core.booking.helper;

import com.pritarel.navitaire.booking.ItineraryPriceRequest;
import com.pritarel.tma.navitaire.helper.NVPaxPriceTypeHelper;
import com.pritarel.tma.navitaire.helper.NVPriceItineraryHelper;

import shared.booking.core.model.search.ItineraryQuery;
import shared.booking.core.model.search.SearchFlightForm;

/**
 * Prices the journeys picked on the select-flight step for the searched passengers.
 */
public class ItineraryPriceRequestHelper {

    /** Null when the query has no outbound journey. */
    public static ItineraryPriceRequest buildItineraryPriceRequest(ItineraryQuery query, SearchFlightForm form) {
        return NVPriceItineraryHelper.buildPriceItineraryRequest(
                query.outboundJourney,
                query.inboundJourney,
                query.outboundProductClass,
                query.inboundProductClass,
                form.currencyCode,
                NVPaxPriceTypeHelper.createPaxPriceTypes(form.adults, form.children),
                form.promoCode,
                form.countryCode);
    }
}
