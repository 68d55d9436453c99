/*
 * Holds one flight segment read from and written back to XML: load fills public fields from
 * same-named child elements, and fillXML writes the non-null ones back under the ns9 prefix. The
 * nested lists of legs, seats, SSRs, fares and passenger segments become arrays, each entry built
 * by its element type's own loadFrom. Two helpers query the loaded PaxSegments: one finds a
 * passenger's entry by number, and the other reports whether any passenger is still unchecked.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class Segment extends WSObject {

  public Leg[] Legs;
  public PaxSeat[] PaxSeats;
  public String DepartureStation;
  public String ArrivalStation;
  public Date STD;
  /**
   * Carrier code is private with only a getter, so within this class it is set only by load.
   */
  private String _CarrierCode;
  /**
   * Filled from the same FlightDesignator child as the FlightDesignator field below, but fillXML
   * writes back only that other field.
   */
  public FlightDesignator FlightDesignator_2;
  public PaxSSR[] PaxSSRs;
  public Date STA;
  public String SegmentType;
  public String SegmentSellKey;
  public Fare[] Fares;
  public String ActionStatusCode;
  public PaxSegment[] PaxSegments;
  public FlightDesignator FlightDesignator;

  public static Segment loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    Segment obj = new Segment();
    obj.load(element);
    return obj;
  }

  public String getCarrierCode() {
    return _CarrierCode;
  }

  /**
   * Returns the first passenger segment whose number equals passengerNumber, or null when
   * PaxSegments is null or nothing matches; for example, with entries numbered 0 and 1 and
   * passengerNumber 1, the second entry is returned.
   */
  public PaxSegment getPaxSegment(int passengerNumber) {
    if (PaxSegments != null) {
      for (PaxSegment paxSegment : PaxSegments) {
        // Entries with a null number are skipped, and the null test comes first because comparing
        // with == unboxes the Integer.
        if (paxSegment.getPassengerNumber() != null && paxSegment.getPassengerNumber() == passengerNumber) {
          return paxSegment;
        }
      }
    }
    return null;
  }

  /**
   * True as soon as one passenger segment reports isUnchecked; false when PaxSegments is null or
   * has no such entry.
   */
  public boolean hasPaxToCheckIn() {
    if (PaxSegments != null) {
      for (PaxSegment paxSegment : PaxSegments) {
        if (paxSegment.isUnchecked()) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  protected void load(Element element) throws Exception {
    // A null list means the Legs child was absent, so Legs stays null; otherwise the array gets
    // one slot per listed item, and an item flagged nil becomes a null slot.
    NodeList LegsItems = WSHelper.getElementChildren(element, "Legs");
    if (LegsItems != null) {
      Legs = new Leg[LegsItems.getLength()];
      for (int i = 0; i < LegsItems.getLength(); i++) {
        Legs[i] = Leg.loadFrom((Element) LegsItems.item(i));
      }
    }
    NodeList PaxSeatsItems = WSHelper.getElementChildren(element, "PaxSeats");
    if (PaxSeatsItems != null) {
      PaxSeats = new PaxSeat[PaxSeatsItems.getLength()];
      for (int i = 0; i < PaxSeatsItems.getLength(); i++) {
        PaxSeats[i] = PaxSeat.loadFrom((Element) PaxSeatsItems.item(i));
      }
    }
    DepartureStation = WSHelper.getString(element, "DepartureStation", false);
    ArrivalStation = WSHelper.getString(element, "ArrivalStation", false);
    // STD and STA are read as dates here and written back through helper.stringValueOf rather than
    // String.valueOf.
    STD = WSHelper.getDate(element, "STD", false);
    _CarrierCode = WSHelper.getString(element, "CarrierCode", false);
    FlightDesignator_2 = FlightDesignator.loadFrom(WSHelper.getElement(element, "FlightDesignator"));
    NodeList PaxSSRsItems = WSHelper.getElementChildren(element, "PaxSSRs");
    if (PaxSSRsItems != null) {
      PaxSSRs = new PaxSSR[PaxSSRsItems.getLength()];
      for (int i = 0; i < PaxSSRsItems.getLength(); i++) {
        PaxSSRs[i] = PaxSSR.loadFrom((Element) PaxSSRsItems.item(i));
      }
    }
    STA = WSHelper.getDate(element, "STA", false);
    SegmentType = WSHelper.getString(element, "SegmentType", false);
    SegmentSellKey = WSHelper.getString(element, "SegmentSellKey", false);
    NodeList FaresItems = WSHelper.getElementChildren(element, "Fares");
    if (FaresItems != null) {
      Fares = new Fare[FaresItems.getLength()];
      for (int i = 0; i < FaresItems.getLength(); i++) {
        Fares[i] = Fare.loadFrom((Element) FaresItems.item(i));
      }
    }
    ActionStatusCode = WSHelper.getString(element, "ActionStatusCode", false);
    NodeList PaxSegmentsItems = WSHelper.getElementChildren(element, "PaxSegments");
    if (PaxSegmentsItems != null) {
      PaxSegments = new PaxSegment[PaxSegmentsItems.getLength()];
      for (int i = 0; i < PaxSegmentsItems.getLength(); i++) {
        PaxSegments[i] = PaxSegment.loadFrom((Element) PaxSegmentsItems.item(i));
      }
    }
    FlightDesignator = FlightDesignator.loadFrom(WSHelper.getElement(element, "FlightDesignator"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // Each property is written only when it is non-null, so a field that load left unset produces
    // no child element; arrays are handed to addChildArray under their ns9 list name.
    if (Legs != null) {
      helper.addChildArray(parent, "ns9:Legs", Legs);
    }
    if (PaxSeats != null) {
      helper.addChildArray(parent, "ns9:PaxSeats", PaxSeats);
    }
    if (DepartureStation != null) {
      helper.addChild(parent, "ns9:DepartureStation", String.valueOf(DepartureStation), false);
    }
    if (ArrivalStation != null) {
      helper.addChild(parent, "ns9:ArrivalStation", String.valueOf(ArrivalStation), false);
    }
    if (STD != null) {
      helper.addChild(parent, "ns9:STD", helper.stringValueOf(STD), false);
    }
    if (_CarrierCode != null) {
      helper.addChild(parent, "ns9:CarrierCode", String.valueOf(_CarrierCode), false);
    }
    if (PaxSSRs != null) {
      helper.addChildArray(parent, "ns9:PaxSSRs", PaxSSRs);
    }
    if (STA != null) {
      helper.addChild(parent, "ns9:STA", helper.stringValueOf(STA), false);
    }
    if (SegmentType != null) {
      helper.addChild(parent, "ns9:SegmentType", String.valueOf(SegmentType), false);
    }
    if (SegmentSellKey != null) {
      helper.addChild(parent, "ns9:SegmentSellKey", String.valueOf(SegmentSellKey), false);
    }
    if (Fares != null) {
      helper.addChildArray(parent, "ns9:Fares", Fares);
    }
    if (ActionStatusCode != null) {
      helper.addChild(parent, "ns9:ActionStatusCode", String.valueOf(ActionStatusCode), false);
    }
    if (PaxSegments != null) {
      helper.addChildArray(parent, "ns9:PaxSegments", PaxSegments);
    }
    // Unlike the other properties, this call has no null check; it passes null as the third
    // argument and the designator itself as the value.
    helper.addChildNode(parent, "ns9:FlightDesignator", null, FlightDesignator);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // Builds a standalone ns9:Segment element; parent is not used, so the result is not attached
    // to it here.
    Element element = helper.createElement("ns9:Segment");
    fillXML(helper, element);
    return element;
  }
}
