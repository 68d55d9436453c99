/*
 * Describes a seat request for one segment: flight identity, departure time and stations, the
 * passengers concerned by number and by key, and a unit designator. load parses the children,
 * turning the two passenger lists from element text into Integer and Long values. fillXML turns
 * those values back into strings and writes the non-null properties under ns9.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class SegmentSeatRequest extends WSObject {

  private FlightDesignator _FlightDesignator;
  private Date _STD;
  private String _DepartureStation;
  private String _ArrivalStation;
  /**
   * Passenger numbers and passenger keys are separate lists, and nothing here ties an entry in one
   * to an entry in the other.
   */
  private List<Integer> _PassengerNumbers;
  private List<Long> _PassengerKeys;
  private String _UnitDesignator;

  /**
   * Returns null for a missing or nil-flagged element; otherwise it returns a new request filled
   * by load.
   */
  public static SegmentSeatRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SegmentSeatRequest obj = new SegmentSeatRequest();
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

  public List<Integer> getPassengerNumbers() {
    return _PassengerNumbers;
  }

  /**
   * The list is kept by reference, not copied, so edits made after it is set still reach fillXML.
   */
  public void setPassengerNumbers(List<Integer> value) {
    _PassengerNumbers = value;
  }

  public List<Long> getPassengerKeys() {
    return _PassengerKeys;
  }

  public void setPassengerKeys(List<Long> value) {
    _PassengerKeys = value;
  }

  public String getUnitDesignator() {
    return _UnitDesignator;
  }

  public void setUnitDesignator(String value) {
    _UnitDesignator = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _FlightDesignator = FlightDesignator.loadFrom(WSHelper.getElement(element, "FlightDesignator"));
    _STD = WSHelper.getDate(element, "STD", false);
    _DepartureStation = WSHelper.getString(element, "DepartureStation", false);
    _ArrivalStation = WSHelper.getString(element, "ArrivalStation", false);
    // Each item's text is trimmed and then parsed, so " 3 " gives 3; non-numeric or out-of-range
    // text makes Integer.valueOf throw NumberFormatException, which ends load.
    NodeList PassengerNumbersItems = WSHelper.getElementChildren(element, "PassengerNumbers");
    if (PassengerNumbersItems != null) {
      _PassengerNumbers = new ArrayList<>();
      for (int i = 0; i < PassengerNumbersItems.getLength(); i++) {
        _PassengerNumbers.add(Integer.valueOf(PassengerNumbersItems.item(i).getTextContent().trim()));
      }
    }
    // Parsed the same way as the passenger numbers but to Long, so a key beyond the int range,
    // such as 3000000000, still parses.
    NodeList PassengerKeysItems = WSHelper.getElementChildren(element, "PassengerKeys");
    if (PassengerKeysItems != null) {
      _PassengerKeys = new ArrayList<>();
      for (int i = 0; i < PassengerKeysItems.getLength(); i++) {
        _PassengerKeys.add(Long.valueOf(PassengerKeysItems.item(i).getTextContent().trim()));
      }
    }
    // UnitDesignator is read last, after both passenger lists, matching the order fillXML uses.
    _UnitDesignator = WSHelper.getString(element, "UnitDesignator", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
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
    // Each number becomes text through String.valueOf, so [1, 2] becomes "1" and "2", and the
    // texts are passed as ns10:int items for ns9:PassengerNumbers; a null entry would become the
    // text "null".
    if (_PassengerNumbers != null) {
      List<String> PassengerNumbersText = new ArrayList<>();
      for (Object item : _PassengerNumbers) {
        PassengerNumbersText.add(String.valueOf(item));
      }
      helper.addChildArray(parent, "ns9:PassengerNumbers", "ns10:int", PassengerNumbersText);
    }
    // Keys follow the same path and are written as ns10:long items for ns9:PassengerKeys.
    if (_PassengerKeys != null) {
      List<String> PassengerKeysText = new ArrayList<>();
      for (Object item : _PassengerKeys) {
        PassengerKeysText.add(String.valueOf(item));
      }
      helper.addChildArray(parent, "ns9:PassengerKeys", "ns10:long", PassengerKeysText);
    }
    if (_UnitDesignator != null) {
      helper.addChild(parent, "ns9:UnitDesignator", String.valueOf(_UnitDesignator), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // parent is not used; the ns9:SegmentSeatRequest element is returned unattached.
    Element element = helper.createElement("ns9:SegmentSeatRequest");
    fillXML(helper, element);
    return element;
  }
}
