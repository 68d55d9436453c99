package com.pritarel.tma.navitaire.helper;

import com.pritarel.api.ActionType;
import com.pritarel.api.model.Journey;
import com.pritarel.api.model.PaxPriceType;
import com.pritarel.api.model.PriceItineraryRequest;
import com.pritarel.api.model.SellJourneyByKeyRequestData;
import com.pritarel.api.model.SellKeyList;
import com.pritarel.api.model.SellOptions;
import com.pritarel.tma.navitaire.form.NVSearchFlightForm;
import com.pritarel.tma.navitaire.form.NVSellFlightForm;

import java.util.List;

public class NVPriceItineraryHelper {

    /**
     * Pax types come from the search counts, adults before children.
     */
    public static PriceItineraryRequest buildPriceItineraryRequest(NVSellFlightForm sellFlightForm, NVSearchFlightForm searchFlightForm) {
        List<PaxPriceType> paxPriceTypes = NVPaxPriceTypeHelper.createPaxPriceTypes(searchFlightForm.numAdults, searchFlightForm.numChildren);
        return buildPriceItineraryRequest(
                sellFlightForm.outboundJourney,
                sellFlightForm.inboundJourney,
                sellFlightForm.outboundProductClass,
                sellFlightForm.inboundProductClass,
                searchFlightForm.currencyCode,
                paxPriceTypes,
                searchFlightForm.promoCode,
                searchFlightForm.residentCountry);
    }

    public static PriceItineraryRequest buildPriceItineraryRequest(Journey outboundJourney,
                                                                   Journey inboundJourney,
                                                                   String outboundProductClass,
                                                                   String inboundProductClass,
                                                                   String currencyCode,
                                                                   List<PaxPriceType> paxPriceTypes,
                                                                   String promoCode,
                                                                   String residentCountry) {
        // Without an outbound journey nothing is priced and null is returned, so callers must
        // handle null. An inbound journey alone is never priced.
        if (outboundJourney == null)
            return null;

        List<SellKeyList> sellKeyLists = NVSellJourneyHelper.buildSellKeyLists(outboundJourney, inboundJourney, outboundProductClass, inboundProductClass);
        SellJourneyByKeyRequestData sellJourneyByKeyRequestData = NVSellJourneyHelper.buildSellJourneyByKeyRequestData(currencyCode, paxPriceTypes, sellKeyLists);
        PriceItineraryRequest prieItineraryRequest = new PriceItineraryRequest();
        // The action type goes in as its name string here, while sell request items take the enum
        // value.
        prieItineraryRequest.setActionType(ActionType.JourneyBySellKey.name());
        prieItineraryRequest.setSellJourneyByKeyRequestData(sellJourneyByKeyRequestData);

        // Sell options are attached only when there is a promo code. Without one, the resident
        // country is dropped as well.
        if (promoCode != null) {
            SellOptions sellOptions = new SellOptions();
            sellOptions.setPromoCode(promoCode);
            sellOptions.setResidentCountry(residentCountry);
            prieItineraryRequest.setSellOptions(sellOptions);
        }

        return prieItineraryRequest;
    }
}
