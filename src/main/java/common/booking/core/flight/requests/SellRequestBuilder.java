package common.booking.core.flight.requests;

import com.pritarel.navitaire.booking.SellRequest;
import com.pritarel.tma.navitaire.helper.NVSellJourneyHelper;

import shared.booking.core.model.search.ItineraryQuery;
import shared.booking.core.model.search.SearchFlightForm;

/**
 * Sells the journeys picked on the select-flight step, each in its product class, for the
 * searched passengers, currency, resident country and promo code.
 */
public class SellRequestBuilder {

    public static SellRequest buildSellRequest(ItineraryQuery query, SearchFlightForm form) {
        return NVSellJourneyHelper.buildSellRequest(
                query.outboundJourney,
                query.inboundJourney,
                query.outboundProductClass,
                query.inboundProductClass,
                form.adults,
                form.children,
                form.currencyCode,
                form.countryCode,
                form.promoCode);
    }
}
