/*
 * Checks that TransactionHelper.buildTransaction turns a parsed booking into an object whose Gson
 * JSON form carries passenger counts by type, the route, the segment count, the extras and the
 * rounded amounts. A single connecting round trip run under Robolectric exercises every counted
 * field.
 */
package com.pritarel.tma.android.shared.lib.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.soapclient.XmlDocumentBuilder;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The transaction the old booking flow records with the middleware, built from a booking as Navitaire returns it. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHelperTest {

  /**
   * Every segment built here has one fare of class F1, so the expected product classes hold one F1
   * per segment.
   */
  private static String segment(String from, String to, String std, String extras) {
    return "<Segment><DepartureStation>" + from + "</DepartureStation><ArrivalStation>" + to + "</ArrivalStation><STD>" + std
        + "</STD>" + extras + "<Fares><Fare><ProductClass>F1</ProductClass></Fare></Fares></Segment>";
  }

  @Test
  public void aConnectingRoundTripCountsItsPassengersSegmentsAndExtras() throws Exception {
    // Two journeys, HKG to NRT by way of TPE and then NRT back to HKG; one adult carrying an
    // infant and one child.
    String xml = "<Booking><RecordLocator>QX7K2P</RecordLocator><CurrencyCode>HKD</CurrencyCode>"
        + "<BookingInfo><BookingStatus>Confirmed</BookingStatus></BookingInfo><BookingSum><TotalCost>1234.565</TotalCost></BookingSum>"
        + "<Passengers><Passenger><PassengerNumber>0</PassengerNumber><PassengerTypeInfo><PaxType>ADT</PaxType></PassengerTypeInfo><Infant/></Passenger>"
        + "<Passenger><PassengerNumber>1</PassengerNumber><PassengerTypeInfo><PaxType>CHD</PaxType></PassengerTypeInfo></Passenger></Passengers>"
        + "<Journeys><Journey><Segments>"
        + segment("HKG", "TPE", "2027-01-10T08:00:00", "<PaxSSRs><PaxSSR><SSRCode>XBAG</SSRCode></PaxSSR></PaxSSRs>"
            + "<PaxSeats><PaxSeat><PassengerNumber>0</PassengerNumber><UnitDesignator>1A</UnitDesignator></PaxSeat></PaxSeats>")
        + segment("TPE", "NRT", "2027-01-10T13:00:00", "<PaxSSRs/><PaxSeats/>")
        + "</Segments></Journey><Journey><Segments>"
        + segment("NRT", "HKG", "2027-01-20T09:00:00", "<PaxSSRs/><PaxSeats/>")
        + "</Segments></Journey></Journeys></Booking>";
    Booking booking = Booking.loadFrom(XmlDocumentBuilder.parseDocument(
        new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());

    // The BigDecimal 10.005 comes back as ssrTotalAmount, and the booking's TotalCost comes back
    // as amount.
    JsonObject sent = new Gson().toJsonTree(TransactionHelper.buildTransaction(
        booking, "sig", true, null, new BigDecimal("10.005"), "1.0", "CC", false)).getAsJsonObject();

    assertEquals(1, sent.get("adults").getAsInt());
    assertEquals(1, sent.get("children").getAsInt());
    // The infant is counted from the Infant element on the adult, not from a third passenger.
    assertEquals(1, sent.get("infants").getAsInt());
    // 1234.565 becomes 1234.56 and 10.005 becomes 10.00, so both are cut to two places with the
    // trailing 5 not rounding up.
    assertEquals(new BigDecimal("1234.56"), sent.get("amount").getAsBigDecimal());
    assertEquals(new BigDecimal("10.00"), sent.get("ssrTotalAmount").getAsBigDecimal());
    assertEquals("HKG", sent.get("origin").getAsString());
    // The destination is where the first journey ends (NRT), not the last segment overall, which
    // returns to HKG.
    assertEquals("NRT", sent.get("destination").getAsString());
    assertTrue(sent.get("roundTrip").getAsBoolean());
    // Segments are counted across both journeys: 2 + 1 = 3.
    assertEquals(3, sent.get("segments").getAsInt());
    // XBAG comes from the first segment's SSR and SEAT from passenger 0's seat 1A there; the empty
    // SSR and seat lists add nothing.
    assertEquals("[\"XBAG\",\"SEAT\"]", sent.get("ssrCodes").toString());
    assertEquals("[\"F1\",\"F1\",\"F1\"]", sent.get("productClasses").toString());
    assertEquals("Confirmed", sent.get("status").getAsString());
  }
}
