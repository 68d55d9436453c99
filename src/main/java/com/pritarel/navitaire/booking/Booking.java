/*
 * Holds a whole booking as read from a booking reply and rebuilds it as XML. loadFrom screens out
 * a missing or nil-flagged element, load fills each field from its child element, and fillXML
 * writes the fields back in the same order. On top of that, the class answers questions about the
 * booking by walking its journeys, passengers, contacts and fees: which journey is outbound, how
 * many passengers of each type there are, and which fee sold an SSR and at what price.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.tma.util.NVBookingCalculator;
import com.pritarel.navitaire.soapclient.WSObject;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class Booking extends WSObject {

  private Long _BookingID;
  private String _RecordLocator;
  private String _EmailAddress;
  private String _LastName;
  /**
   * Position matters: index 0 is the outbound journey and index 1 the inbound one for
   * getOutboundJourney, getInboundJourney and isRoundTrip.
   */
  private List<Journey> _Journeys;
  private List<Passenger> _Passengers;
  private String _CurrencyCode;
  private String _ResidentCountry;
  private String _PromoCode;
  private BookingSum _BookingSum;
  private List<Payment> _Payments;
  private BookingInfo _BookingInfo;
  /**
   * Only the first contact is used, by getBookingContact and the helpers built on it.
   */
  private List<BookingContact> _BookingContacts;
  private BookingHold _BookingHold;
  private List<BookingComment> _BookingComments;
  private PointOfSale _POS;
  private String _AgentCode;

  public static Booking loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    Booking obj = new Booking();
    obj.load(element);
    return obj;
  }

  public Long getBookingID() {
    return _BookingID;
  }

  public String getRecordLocator() {
    return _RecordLocator;
  }

  /**
   * A non-empty record locator makes isExistingBooking true, so setting one here changes that
   * answer.
   */
  public void setRecordLocator(String value) {
    _RecordLocator = value;
  }

  public String getEmailAddress() {
    return _EmailAddress;
  }

  public String getLastName() {
    return _LastName;
  }

  public List<Journey> getJourneys() {
    return _Journeys;
  }

  public List<Passenger> getPassengers() {
    return _Passengers;
  }

  public void setPassengers(List<Passenger> value) {
    _Passengers = value;
  }

  public String getCurrencyCode() {
    return _CurrencyCode;
  }

  public String getResidentCountry() {
    return _ResidentCountry;
  }

  public String getPromoCode() {
    return _PromoCode;
  }

  public BookingSum getBookingSum() {
    return _BookingSum;
  }

  public List<Payment> getPayments() {
    return _Payments;
  }

  public BookingInfo getBookingInfo() {
    return _BookingInfo;
  }

  public List<BookingContact> getBookingContacts() {
    return _BookingContacts;
  }

  public void setBookingContacts(List<BookingContact> value) {
    _BookingContacts = value;
  }

  public BookingHold getBookingHold() {
    return _BookingHold;
  }

  public void setBookingHold(BookingHold value) {
    _BookingHold = value;
  }

  public List<BookingComment> getBookingComments() {
    return _BookingComments;
  }

  public void setBookingComments(List<BookingComment> value) {
    _BookingComments = value;
  }

  public PointOfSale getPOS() {
    return _POS;
  }

  public String getAgentCode() {
    return _AgentCode;
  }

  /** The first journey, or null. */
  public Journey getOutboundJourney() {
    return _Journeys != null && _Journeys.size() > 0 ? _Journeys.get(0) : null;
  }

  /** The second journey of a return trip, or null. */
  public Journey getInboundJourney() {
    return _Journeys != null && _Journeys.size() > 1 ? _Journeys.get(1) : null;
  }

  public String getBookingDepartureStation() {
    // Calls getOutboundJourney twice; both calls read the first list entry, so the null check on
    // the first result guards the second.
    return getOutboundJourney() == null ? null : getOutboundJourney().getDepartureStationCode();
  }

  /** Where the outbound journey ends. */
  public String getBookingReturnStation() {
    // Uses the outbound arrival station, so for a return trip A to B and B to A this gives B.
    return getOutboundJourney() == null ? null : getOutboundJourney().getArrivalStationCode();
  }

  /**
   * Null, not zero, when no BookingSum was read; callers doing arithmetic must check for it.
   */
  public BigDecimal getTotalCost() {
    return _BookingSum == null ? null : _BookingSum.getTotalCost();
  }

  /**
   * Passengers without type info never match. The argument has equals called on it, so it must be
   * non-null once any passenger has type info.
   */
  private int countPaxType(String paxType) {
    if (_Passengers == null) {
      return 0;
    }
    int count = 0;
    for (Passenger passenger : _Passengers) {
      if (passenger.getPassengerTypeInfo() != null && paxType.equals(passenger.getPassengerTypeInfo().getPaxType())) {
        count++;
      }
    }
    return count;
  }

  /**
   * Example: passengers typed ADT, ADT and CHD, the first carrying an infant, give 2 adults, 1
   * child, 1 infant and a pax count of 3.
   */
  public int getAmountOfAdults() {
    return countPaxType("ADT");
  }

  public int getAmountOfChildren() {
    return countPaxType("CHD");
  }

  /**
   * Counts infants attached to passengers, not passengers typed as infants, so a lap infant never
   * adds to getPaxCount.
   */
  public int getAmountOfInfants() {
    return getPassengerInfants().size();
  }

  public int getPaxCount() {
    return _Passengers == null ? 0 : _Passengers.size();
  }

  /** The infants that ride on the passengers' laps, in passenger order. */
  public List<PassengerInfant> getPassengerInfants() {
    List<PassengerInfant> infants = new ArrayList<>();
    if (_Passengers != null) {
      for (Passenger passenger : _Passengers) {
        if (passenger.getInfant() != null) {
          infants.add(passenger.getInfant());
        }
      }
    }
    return infants;
  }

  /**
   * Returns the first passenger whose number matches; a passenger with no number is skipped rather
   * than unboxed.
   */
  public Passenger getPassengerByNumber(int passengerNumber) {
    if (_Passengers == null) {
      return null;
    }
    for (Passenger passenger : _Passengers) {
      // Comparing an Integer to an int unboxes the Integer, so this compares values, not
      // references.
      if (passenger.getPassengerNumber() != null && passenger.getPassengerNumber() == passengerNumber) {
        return passenger;
      }
    }
    return null;
  }

  public BookingContact getBookingContact() {
    return _BookingContacts != null && _BookingContacts.size() > 0 ? _BookingContacts.get(0) : null;
  }

  public BookingName getBookingName() {
    BookingContact contact = getBookingContact();
    // Null when there is no contact, no names list or an empty one; otherwise the first entry of
    // the contact's names.
    return contact == null || contact.getNames() == null || contact.getNames().isEmpty() ? null : contact.getNames().get(0);
  }

  public String getPhoneNumber() {
    BookingContact contact = getBookingContact();
    return contact == null ? null : contact.getHomePhone();
  }

  /**
   * Journeys are searched in list order and the first matching segment wins, so if two journeys
   * share a station pair, the earlier one's segment is returned.
   */
  public Segment findSegment(String departureStation, String arrivalStation) {
    if (_Journeys == null) {
      return null;
    }
    for (Journey journey : _Journeys) {
      Segment segment = journey.findSegment(departureStation, arrivalStation);
      if (segment != null) {
        return segment;
      }
    }
    return null;
  }

  /**
   * Matching is exact and case-sensitive; a journey with a null key is skipped because equals is
   * called on the journey's key.
   */
  public Journey findJourneyBySellKey(String journeySellKey) {
    if (_Journeys == null) {
      return null;
    }
    for (Journey journey : _Journeys) {
      if (journey.JourneySellKey != null && journey.JourneySellKey.equals(journeySellKey)) {
        return journey;
      }
    }
    return null;
  }

  /**
   * True as soon as any journey reports a checked-in passenger; false when no journeys were read.
   */
  public boolean hasAnyPaxCheckedInAlready() {
    if (_Journeys == null) {
      return false;
    }
    for (Journey journey : _Journeys) {
      if (journey.hasAnyPaxCheckedInAlready()) {
        return true;
      }
    }
    return false;
  }

  /** The fee that sold this SSR: same passenger, SSR code and SSR number. */
  public PassengerFee findPassengerFeeForPaxSSR(PaxSSR paxSSR) {
    // Returns null when the SSR's passenger is not on the booking or has no fees.
    Passenger passenger = getPassengerByNumber(paxSSR.getPassengerNumber());
    if (passenger == null || passenger.getPassengerFees() == null) {
      return null;
    }
    for (PassengerFee fee : passenger.getPassengerFees()) {
      // The SSR code must match. A null SSR number on the SSR accepts any fee with that code, so
      // the first such fee in the passenger's list is returned; for example, an SSR coded X with
      // no number matches the first fee coded X even if several exist.
      if (paxSSR.getSSRCode() != null && paxSSR.getSSRCode().equals(fee.getSSRCode())
          && (paxSSR.getSSRNumber() == null || paxSSR.getSSRNumber().equals(fee.getSSRNumber()))) {
        return fee;
      }
    }
    return null;
  }

  /** What the SSR's fee charges, discounts taken off; zero when no fee sold it. */
  public BigDecimal getPriceOfPaxSSR(PaxSSR paxSSR) {
    PassengerFee fee = findPassengerFeeForPaxSSR(paxSSR);
    // Zero when no fee is found, so an unmatched SSR and one whose charges sum to zero read the
    // same here.
    return fee == null ? BigDecimal.ZERO : NVBookingCalculator.sumServiceCharges(fee.getServiceCharges());
  }

  /** The booking's promotion code and resident country, as a sale's type. */
  public TypeOfSale getTypeOfSale() {
    // Builds a fresh object on each call, so changing it does not change this booking.
    TypeOfSale typeOfSale = new TypeOfSale();
    typeOfSale.setPromotionCode(_PromoCode);
    typeOfSale.setPaxResidentCountry(_ResidentCountry);
    return typeOfSale;
  }

  /**
   * True for two or more journeys, so a booking with three journeys also counts.
   */
  public boolean isRoundTrip() {
    return _Journeys != null && _Journeys.size() > 1;
  }

  @Override
  protected void load(Element element) throws Exception {
    _BookingID = WSHelper.getLong(element, "BookingID", false);
    _RecordLocator = WSHelper.getString(element, "RecordLocator", false);
    _EmailAddress = WSHelper.getString(element, "EmailAddress", false);
    _LastName = WSHelper.getString(element, "LastName", false);
    // A list field is created only when getElementChildren returns non-null; otherwise it stays
    // null rather than empty.
    NodeList JourneysItems = WSHelper.getElementChildren(element, "Journeys");
    if (JourneysItems != null) {
      _Journeys = new ArrayList<>();
      for (int i = 0; i < JourneysItems.getLength(); i++) {
        _Journeys.add(Journey.loadFrom((Element) JourneysItems.item(i)));
      }
    }
    NodeList PassengersItems = WSHelper.getElementChildren(element, "Passengers");
    if (PassengersItems != null) {
      _Passengers = new ArrayList<>();
      for (int i = 0; i < PassengersItems.getLength(); i++) {
        _Passengers.add(Passenger.loadFrom((Element) PassengersItems.item(i)));
      }
    }
    _CurrencyCode = WSHelper.getString(element, "CurrencyCode", false);
    _ResidentCountry = WSHelper.getString(element, "ResidentCountry", false);
    _PromoCode = WSHelper.getString(element, "PromoCode", false);
    // Nested objects go through their own loadFrom, which gives null when the child element is
    // missing or nil-flagged.
    _BookingSum = BookingSum.loadFrom(WSHelper.getElement(element, "BookingSum"));
    NodeList PaymentsItems = WSHelper.getElementChildren(element, "Payments");
    if (PaymentsItems != null) {
      _Payments = new ArrayList<>();
      for (int i = 0; i < PaymentsItems.getLength(); i++) {
        _Payments.add(Payment.loadFrom((Element) PaymentsItems.item(i)));
      }
    }
    _BookingInfo = BookingInfo.loadFrom(WSHelper.getElement(element, "BookingInfo"));
    NodeList BookingContactsItems = WSHelper.getElementChildren(element, "BookingContacts");
    if (BookingContactsItems != null) {
      _BookingContacts = new ArrayList<>();
      for (int i = 0; i < BookingContactsItems.getLength(); i++) {
        _BookingContacts.add(BookingContact.loadFrom((Element) BookingContactsItems.item(i)));
      }
    }
    _BookingHold = BookingHold.loadFrom(WSHelper.getElement(element, "BookingHold"));
    NodeList BookingCommentsItems = WSHelper.getElementChildren(element, "BookingComments");
    if (BookingCommentsItems != null) {
      _BookingComments = new ArrayList<>();
      for (int i = 0; i < BookingCommentsItems.getLength(); i++) {
        _BookingComments.add(BookingComment.loadFrom((Element) BookingCommentsItems.item(i)));
      }
    }
    _POS = PointOfSale.loadFrom(WSHelper.getElement(element, "POS"));
    _AgentCode = WSHelper.getString(element, "AgentCode", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_BookingID != null) {
      helper.addChild(parent, "ns9:BookingID", String.valueOf(_BookingID), false);
    }
    if (_RecordLocator != null) {
      helper.addChild(parent, "ns9:RecordLocator", String.valueOf(_RecordLocator), false);
    }
    if (_EmailAddress != null) {
      helper.addChild(parent, "ns9:EmailAddress", String.valueOf(_EmailAddress), false);
    }
    if (_LastName != null) {
      helper.addChild(parent, "ns9:LastName", String.valueOf(_LastName), false);
    }
    if (_Journeys != null) {
      helper.addChildArray(parent, "ns9:Journeys", _Journeys);
    }
    if (_Passengers != null) {
      helper.addChildArray(parent, "ns9:Passengers", _Passengers);
    }
    if (_CurrencyCode != null) {
      helper.addChild(parent, "ns9:CurrencyCode", String.valueOf(_CurrencyCode), false);
    }
    if (_ResidentCountry != null) {
      helper.addChild(parent, "ns9:ResidentCountry", String.valueOf(_ResidentCountry), false);
    }
    if (_PromoCode != null) {
      helper.addChild(parent, "ns9:PromoCode", String.valueOf(_PromoCode), false);
    }
    // Single nested objects are passed to addChildNode even when null, while strings and lists are
    // guarded here; how a null is written is left to addChildNode.
    helper.addChildNode(parent, "ns9:BookingSum", null, _BookingSum);
    if (_Payments != null) {
      helper.addChildArray(parent, "ns9:Payments", _Payments);
    }
    helper.addChildNode(parent, "ns9:BookingInfo", null, _BookingInfo);
    if (_BookingContacts != null) {
      helper.addChildArray(parent, "ns9:BookingContacts", _BookingContacts);
    }
    helper.addChildNode(parent, "ns9:BookingHold", null, _BookingHold);
    if (_BookingComments != null) {
      helper.addChildArray(parent, "ns9:BookingComments", _BookingComments);
    }
    helper.addChildNode(parent, "ns9:POS", null, _POS);
    if (_AgentCode != null) {
      helper.addChild(parent, "ns9:AgentCode", String.valueOf(_AgentCode), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // The Booking wrapper is created, filled and returned; this method never appends it to parent.
    Element element = helper.createElement("ns9:Booking");
    fillXML(helper, element);
    return element;
  }

  /** When the outbound journey departs. */
  public java.util.Date getBookingDepartureDate() {
    // Null when there is no outbound journey; otherwise that journey's JourneySTD value.
    return getOutboundJourney() == null ? null : getOutboundJourney().getJourneySTD();
  }

  /** A booking the engine has already stored: it has a record locator. */
  public boolean isExistingBooking() {
    // An empty locator counts as not existing, the same as null.
    return _RecordLocator != null && !_RecordLocator.isEmpty();
  }
}
