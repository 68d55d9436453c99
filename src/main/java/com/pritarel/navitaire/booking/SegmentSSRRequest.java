/*
 * Carries the flight details and passenger SSRs for one segment, behind getters and setters, and
 * converts them to and from XML. load reads each child by name, and fillXML writes back only the
 * non-null properties under ns9.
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
public class SegmentSSRRequest extends WSObject {

  private FlightDesignator _FlightDesignator;
  private Date _STD;
  private String _DepartureStation;
  private String _ArrivalStation;
  /**
   * Null when no PaxSSRs child was read or set; when present, it is written through addChildArray.
   */
  private List<PaxSSR> _PaxSSRs;

  /**
   * Yields null for a missing or nil-flagged element instead of an empty request.
   */
  public static SegmentSSRRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SegmentSSRRequest obj = new SegmentSSRRequest();
    obj.load(element);
    return obj;
  }

  public FlightDesignator getFlightDesignator() {
    return _FlightDesignator;
  }

  public void setFlightDesignator(FlightDesignator value) {
    _FlightDesignator = value;
  }

  public Date getSTD() {
    return _STD;
  }

  public void setSTD(Date value) {
    _STD = value;
  }

  public String getDepartureStation() {
    return _DepartureStation;
  }

  public void setDepartureStation(String value) {
    _DepartureStation = value;
  }

  public String getArrivalStation() {
    return _ArrivalStation;
  }

  public void setArrivalStation(String value) {
    _ArrivalStation = value;
  }

  public List<PaxSSR> getPaxSSRs() {
    return _PaxSSRs;
  }

  /**
   * Stores the caller's list itself, so later changes to that list show up in the fillXML output.
   */
  public void setPaxSSRs(List<PaxSSR> value) {
    _PaxSSRs = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _FlightDesignator = FlightDesignator.loadFrom(WSHelper.getElement(element, "FlightDesignator"));
    _STD = WSHelper.getDate(element, "STD", false);
    _DepartureStation = WSHelper.getString(element, "DepartureStation", false);
    _ArrivalStation = WSHelper.getString(element, "ArrivalStation", false);
    // An absent PaxSSRs child, seen as a null list, leaves _PaxSSRs null; otherwise each item is
    // converted with PaxSSR.loadFrom, and a nil-flagged item adds a null entry.
    NodeList PaxSSRsItems = WSHelper.getElementChildren(element, "PaxSSRs");
    if (PaxSSRsItems != null) {
      _PaxSSRs = new ArrayList<>();
      for (int i = 0; i < PaxSSRsItems.getLength(); i++) {
        _PaxSSRs.add(PaxSSR.loadFrom((Element) PaxSSRsItems.item(i)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // Children go out in the order load reads them: designator, STD, the two stations, then the
    // SSR list.
    if (_FlightDesignator != null) {
      helper.addChildNode(parent, "ns9:FlightDesignator", null, _FlightDesignator);
    }
    if (_STD != null) {
      helper.addChild(parent, "ns9:STD", helper.stringValueOf(_STD), false);
    }
    if (_DepartureStation != null) {
      helper.addChild(parent, "ns9:DepartureStation", String.valueOf(_DepartureStation), false);
    }
    if (_ArrivalStation != null) {
      helper.addChild(parent, "ns9:ArrivalStation", String.valueOf(_ArrivalStation), false);
    }
    if (_PaxSSRs != null) {
      helper.addChildArray(parent, "ns9:PaxSSRs", _PaxSSRs);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // Creates a detached ns9:SegmentSSRRequest element holding the properties; parent is not used
    // here.
    Element element = helper.createElement("ns9:SegmentSSRRequest");
    fillXML(helper, element);
    return element;
  }
}
