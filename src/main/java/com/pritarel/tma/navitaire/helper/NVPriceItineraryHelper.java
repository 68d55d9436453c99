/*
 * Builds the request that prices an outbound journey, and an optional inbound one, before they are
 * sold. It uses NVSellJourneyHelper to turn journeys and product classes into sell keys and to
 * fill the sell-by-key data, and NVPaxPriceTypeHelper to build the passenger types. The request is
 * then marked to price by journey sell key.
 */
package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.PaxPriceType;
import com.pritarel.navitaire.booking.ItineraryPriceRequest;
import com.pritarel.navitaire.booking.SellJourneyByKeyRequestData;
import com.pritarel.navitaire.booking.SellKeyList;
import com.pritarel.navitaire.booking.TypeOfSale;
import com.pritarel.tma.navitaire.form.NVSearchFlightForm;
import com.pritarel.tma.navitaire.form.NVSellFlightForm;

import java.util.List;

public class NVPriceItineraryHelper {

    /**
     * Passenger types come from the search counts, adults before children, while the journeys and
     * product classes come from the sell form.
     */
    public static ItineraryPriceRequest buildPriceItineraryRequest(NVSellFlightForm sellFlightForm, NVSearchFlightForm searchFlightForm) {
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

    public static ItineraryPriceRequest buildPriceItineraryRequest(Journey outboundJourney,
                                                                   Journey inboundJourney,
                                                                   String outboundProductClass,
                                                                   String inboundProductClass,
                                                                   String currencyCode,
                                                                   List<PaxPriceType> paxPriceTypes,
                                                                   String promoCode,
                                                                   String residentCountry) {
        // Without an outbound journey the method returns null, so callers must check the result.
        // An inbound journey on its own is never priced.
        if (outboundJourney == null)
            return null;

        // Keys are ordered outbound then inbound. No sell options go into the request data; they
        // are set on the price request itself below.
        List<SellKeyList> sellKeyLists = NVSellJourneyHelper.buildSellKeyLists(outboundJourney, inboundJourney, outboundProductClass, inboundProductClass);
        SellJourneyByKeyRequestData sellJourneyByKeyRequestData = NVSellJourneyHelper.buildSellJourneyByKeyRequestData(currencyCode, paxPriceTypes, sellKeyLists);
        ItineraryPriceRequest prieItineraryRequest = new ItineraryPriceRequest();
        // The price-by value is the enum constant's name().
        prieItineraryRequest.setPriceItineraryBy(NavitaireEnums.SellBy.JourneyBySellKey.name());
        prieItineraryRequest.setSellJourneyByKeyRequestData(sellJourneyByKeyRequestData);

        // Sell options are attached only when there is a promo code or a resident country.
        if (promoCode != null || residentCountry != null) {
            // Either field may be null here. For example, a promo code with no resident country
            // sets only the promotion code.
            TypeOfSale sellOptions = new TypeOfSale();
            sellOptions.setPromotionCode(promoCode);
            sellOptions.setPaxResidentCountry(residentCountry);
            prieItineraryRequest.setTypeOfSale(sellOptions);
        }

        return prieItineraryRequest;
    }
}
