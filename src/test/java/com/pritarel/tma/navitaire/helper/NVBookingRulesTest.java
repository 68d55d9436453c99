/*
 * Builds bookings and journeys from XML through XmlDocumentBuilder and the loadFrom methods, runs
 * them through the NV helper classes, and checks the objects they return and the XML that
 * WSHelper.getString makes of them. The shared BOOKING fixture has two passengers on one HKG to
 * NRT segment: passenger 0 holds SSR BG20 and passenger 1 holds seat 12C, so every check can tell
 * the two apart. XML checks look for substrings, so they depend on the ns9 prefix and on the order
 * of elements in the output.
 */
package com.pritarel.tma.navitaire.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarelio.android.booking.helper.selectflight.LowFareHelper;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.SSRRequest;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.booking.SegmentSSRRequest;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.XmlDocumentBuilder;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import shared.booking.core.model.search.SearchFlightForm;

/** Rules of the older booking service that run through the NV helpers: SSR sales and an earlier booking's SSRs and seats. */
public class NVBookingRulesTest {

  /**
   * booking() parses this afresh for every test, so no test sees another test's changes.
   */
  private static final String BOOKING = "<Booking xmlns=\"http://schemas.navitaire.com/WebServices/DataContracts/Booking\">"
      + "<CurrencyCode>HKD</CurrencyCode>"
      + "<Passengers><Passenger><PassengerNumber>0</PassengerNumber></Passenger><Passenger><PassengerNumber>1</PassengerNumber></Passenger></Passengers>"
      + "<Journeys><Journey><JourneySellKey>UO~600~HKG~NRT</JourneySellKey><Segments>"
      + "<Segment><DepartureStation>HKG</DepartureStation><ArrivalStation>NRT</ArrivalStation><STD>2026-03-01T09:30:00</STD>"
      + "<PaxSeats><PaxSeat><PassengerNumber>1</PassengerNumber><UnitDesignator>12C</UnitDesignator><DepartureStation>HKG</DepartureStation><ArrivalStation>NRT</ArrivalStation></PaxSeat></PaxSeats>"
      + "<PaxSSRs><PaxSSR><SSRCode>BG20</SSRCode><PassengerNumber>0</PassengerNumber><DepartureStation>HKG</DepartureStation><ArrivalStation>NRT</ArrivalStation></PaxSSR></PaxSSRs>"
      + "</Segment></Segments></Journey></Journeys></Booking>";

