/*
 * Drives the booking clients against an in-process HTTP server that records each request's body,
 * SOAPAction and X-Booking headers, and answers with whatever the reply and status fields hold.
 * Each SOAP test sets the reply first, makes one client call, then checks both what went out (the
 * action, the namespaced elements, the signature) and what was parsed back. The pricing tests
 * instead send their JSON call through an OkHttp interceptor that fills the same requestBody
 * field, so their assertions read the posted JSON. The last tests parse fixture XML into model
 * objects, write them back with WSHelper.getString, and check the prefixed output and the round
 * trip.
 */
package com.pritarel.navitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drarelio.android.dependencies.services.BookingServiceImpl;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.models.deepair.DeepairAncillaryPricingResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingManager;
import com.pritarel.navitaire.booking.SSRAvailabilityForBookingResponse;
import com.pritarel.navitaire.operation.datacontracts.FlightInformation;
import com.pritarel.navitaire.session.LogonRequestData;
import com.pritarel.navitaire.session.SessionManager;
import com.pritarel.navitaire.soapclient.SoapFaultException;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.XmlDocumentBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

/** The Navitaire SOAP calls: the envelope that goes out and the reply that is read back. */
public class NavitaireSoapTest {

  /**
   * SOAP 1.1 envelope whose single %s slot takes the response element a test wants the server to
   * return.
   */
  private static final String ENVELOPE = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>%s</s:Body></s:Envelope>";
  /**
   * One passenger and one journey of two segments, HKG to NRT and then NRT to ICN, so the first
   * departure and the last arrival sit on different segments. It serves as the GetBooking reply,
   * the OverrideFee reply and the round-trip input.
   */
  private static final String BOOKING = "<Booking xmlns=\"http://schemas.navitaire.com/WebServices/DataContracts/Booking\">"
      + "<RecordLocator>QX7K2P</RecordLocator><CurrencyCode>HKD</CurrencyCode>"
      + "<Passengers><Passenger><PassengerNumber>0</PassengerNumber><Names><BookingName><FirstName>ALEX</FirstName><LastName>CHAN</LastName></BookingName></Names></Passenger></Passengers>"
      + "<Journeys><Journey><Segments>"
      + "<Segment><DepartureStation>HKG</DepartureStation><ArrivalStation>NRT</ArrivalStation><STD>2026-03-01T09:30:00</STD><STA>2026-03-01T14:45:00</STA></Segment>"
      + "<Segment><DepartureStation>NRT</DepartureStation><ArrivalStation>ICN</ArrivalStation><STD>2026-03-01T17:00:00</STD><STA>2026-03-01T19:20:00</STA></Segment>"
      + "</Segments></Journey></Journeys></Booking>";

  private HttpServer server;
  private String baseUrl;
  /**
   * Sent as the body of every request; it must be set before any client call, because the handler
   * calls getBytes on it.
   */
  private String reply;
  /**
   * Reset to 200 in startServer; the fault test raises it to 500 before making its call.
   */
  private int status;
  /**
   * Written by the server handler or by the pricingService interceptor; each request overwrites
   * it, so assertions only ever see the last call.
   */
  private String requestBody;
  private String soapAction;
  private String bookingHeader;
  /**
   * Counts OverrideFee calls over one test, so a test can assert exactly how many were made;
   * requests with other actions add nothing.
   */
  private int overrides;

