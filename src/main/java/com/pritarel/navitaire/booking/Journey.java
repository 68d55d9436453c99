/*
 * Models one journey as an ordered array of segments plus a sell key and a product class, read
 * from XML by load and written back by fillXML. The station and time getters use the first segment
 * for the departure side and the last segment for the arrival side. The find methods and the
 * check-in test scan the segments in order. Segments stays null until load finds a Segments
 * element, and the getters that index the array need it loaded and non-empty.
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
public class Journey extends WSObject {

  /**
   * Public and shared with callers, in the order of the Segments children in the element.
   */
  public Segment[] Segments;
  public String JourneySellKey;
  private String _ProductClass;

  public static Journey loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    Journey obj = new Journey();
    obj.load(element);
    return obj;
  }

  public String getProductClass() {
    return _ProductClass;
  }

  public String getDepartureStationCode() {
    return Segments[0].DepartureStation;
  }

  public String getArrivalStationCode() {
    // For a journey A to B to C held as two segments, this reads index 1 and returns C.
    return Segments[Segments.length - 1].ArrivalStation;
  }

  public Date getJourneySTD() {
    return Segments[0].STD;
  }

  public Date getJourneySTA() {
    return Segments[Segments.length - 1].STA;
  }

  public Segment findSegment(String departureStation, String arrivalStation) {
    for (Segment segment : Segments) {
      // Only a segment whose own endpoints match both stations counts: with segments A-B and B-C,
      // a request for A to C returns null.
      if (segment.DepartureStation.equals(departureStation) && segment.ArrivalStation.equals(arrivalStation)) {
        return segment;
      }
    }
    return null;
  }

  public Leg findLeg(String departureStation, String arrivalStation) {
    for (Segment segment : Segments) {
      // Searches inside each segment's legs, so a station pair is found even when it lies within a
      // multi-leg segment.
      for (Leg leg : segment.Legs) {
        if (leg.getDepartureStation().equals(departureStation) && leg.getArrivalStation().equals(arrivalStation)) {
          return leg;
        }
      }
    }
    return null;
  }

  public boolean hasAnyPaxCheckedInAlready() {
    for (Segment segment : Segments) {
      if (segment.PaxSegments != null) {
        for (PaxSegment paxSegment : segment.PaxSegments) {
          if (paxSegment.isCheckedIn()) {
            return true;
          }
        }
      }
    }
    return false;
  }

  @Override
  protected void load(Element element) throws Exception {
    NodeList SegmentsItems = WSHelper.getElementChildren(element, "Segments");
    if (SegmentsItems != null) {
      Segments = new Segment[SegmentsItems.getLength()];
      for (int i = 0; i < SegmentsItems.getLength(); i++) {
        Segments[i] = Segment.loadFrom((Element) SegmentsItems.item(i));
      }
    }
    JourneySellKey = WSHelper.getString(element, "JourneySellKey", false);
    _ProductClass = WSHelper.getString(element, "ProductClass", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (Segments != null) {
      helper.addChildArray(parent, "ns9:Segments", Segments);
    }
    if (JourneySellKey != null) {
      helper.addChild(parent, "ns9:JourneySellKey", String.valueOf(JourneySellKey), false);
    }
    if (_ProductClass != null) {
      helper.addChild(parent, "ns9:ProductClass", String.valueOf(_ProductClass), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:Journey");
    fillXML(helper, element);
    return element;
  }
}
