/*
 * Holds the filters for an SSR availability request on a booking and converts them to and from DOM
 * elements. Callers fill it through setters and call toXMLElement, which creates
 * ns9:SSRAvailabilityForBookingRequest and lets fillXML append the four flags, the passenger
 * numbers, the segment keys and the currency code in that order. load runs the other way when
 * loadFrom parses an element, and it hands each segment key to LegKey.loadFrom.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class SSRAvailabilityForBookingRequest extends WSObject {

  /**
   * The four flags are primitives, so they default to false and fillXML always writes them, even
   * when no setter was called.
   */
  private boolean _InventoryControlled;
  private boolean _NonInventoryControlled;
  private boolean _SeatDependent;
  private boolean _NonSeatDependent;
  private List<Integer> _PassengerNumberList;
  private List<LegKey> _SegmentKeyList;
  private String _CurrencyCode;

  public static SSRAvailabilityForBookingRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SSRAvailabilityForBookingRequest obj = new SSRAvailabilityForBookingRequest();
    obj.load(element);
    return obj;
  }

  public boolean getInventoryControlled() {
    return _InventoryControlled;
  }

  public void setInventoryControlled(boolean value) {
    _InventoryControlled = value;
  }

  public boolean getNonInventoryControlled() {
    return _NonInventoryControlled;
  }

  public void setNonInventoryControlled(boolean value) {
    _NonInventoryControlled = value;
  }

  public boolean getSeatDependent() {
    return _SeatDependent;
  }

  public void setSeatDependent(boolean value) {
    _SeatDependent = value;
  }

  public boolean getNonSeatDependent() {
    return _NonSeatDependent;
  }

  public void setNonSeatDependent(boolean value) {
    _NonSeatDependent = value;
  }

  public List<Integer> getPassengerNumberList() {
    return _PassengerNumberList;
  }

  public void setPassengerNumberList(List<Integer> value) {
    _PassengerNumberList = value;
  }

  public List<LegKey> getSegmentKeyList() {
    return _SegmentKeyList;
  }

  public void setSegmentKeyList(List<LegKey> value) {
    _SegmentKeyList = value;
  }

  public String getCurrencyCode() {
    return _CurrencyCode;
  }

  public void setCurrencyCode(String value) {
    _CurrencyCode = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // A null Boolean from WSHelper becomes false through Boolean.TRUE.equals, so a round trip
    // turns an absent flag into an explicit false element.
    _InventoryControlled = Boolean.TRUE.equals(WSHelper.getBoolean(element, "InventoryControlled", false));
    _NonInventoryControlled = Boolean.TRUE.equals(WSHelper.getBoolean(element, "NonInventoryControlled", false));
    _SeatDependent = Boolean.TRUE.equals(WSHelper.getBoolean(element, "SeatDependent", false));
    _NonSeatDependent = Boolean.TRUE.equals(WSHelper.getBoolean(element, "NonSeatDependent", false));
    NodeList PassengerNumberListItems = WSHelper.getElementChildren(element, "PassengerNumberList");
    if (PassengerNumberListItems != null) {
      _PassengerNumberList = new ArrayList<>();
      for (int i = 0; i < PassengerNumberListItems.getLength(); i++) {
        // Each item's own text is read and parsed with Integer.valueOf: text "2" yields 2, while
        // non-numeric or null text throws NumberFormatException out of load.
        _PassengerNumberList.add(Integer.valueOf(WSHelper.getString((Element) PassengerNumberListItems.item(i), null, false)));
      }
    }
    NodeList SegmentKeyListItems = WSHelper.getElementChildren(element, "SegmentKeyList");
    if (SegmentKeyListItems != null) {
      _SegmentKeyList = new ArrayList<>();
      for (int i = 0; i < SegmentKeyListItems.getLength(); i++) {
        _SegmentKeyList.add(LegKey.loadFrom((Element) SegmentKeyListItems.item(i)));
      }
    }
    _CurrencyCode = WSHelper.getString(element, "CurrencyCode", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    helper.addChild(parent, "ns9:InventoryControlled", String.valueOf(_InventoryControlled), false);
    helper.addChild(parent, "ns9:NonInventoryControlled", String.valueOf(_NonInventoryControlled), false);
    helper.addChild(parent, "ns9:SeatDependent", String.valueOf(_SeatDependent), false);
    helper.addChild(parent, "ns9:NonSeatDependent", String.valueOf(_NonSeatDependent), false);
    if (_PassengerNumberList != null) {
      // This list is built by hand rather than through addChildArray, and its items use the ns4
      // prefix, not ns9: for [1, 3] it gets two ns4:int children with texts "1" and "3" before
      // being appended to parent. An empty list still writes an empty PassengerNumberList; a null
      // list writes nothing.
      Element list = helper.createElement("ns9:PassengerNumberList");
      for (Integer item : _PassengerNumberList) {
        helper.addChild(list, "ns4:int", String.valueOf(item), false);
      }
      parent.appendChild(list);
    }
    if (_SegmentKeyList != null) {
      helper.addChildArray(parent, "ns9:SegmentKeyList", _SegmentKeyList);
    }
    if (_CurrencyCode != null) {
      helper.addChild(parent, "ns9:CurrencyCode", String.valueOf(_CurrencyCode), false);
    }
  }

  /**
   * The parent argument is not used; the returned element is unattached and the caller must append
   * it.
   */
  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:SSRAvailabilityForBookingRequest");
    fillXML(helper, element);
    return element;
  }
}