  @Before
  public void startServer() throws Exception {
    // Port 0 lets the system pick a free port, which baseUrl reads back from the bound address; a
    // backlog of 0 takes the system default.
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    // A single context at the root catches every path, so a client may post to any endpoint under
    // baseUrl.
    server.createContext("/", exchange -> {
      requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
      bookingHeader = exchange.getRequestHeaders().getFirst("X-Booking");
      // A SOAPAction ending in /OverrideFee adds 1; any other value adds 0, and a missing header
      // also adds 0 because the null check runs before endsWith.
      overrides += soapAction != null && soapAction.endsWith("/OverrideFee") ? 1 : 0;
      byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
      // The length is the UTF-8 byte count, not the character count, so a reply holding non-ASCII
      // text is not cut short.
      exchange.sendResponseHeaders(status, bytes.length);
      // Closing the response stream completes the exchange, so the client's read returns.
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
    baseUrl = "http://localhost:" + server.getAddress().getPort();
    // Assigned after start, but no request can arrive before the test method runs, so every test
    // begins with 200.
    status = 200;
  }

  @After
  public void stopServer() {
    // A delay of 0 stops the server at once and frees this test's port.
    server.stop(0);
  }

  @Test
  public void logonSendsTheCredentialsAndReturnsTheSignature() throws Exception {
    reply = String.format(ENVELOPE, "<LogonResponse xmlns=\"http://schemas.navitaire.com/WebServices/ServiceContracts/SessionService\"><Signature>sig-42</Signature></LogonResponse>");
    LogonRequestData data = new LogonRequestData();
    data.setDomainCode("WWW");
    data.setAgentName("mobile");
    data.setPassword("secret");

    // The string returned is the text of the Signature element inside LogonResponse.
    String signature = new SessionManager(new OkHttpClient(), baseUrl).logon(data);

    assertEquals("sig-42", signature);
    // The prefix ns7 is part of the expected text, so any change in how the writer numbers its
    // prefixes breaks these checks.
    assertEquals("http://schemas.navitaire.com/WebServices/ISessionManager/Logon", soapAction);
    assertTrue(requestBody, requestBody.contains("<ns7:AgentName>mobile</ns7:AgentName>"));
    assertTrue(requestBody, requestBody.contains("xmlns:ns7=\"http://schemas.navitaire.com/WebServices/DataContracts/Session\""));
  }

  @Test
  public void aFaultReplyIsThrownWithItsCode() throws Exception {
    // A 500 status with a Fault body must surface as SoapFaultException carrying faultcode and
    // faultstring, not as a plain HTTP error.
    status = 500;
    reply = String.format(ENVELOPE, "<s:Fault><faultcode>s:Client</faultcode><faultstring>Invalid credentials</faultstring></s:Fault>");
    try {
      // An empty LogonRequestData is enough, since the server returns the fault whatever is sent.
      new SessionManager(new OkHttpClient(), baseUrl).logon(new LogonRequestData());
      fail("a fault must be thrown");
    } catch (SoapFaultException e) {
      assertEquals("s:Client", e.getFaultCode());
      assertEquals("Invalid credentials", e.getFaultString());
    }
  }

  @Test
  public void aBookingIsRetrievedBySignedRecordLocatorRequest() throws Exception {
    reply = String.format(ENVELOPE, "<GetBookingResponse xmlns=\"http://schemas.navitaire.com/WebServices/ServiceContracts/BookingService\">" + BOOKING + "</GetBookingResponse>");

    BookingManager manager = new BookingManager(new OkHttpClient(), baseUrl);
    // As the assertions below show, the second value is written as ContractVersion beside the
    // signature, and the third goes out as the X-Booking HTTP header.
    manager.setHeaders("DrareLio-Android", "3413", "device-7");
    Booking booking = manager.getBookingByRecordLocator("sig-42", "QX7K2P");

    assertEquals("http://schemas.navitaire.com/WebServices/IBookingManager/GetBooking", soapAction);
    assertTrue(requestBody, requestBody.contains("<ContractVersion>3413</ContractVersion><Signature>sig-42</Signature>"));
    assertEquals("device-7", bookingHeader);
    assertTrue(requestBody, requestBody.contains("<ns9:RecordLocator>QX7K2P</ns9:RecordLocator>"));
    assertEquals("QX7K2P", booking.getRecordLocator());
    // The departure station comes from the first segment's origin (HKG) and the return station
    // from the last segment's destination (ICN), so the NRT connection is passed over.
    assertEquals("HKG", booking.getBookingDepartureStation());
    assertEquals("ICN", booking.getBookingReturnStation());
    assertEquals(1, booking.getPaxCount());
    // The segment is found by its departure and arrival pair; here that pair is the second
    // segment, NRT to ICN.
    assertEquals("NRT", booking.findSegment("NRT", "ICN").DepartureStation);
  }

  @Test
  public void deepairPricesOverrideTheFeesOfTheJourneyTheyPrice() throws Exception {
    // The outbound journey was dropped from the pricing response (a product without a code): only the return's bag fee is repriced.
    String journey = "<Journey><Segments><Segment><DepartureStation>%s</DepartureStation><ArrivalStation>%s</ArrivalStation>"
        + "<FlightDesignator><CarrierCode>UO</CarrierCode><FlightNumber>%s</FlightNumber></FlightDesignator>"
        + "<PaxSSRs><PaxSSR><SSRCode>PB20</SSRCode><PassengerNumber>0</PassengerNumber><FeeCode>PB20</FeeCode></PaxSSR></PaxSSRs></Segment></Segments></Journey>";
    // Fee 1 refers to flight 600 on the outbound journey and fee 2 to flight 601 on the return;
    // both use fee code PB20, so only the flight reference tells them apart.
    String fee = "<PassengerFee><FeeNumber>%s</FeeNumber><FeeCode>PB20</FeeCode><FlightReference>UO%s</FlightReference></PassengerFee>";
    String xml = "<Booking xmlns=\"http://schemas.navitaire.com/WebServices/DataContracts/Booking\"><CurrencyCode>HKD</CurrencyCode>"
        + "<Passengers><Passenger><PassengerNumber>0</PassengerNumber><PassengerFees>" + String.format(fee, 1, 600) + String.format(fee, 2, 601)
        + "</PassengerFees></Passenger></Passengers><Journeys>" + String.format(journey, "HKG", "NRT", "600") + String.format(journey, "NRT", "HKG", "601")
        + "</Journeys></Booking>";
    BookingSession session = new BookingSession();
    session.setSignature("sig-42");
    session.setBooking(Booking.loadFrom(XmlDocumentBuilder.parseDocument(
        new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement()));
    // Request 0 has no journeys, and request 1 prices BAG_20 at 88.0 on offer journey 0, segment
    // 0. Traced through: request index 1 is the second journey (flight 601), whose PB20 fee is
    // number 2, so that fee gets NetAmount 88.0.
    DeepairAncillaryPricingResponse response = new Gson().fromJson("{\"Requests\":[{\"RequestJourneyIndex\":0,\"Journeys\":[]},"
        + "{\"RequestJourneyIndex\":1,\"Journeys\":[{\"OfferJourneyIndex\":0,\"Segments\":[{\"SegmentIndex\":0,"
        + "\"SegmentProducts\":[{\"ProductCode\":\"BAG_20\",\"FinalPrice\":88.0}]}]}]}],\"TripProducts\":[]}", DeepairAncillaryPricingResponse.class);
    // Every OverrideFee call gets this booking back; its content is not checked.
    reply = String.format(ENVELOPE, "<OverrideFeeResponse xmlns=\"http://schemas.navitaire.com/WebServices/ServiceContracts/BookingService\">" + BOOKING + "</OverrideFeeResponse>");

    new BookingServiceImpl(null, new OkHttpClient(), baseUrl, "DrareLio-Android", "3413", "en").overridePaxSSRsWithDeepAirPrice(session, response);

    assertEquals("http://schemas.navitaire.com/WebServices/IBookingManager/OverrideFee", soapAction);
    // Exactly one override is sent, and it carries fee 2, so fee 1 on the unpriced outbound
    // journey keeps its amount.
    assertTrue(requestBody, requestBody.contains("<ns9:FeeNumber>2</ns9:FeeNumber><ns9:NetAmount>88.0</ns9:NetAmount>"));
    assertEquals(1, overrides);
  }

  @Test
  public void deepairGroundTruthListsEachOfferJourneysOwnSegments() throws Exception {
    // Sets DateTimeHelper to Locale.US before the booking dates are handled, so the outcome does
    // not depend on the machine's default locale.
    DateTimeHelper.updateCustom(Locale.US);
    String xml = "<Booking xmlns=\"http://schemas.navitaire.com/WebServices/DataContracts/Booking\"><CurrencyCode>HKD</CurrencyCode>"
        + "<BookingInfo><BookingStatus>Hold</BookingStatus><BookingDate>2026-02-01T10:00:00</BookingDate></BookingInfo><BookingSum><TotalCost>980</TotalCost></BookingSum>"
        + "<Passengers><Passenger><PassengerNumber>0</PassengerNumber><PassengerTypeInfo><PaxType>ADT</PaxType></PassengerTypeInfo></Passenger></Passengers>"
        + "<Journeys><Journey><Segments><Segment><PaxSeats/><PaxSSRs/></Segment></Segments></Journey></Journeys><Payments/></Booking>";
    BookingSession session = new BookingSession();
    // One request holds two offer journeys, each with only its own segment 0 and no products.
    session.setDeepairAncillaryPricingResponse(new Gson().fromJson("{\"BookingId\":\"b-1\",\"Requests\":[{\"RequestJourneyIndex\":0,\"Journeys\":["
        + "{\"OfferJourneyIndex\":0,\"Segments\":[{\"SegmentIndex\":0,\"SegmentProducts\":[]}]},"
        + "{\"OfferJourneyIndex\":1,\"Segments\":[{\"SegmentIndex\":0,\"SegmentProducts\":[]}]}]}],\"TripProducts\":[]}", DeepairAncillaryPricingResponse.class));
    Booking booking = Booking.loadFrom(XmlDocumentBuilder.parseDocument(
        new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());

    // pricingService() catches the JSON post into requestBody in place of the local SOAP server.
    new BookingServiceImpl(null, pricingService(), baseUrl, "DrareLio-Android", "3413", "en").performDeepairGroundTruth(session, booking);

    JsonArray journeys = JsonParser.parseString(requestBody).getAsJsonObject().getAsJsonArray("Requests").get(0).getAsJsonObject().getAsJsonArray("Journeys");
    JsonArray second = journeys.get(1).getAsJsonObject().getAsJsonArray("Segments");
    // The second offer journey must list exactly one segment, its own segment 0, and not the
    // segments of both journeys together.
    assertEquals(1, second.size());
    assertEquals(0, second.get(0).getAsJsonObject().get("SegmentIndex").getAsInt());
  }

  /** The pricing service's host is answered here, keeping the request body, so nothing leaves the machine. */
  private OkHttpClient pricingService() {
    // The interceptor never calls chain.proceed, so every request is answered here without opening
    // a connection.
    return new OkHttpClient.Builder().addInterceptor(chain -> {
      Buffer body = new Buffer();
      // The request body is copied into an okio Buffer and read as UTF-8; only requests that carry
      // a body are expected here.
      chain.request().body().writeTo(body);
      requestBody = body.readUtf8();
      // Answers 200 with an empty JSON object; nothing about how that reply is handled is
      // asserted.
      return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
          .body(ResponseBody.create("{}", null)).build();
    }).build();
  }

  @Test
  public void deepairGroundTruthCountsTheSeatZonesSoldOnEachFlight() throws Exception {
    DateTimeHelper.updateCustom(Locale.US);
    // Passenger 0 has a free seat (no fee); passenger 1 a standard-zone seat on both flights; nothing sold in the upfront zone.
    String seatFee = "<PassengerFee><FeeCode>SEAT</FeeCode><FeeDetail>STD::</FeeDetail><FlightReference>20260301 UO %s HKGNRT</FlightReference><ServiceCharges/></PassengerFee>";
    // In each journey, passenger 0 has a PaxSeat with no UnitDesignator and passenger 1 sits in
    // 2A.
    String journey = "<Journey><Segments><Segment><FlightDesignator><FlightNumber>%s</FlightNumber></FlightDesignator><PaxSeats>"
        + "<PaxSeat><PassengerNumber>0</PassengerNumber></PaxSeat><PaxSeat><PassengerNumber>1</PassengerNumber><UnitDesignator>2A</UnitDesignator></PaxSeat></PaxSeats><PaxSSRs/></Segment></Segments></Journey>";
    String passenger = "<Passenger><PassengerNumber>%s</PassengerNumber><PassengerTypeInfo><PaxType>ADT</PaxType></PassengerTypeInfo><PassengerFees>%s</PassengerFees></Passenger>";
    String xml = "<Booking xmlns=\"http://schemas.navitaire.com/WebServices/DataContracts/Booking\"><CurrencyCode>HKD</CurrencyCode>"
        + "<BookingInfo><BookingStatus>Hold</BookingStatus><BookingDate>2026-02-01T10:00:00</BookingDate></BookingInfo><BookingSum><TotalCost>980</TotalCost></BookingSum>"
        + "<Passengers>" + String.format(passenger, 0, "") + String.format(passenger, 1, String.format(seatFee, 600) + String.format(seatFee, 601))
        + "</Passengers><Journeys>" + String.format(journey, 600) + String.format(journey, 601) + "</Journeys><Payments/></Booking>";
    String price = "<PaxSSRPriceList><PaxSSRPrice><PaxFee><ServiceCharges><BookingServiceCharge/></ServiceCharges></PaxFee></PaxSSRPrice></PaxSSRPriceList>";
    // Availability for flight 600 offers both STD:: and UPF::, each with an empty service charge.
    String ssrs = "<SSRAvailabilityForBookingResponse xmlns=\"http://schemas.navitaire.com/WebServices/DataContracts/Booking\"><SSRSegmentList><SSRSegment>"
        + "<LegKey><FlightNumber>600</FlightNumber></LegKey><AvailablePaxSSRList><AvailablePaxSSR><SSRCode>STD::</SSRCode>" + price
        + "</AvailablePaxSSR><AvailablePaxSSR><SSRCode>UPF::</SSRCode>" + price + "</AvailablePaxSSR></AvailablePaxSSRList></SSRSegment></SSRSegmentList></SSRAvailabilityForBookingResponse>";
    BookingSession session = new BookingSession();
    session.setBooking(Booking.loadFrom(XmlDocumentBuilder.parseDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement()));
    // Segment 0 of offer journey 0 lists ZONE_STANDARD and then ZONE_UPFRONT; the products array
    // checked below is indexed in that order.
    session.setDeepairAncillaryPricingResponse(new Gson().fromJson("{\"BookingId\":\"b-1\",\"Requests\":[{\"RequestJourneyIndex\":0,\"Journeys\":[{\"OfferJourneyIndex\":0,"
        + "\"Segments\":[{\"SegmentIndex\":0,\"SegmentProducts\":[{\"ProductCode\":\"ZONE_STANDARD\"},{\"ProductCode\":\"ZONE_UPFRONT\"}]}]}]},"
        + "{\"RequestJourneyIndex\":1,\"Journeys\":[{\"OfferJourneyIndex\":1,\"Segments\":[{\"SegmentIndex\":0,\"SegmentProducts\":[]}]}]}],\"TripProducts\":[]}", DeepairAncillaryPricingResponse.class));
    session.updateSSRAvailabilityResponseWithDeepair(SSRAvailabilityForBookingResponse.loadFrom(XmlDocumentBuilder.parseDocument(
        new ByteArrayInputStream(ssrs.getBytes(StandardCharsets.UTF_8))).getDocumentElement()));

    new BookingServiceImpl(null, pricingService(), baseUrl, "DrareLio-Android", "3413", "en").performDeepairGroundTruth(session, session.getBooking());

    JsonArray products = JsonParser.parseString(requestBody).getAsJsonObject().getAsJsonArray("Requests").get(0).getAsJsonObject().getAsJsonArray("Journeys")
        .get(0).getAsJsonObject().getAsJsonArray("Segments").get(0).getAsJsonObject().getAsJsonArray("SegmentProducts");
    // Standard counts 1 on flight 600 from passenger 1's STD:: fee, and upfront counts 0 because
    // no UPF:: fee was sold; passenger 0's seat, which has no fee, adds nothing.
    assertEquals(1, products.get(0).getAsJsonObject().get("SelectedQuantity").getAsInt());
    assertEquals(0, products.get(1).getAsJsonObject().get("SelectedQuantity").getAsInt());
  }

  @Test
  public void flightInformationWithoutItsStatusesIsReadAndWrittenWithItsChildren() throws Exception {
    // A nested NestCounts entry and a SeatsSold string list, with none of the status elements.
    String xml = "<FlightInformation><FlightDesignator><CarrierCode>UO</CarrierCode><FlightNumber>600</FlightNumber></FlightDesignator>"
        + "<NestCounts><NestCounts><Lid>180</Lid></NestCounts></NestCounts><SeatsSold><string>12A</string></SeatsSold></FlightInformation>";
    FlightInformation info = FlightInformation.loadFrom(XmlDocumentBuilder.parseDocument(
        new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());

    // A missing ArrivalStatus leaves the field null rather than filling in a default.
    assertEquals(null, info.arrivalStatus);
    String written = WSHelper.getString(info);
    // Writing uses fixed prefixes: ns11 for flight-information elements, ns8 for the designator's
    // carrier and number, and ns4 for array strings. The inner NestCounts entry keeps its own
    // element inside the outer list.
    assertTrue(written, written.contains("<ns11:FlightDesignator><ns8:CarrierCode>UO</ns8:CarrierCode><ns8:FlightNumber>600</ns8:FlightNumber>"));
    assertTrue(written, written.contains("<ns11:NestCounts><ns11:NestCounts><ns11:Lid>180</ns11:Lid></ns11:NestCounts></ns11:NestCounts>"));
    assertTrue(written, written.contains("<ns11:SeatsSold><ns4:string>12A</ns4:string></ns11:SeatsSold>"));
  }

  @Test
  public void aSavedBookingReadsBackTheSameWay() throws Exception {
    Booking loaded = Booking.loadFrom(XmlDocumentBuilder.parseDocument(
        new ByteArrayInputStream(BOOKING.getBytes(StandardCharsets.UTF_8))).getDocumentElement());

    // The file form that SaveBookingHelper writes and LoadBookingFromFileTask reads.
    String file = "<?xml version='1.0' encoding='utf-8'?><data xmlns:ns9=\"http://schemas.navitaire.com/WebServices/DataContracts/Booking\" "
        + "xmlns:ns8=\"http://schemas.navitaire.com/WebServices/DataContracts/Common\" xmlns:ns4=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\">"
        + WSHelper.getString(loaded) + "</data>";
    Element root = XmlDocumentBuilder.parseDocument(new ByteArrayInputStream(file.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    // The first child is cast straight to Element, so the written booking must be the first node
    // inside data, with no whitespace before it.
    Booking again = Booking.loadFrom((Element) root.getFirstChild());

    assertEquals("QX7K2P", again.getRecordLocator());
    assertEquals(2, again.getOutboundJourney().Segments.length);
    // The outbound STA is the last segment's arrival (19:20 at ICN), not the first segment's
    // 14:45. The expected value is parsed with Locale.US in the default time zone, since the
    // booking times carry no offset.
    assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2026-03-01 19:20"), again.getOutboundJourney().getJourneySTA());
    assertEquals("CHAN", again.getPassengers().get(0).getNames().get(0).getLastName());
  }
}
