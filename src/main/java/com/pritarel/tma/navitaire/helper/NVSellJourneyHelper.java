/*
 * Builds requests that sell journeys by their sell keys, either from the search and sell forms or
 * for one journey added to an existing booking. Each path turns journeys into SellKeyList entries,
 * each holding the journey key and the fare key NVFareHelper picks for the product class. It then
 * builds passenger price types, fills a SellJourneyByKeyRequestData and wraps it through the
 * private buildSellRequest. NVPriceItineraryHelper reuses the key-list and request-data builders
 * for pricing.
 */
package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.PaxPriceType;
import com.pritarel.navitaire.booking.SellJourneyByKeyRequestData;
import com.pritarel.navitaire.booking.SellJourneyByKeyRequest;
import com.pritarel.navitaire.booking.SellKeyList;
import com.pritarel.navitaire.booking.TypeOfSale;
import com.pritarel.navitaire.booking.SellRequest;
import com.pritarel.navitaire.booking.SellRequestData;
import com.pritarel.tma.navitaire.form.NVSearchFlightForm;
import com.pritarel.tma.navitaire.form.NVSellFlightForm;

import java.util.ArrayList;
import java.util.List;

public class NVSellJourneyHelper {
//---------------------------------- BUILD SELL REQUEST DATA
public static SellRequest buildSellRequest(NVSellFlightForm sellFlightForm, NVSearchFlightForm searchFlightForm) {
    // Unpacks the two forms. In the target parameter order, resident country comes before promo
    // code.
    return buildSellRequest(
            sellFlightForm.outboundJourney,
            sellFlightForm.inboundJourney,
            sellFlightForm.outboundProductClass,
            sellFlightForm.inboundProductClass,
            searchFlightForm.numAdults,
            searchFlightForm.numChildren,
            searchFlightForm.currencyCode,
            searchFlightForm.residentCountry,
            searchFlightForm.promoCode);
}

public static SellRequest buildSellRequest(
        Journey outboundJourney,
        Journey inboundJourney,
        String outboundProductClass,
        String inboundProductClass,
        int numAdults,
        int numChildren,
        String currencyCode,
        String residentCountry,
        String promoCode) {
    // A null journey is left out, so with no inbound journey only the outbound key is sold, and
    // with neither the key list is empty.
    List<SellKeyList> sellKeyLists = buildSellKeyLists(outboundJourney, inboundJourney, outboundProductClass, inboundProductClass);
    List<PaxPriceType> paxPriceTypes = NVPaxPriceTypeHelper.createPaxPriceTypes(numAdults, numChildren);

    // Sell options are always attached here, even when both values are null, unlike pricing, which
    // attaches them only when one is set.
    TypeOfSale sellOptions = new TypeOfSale();
    sellOptions.setPaxResidentCountry(residentCountry);
    sellOptions.setPromotionCode(promoCode);

    SellJourneyByKeyRequestData sellJourneyByKeyRequestData = buildSellJourneyByKeyRequestData(currencyCode, paxPriceTypes, sellKeyLists, sellOptions);
    SellRequest sellRequest = buildSellRequest(sellJourneyByKeyRequestData);

    return sellRequest;
}

/**
 * Sells one journey against a booking, taking the currency, passenger types and sell options from
 * the booking itself.
 */
public static SellRequest buildSellRequest(Booking booking, Journey journey, String fareClassOfService) {
    SellJourneyByKeyRequestData sellJourneyByKeyRequestData = buildSellJourneyByKeyRequestData(booking, journey, fareClassOfService);
    return buildSellRequest(sellJourneyByKeyRequestData);
}

private static SellRequest buildSellRequest(SellJourneyByKeyRequestData sellJourneyByKeyRequestData) {
    // Builds three layers: the by-key request inside sell data marked JourneyBySellKey, inside the
    // SellRequest.
    SellJourneyByKeyRequest sellJourneyRequest = new SellJourneyByKeyRequest();
    sellJourneyRequest.setSellJourneyByKeyRequestData(sellJourneyByKeyRequestData);

    SellRequestData item = new SellRequestData();
    item.setSellBy(NavitaireEnums.SellBy.JourneyBySellKey);
    item.setSellJourneyByKeyRequest(sellJourneyRequest);

    SellRequest sellRequest = new SellRequest();
    sellRequest.setSellRequestData(item);

    return sellRequest;
}

/**
 * Keys follow outbound-then-inbound order, so a one-way trip gives a single entry.
 */
public static List<SellKeyList> buildSellKeyLists(Journey outboundJourney, Journey inboundJourney, String outboundProductClass, String inboundProductClass) {
    List<SellKeyList> sellKeyLists = new ArrayList<SellKeyList>();
    if (outboundJourney != null) {
        SellKeyList sellKeyList = buildSellKeyList(outboundJourney, outboundProductClass);
        sellKeyLists.add(sellKeyList);
    }
    if (inboundJourney != null) {
        SellKeyList sellKeyList = buildSellKeyList(inboundJourney, inboundProductClass);
        sellKeyLists.add(sellKeyList);
    }
    return sellKeyLists;
}

/**
 * A null journey gives an empty list rather than an error.
 */
public static List<SellKeyList> buildSellKeyLists(Journey journey, String fareClassOfService) {
    List<SellKeyList> sellKeyLists = new ArrayList<SellKeyList>();
    if (journey != null) {
        SellKeyList sellKeyList = buildSellKeyList(journey, fareClassOfService);
        sellKeyLists.add(sellKeyList);
    }
    return sellKeyLists;
}

private static SellKeyList buildSellKeyList(Journey journey, String productClass) {
    SellKeyList sellKeyList = new SellKeyList();
    sellKeyList.setJourneySellKey(journey.JourneySellKey);
    // The fare key depends on the product class, while the journey key is taken from the journey
    // as it is.
    sellKeyList.setFareSellKey(NVFareHelper.getFareSellKeyForJourney(journey, productClass));
    return sellKeyList;
}

/**
 * Leaves the sell options unset.
 */
public static SellJourneyByKeyRequestData buildSellJourneyByKeyRequestData(String currencyCode, List<PaxPriceType> paxPriceTypes, List<SellKeyList> sellKeyLists) {
    return buildSellJourneyByKeyRequestData(currencyCode, paxPriceTypes, sellKeyLists, null);
}

public static SellJourneyByKeyRequestData buildSellJourneyByKeyRequestData(Booking booking, Journey journey, String productClass) {
    List<SellKeyList> sellKeyLists = buildSellKeyLists(journey, productClass);
    // Price types mirror the booking's passengers, so the pax count equals the number of
    // passengers on the booking.
    List<PaxPriceType> paxPriceTypes = NVPaxPriceTypeHelper.getPaxPriceTypes(booking.getPassengers());
    return buildSellJourneyByKeyRequestData(booking.getCurrencyCode(), paxPriceTypes, sellKeyLists, booking.getTypeOfSale());
}

public static SellJourneyByKeyRequestData buildSellJourneyByKeyRequestData(String currencyCode, List<PaxPriceType> paxPriceTypes, List<SellKeyList> sellKeyLists, TypeOfSale sellOptions) {
    SellJourneyByKeyRequestData sellJourneyByKeyRequestData = new SellJourneyByKeyRequestData();
    sellJourneyByKeyRequestData.setActionStatusCode("NN");
    sellJourneyByKeyRequestData.setCurrencyCode(currencyCode);
    sellJourneyByKeyRequestData.setJourneySellKeys(sellKeyLists);
    // The pax count is derived from the price-type list, for example 2 adults and 1 child give 3,
    // so count and list always agree.
    sellJourneyByKeyRequestData.setPaxCount(paxPriceTypes.size());
    sellJourneyByKeyRequestData.setPaxPriceType(paxPriceTypes);

    // With null options, the request data's type of sale is not set.
    if (sellOptions != null)
        sellJourneyByKeyRequestData.setTypeOfSale(sellOptions);
    return sellJourneyByKeyRequestData;
}
}