  private static Booking booking() throws Exception {
    return Booking.loadFrom(XmlDocumentBuilder.parseDocument(
        new ByteArrayInputStream(BOOKING.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
  }

  @Test
  public void anSsrIsSoldOnlyToPassengersWhoDoNotHoldItAndEmptySegmentsAreLeftOut() throws Exception {
    Booking booking = booking();
    // The only segment of the outbound journey, HKG to NRT.
    Segment segment = booking.getOutboundJourney().Segments[0];
    List<Passenger> passengers = booking.getPassengers();

    List<SegmentSSRRequest> requests = new ArrayList<>();
    // Selling BG20 to both passengers yields one request that holds only passenger 1, since
    // passenger 0 already has the SSR on this segment.
    NVPaxSSRHelper.addToSegmentSSRRequests(requests, NVPaxSSRHelper.buildSegmentSSRRequest(segment, "BG20", passengers));
    assertEquals(1, requests.size());
    assertEquals(1, requests.get(0).getPaxSSRs().size());
    assertEquals(Integer.valueOf(1), requests.get(0).getPaxSSRs().get(0).getPassengerNumber());

    // Passenger 0 alone already holds BG20: nothing is left to sell on the segment.
    NVPaxSSRHelper.addToSegmentSSRRequests(requests, NVPaxSSRHelper.buildSegmentSSRRequest(segment, "BG20", passengers.subList(0, 1)));
    // The request that came out empty is not appended, so the list keeps its single entry.
    assertEquals(1, requests.size());

    // Wraps the segment requests in one SSR request priced in the booking's currency, HKD.
    SSRRequest ssrRequest = NVPaxSSRHelper.buildSSRRequest(requests, booking.getCurrencyCode());
    String xml = WSHelper.getString(NVPaxSSRHelper.buildSellRequest(ssrRequest));
    assertTrue(xml, xml.contains("<ns9:SellBy>SSR</ns9:SellBy>"));
    assertTrue(xml, xml.contains("<ns9:CurrencyCode>HKD</ns9:CurrencyCode>"));
    // Each sold SSR carries its code, the passenger number and the segment's city pair, in that
    // order.
    assertTrue(xml, xml.contains("<ns9:SSRCode>BG20</ns9:SSRCode><ns9:PassengerNumber>1</ns9:PassengerNumber>"
        + "<ns9:DepartureStation>HKG</ns9:DepartureStation><ns9:ArrivalStation>NRT</ns9:ArrivalStation>"));
  }

  @Test
  public void anEarlierBookingsSsrsAndSeatsAreMatchedByCodePassengerAndCityPair() throws Exception {
    Booking origin = booking();
    // A current segment on the same city pair, with an empty SSR array.
    Segment current = new Segment();
    current.DepartureStation = "HKG";
    current.ArrivalStation = "NRT";
    current.PaxSSRs = new PaxSSR[0];

    PaxSSR originSsr = origin.getOutboundJourney().Segments[0].PaxSSRs[0];
    // Passenger 0's BG20 is not found in the current segment, because that segment holds no SSRs.
    assertFalse(NVOriginBookingHelper.isOriginPaxSSRInCurrentSegment(originSsr, current));

    // The SSR moved into the new segment's request is a new copy of the same code, passenger and city pair.
    SegmentSSRRequest request = NVPaxSSRHelper.buildSegmentSSRRequest(current);
    request.getPaxSSRs().add(NVPaxSSRHelper.createPaxSSR(originSsr));
    // The copy made by createPaxSSR is found in the request by code, passenger and city pair, and
    // its state is New.
    assertTrue(NVOriginBookingHelper.isOriginPaxSSRInCurrentRequest(originSsr, request));
    assertEquals("New", request.getPaxSSRs().get(0).getState());

    // Same code and city pair but passenger 1, so it does not count as the same SSR as passenger
    // 0's.
    PaxSSR otherPassenger = NVPaxSSRHelper.createPaxSSR(current, 1, "BG20");
    assertFalse(NVPaxSSRHelper.areSamePaxSSR(originSsr, otherPassenger));

    // Passenger 1's seat is found on the matching city pair; passenger 0 had no seat, so that
    // lookup gives null.
    assertEquals("12C", NVOriginBookingHelper.getOriginPaxSeat(origin, current, 1).getUnitDesignator());
    assertEquals(null, NVOriginBookingHelper.getOriginPaxSeat(origin, current, 0));
  }

  @Test
  public void aSoldJourneyCarriesTheFareKeysOfThePickedProductClassAndEachPassengersType() throws Exception {
    // A two-segment journey, HKG to TPE to NRT: the first segment offers F1 and F3, the second
    // only F3.
    String journey = "<Journey xmlns=\"http://schemas.navitaire.com/WebServices/DataContracts/Booking\"><JourneySellKey>UO~600~HKG~NRT</JourneySellKey><Segments>"
        + "<Segment><DepartureStation>HKG</DepartureStation><ArrivalStation>TPE</ArrivalStation><Fares>"
        + "<Fare><ProductClass>F1</ProductClass><FareSellKey>0~A~HKGTPE</FareSellKey></Fare><Fare><ProductClass>F3</ProductClass><FareSellKey>0~C~HKGTPE</FareSellKey></Fare></Fares></Segment>"
        + "<Segment><DepartureStation>TPE</DepartureStation><ArrivalStation>NRT</ArrivalStation><Fares>"
        + "<Fare><ProductClass>F3</ProductClass><FareSellKey>0~C~TPENRT</FareSellKey></Fare></Fares></Segment></Segments></Journey>";
    Journey outbound = Journey.loadFrom(XmlDocumentBuilder.parseDocument(
        new ByteArrayInputStream(journey.getBytes(StandardCharsets.UTF_8))).getDocumentElement());

    // With product class F3, the counts 2 and 1 give two ADT entries followed by one CHD, a total
    // PaxCount of 3, and SPRING appears in the request.
    String xml = WSHelper.getString(NVSellJourneyHelper.buildSellRequest(outbound, null, "F3", null, 2, 1, "HKD", "HK", "SPRING"));
    assertTrue(xml, xml.contains("<ns9:SellBy>JourneyBySellKey</ns9:SellBy>"));
    // F3's sell keys from both segments are joined with ^ in segment order, and F1's key is left
    // out.
    assertTrue(xml, xml.contains("<ns9:FareSellKey>0~C~HKGTPE^0~C~TPENRT</ns9:FareSellKey>"));
    assertTrue(xml, xml.contains("<ns9:PaxType>ADT</ns9:PaxType></ns9:PaxPriceType><ns9:PaxPriceType><ns9:PaxType>ADT</ns9:PaxType></ns9:PaxPriceType>"
        + "<ns9:PaxPriceType><ns9:PaxType>CHD</ns9:PaxType>"));
    assertTrue(xml, xml.contains("<ns9:PaxCount>3</ns9:PaxCount>"));
    assertTrue(xml, xml.contains("SPRING"));

    // Pricing without a promotion code still carries the resident country, and nothing is priced without an outbound journey.
    String priceXml = WSHelper.getString(NVPriceItineraryHelper.buildPriceItineraryRequest(outbound, null, "F3", null, "HKD",
        NVPaxPriceTypeHelper.createPaxPriceTypes(1, 0), null, "HK"));
    assertTrue(priceXml, priceXml.contains("<ns9:PaxResidentCountry>HK</ns9:PaxResidentCountry>"));
    // Given a null outbound journey and only a return journey, the builder returns null instead of
    // a request.
    assertEquals(null, NVPriceItineraryHelper.buildPriceItineraryRequest(null, outbound, "F3", "F3", "HKD",
        NVPaxPriceTypeHelper.createPaxPriceTypes(1, 0), null, "HK"));
  }

  @Test
  public void aLowFareSearchLeavesOutWhatItWasNotGiven() throws Exception {
    SearchFlightForm form = new SearchFlightForm();
    form.currencyCode = "HKD";
    // Only the currency is set on the form; unset fields, such as the promotion code, are expected
    // to be left out of the XML rather than written as null.
    String xml = WSHelper.getString(LowFareHelper.buildLowFareTripAvailabilityRequest(form, Arrays.asList(new Date())));
    assertTrue(xml, xml.contains("<ns9:CurrencyCode>HKD</ns9:CurrencyCode>"));
    assertFalse(xml, xml.contains("PromotionCode") || xml.contains(">null<"));
  }

  @Test
  public void cancellingJourneysSendsThemWithCancelByJourney() throws Exception {
    Booking booking = booking();
    // A cancel request for the outbound journey names it by its sell key.
    String xml = WSHelper.getString(NVJourneyHelper.buildCancelRequestData(Arrays.asList(booking.getOutboundJourney())));
    assertTrue(xml, xml.contains("<ns9:CancelBy>Journey</ns9:CancelBy>"));
    assertTrue(xml, xml.contains("<ns9:JourneySellKey>UO~600~HKG~NRT</ns9:JourneySellKey>"));
  }
}
