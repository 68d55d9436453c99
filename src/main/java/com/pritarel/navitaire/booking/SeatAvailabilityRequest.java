/*
 * Describes one flight leg and the options for a seat availability query, and converts it to and
 * from DOM elements. Callers fill it through setters and call toXMLElement, which creates
 * ns9:SeatAvailabilityRequest and lets fillXML append one child per non-null field in a fixed
 * order. load reads the same children back when loadFrom parses an element. All fields are wrapper
 * types, so null is a distinct state meaning the child is left out.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class SeatAvailabilityRequest extends WSObject {

  /**
   * Every field starts null; only fields given a non-null value, by a setter or by load, appear in
   * the XML that fillXML writes.
   */
  private Date _STD;
  private String _DepartureStation;
  private String _ArrivalStation;
  private String _FlightNumber;
  private String _CarrierCode;
  private Integer _PaxCount;
  private Boolean _IncludeSeatFees;
  private String _SeatAssignmentMode;
  private Boolean _IncludeAll;
  private Boolean _IncludeSeatPrices;

  public static SeatAvailabilityRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SeatAvailabilityRequest obj = new SeatAvailabilityRequest();
    obj.load(element);
    return obj;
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

  public String getFlightNumber() {
    return _FlightNumber;
  }

  public void setFlightNumber(String value) {
    _FlightNumber = value;
  }

  public String getCarrierCode() {
    return _CarrierCode;
  }

  public void setCarrierCode(String value) {
    _CarrierCode = value;
  }

  public Integer getPaxCount() {
    return _PaxCount;
  }

  public void setPaxCount(Integer value) {
    _PaxCount = value;
  }

  public Boolean getIncludeSeatFees() {
    return _IncludeSeatFees;
  }

  public void setIncludeSeatFees(Boolean value) {
    _IncludeSeatFees = value;
  }

  public String getSeatAssignmentMode() {
    return _SeatAssignmentMode;
  }

  public void setSeatAssignmentMode(String value) {
    _SeatAssignmentMode = value;
  }

  public Boolean getIncludeAll() {
    return _IncludeAll;
  }

  public void setIncludeAll(Boolean value) {
    _IncludeAll = value;
  }

  public Boolean getIncludeSeatPrices() {
    return _IncludeSeatPrices;
  }

  public void setIncludeSeatPrices(Boolean value) {
    _IncludeSeatPrices = value;
  }

  /**
   * Each field is replaced by what WSHelper returns for its child, so a field set earlier through
   * a setter becomes null when the element lacks that child and the helper returns null.
   */
  @Override
  protected void load(Element element) throws Exception {
    _STD = WSHelper.getDate(element, "STD", false);
    _DepartureStation = WSHelper.getString(element, "DepartureStation", false);
    _ArrivalStation = WSHelper.getString(element, "ArrivalStation", false);
    _FlightNumber = WSHelper.getString(element, "FlightNumber", false);
    _CarrierCode = WSHelper.getString(element, "CarrierCode", false);
    _PaxCount = WSHelper.getInteger(element, "PaxCount", false);
    _IncludeSeatFees = WSHelper.getBoolean(element, "IncludeSeatFees", false);
    _SeatAssignmentMode = WSHelper.getString(element, "SeatAssignmentMode", false);
    _IncludeAll = WSHelper.getBoolean(element, "IncludeAll", false);
    _IncludeSeatPrices = WSHelper.getBoolean(element, "IncludeSeatPrices", false);
  }

  /**
   * Null checks decide which children exist: a request with only PaxCount set to 2 and IncludeAll
   * set to TRUE gets just a PaxCount child with text "2" and an IncludeAll child with text "true",
   * in that order.
   */
  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_STD != null) {
      // The date goes through helper.stringValueOf, the same formatter used for other dates,
      // rather than Date.toString.
      helper.addChild(parent, "ns9:STD", helper.stringValueOf(_STD), false);
    }
    if (_DepartureStation != null) {
      helper.addChild(parent, "ns9:DepartureStation", String.valueOf(_DepartureStation), false);
    }
    if (_ArrivalStation != null) {
      helper.addChild(parent, "ns9:ArrivalStation", String.valueOf(_ArrivalStation), false);
    }
    if (_FlightNumber != null) {
      helper.addChild(parent, "ns9:FlightNumber", String.valueOf(_FlightNumber), false);
    }
    if (_CarrierCode != null) {
      helper.addChild(parent, "ns9:CarrierCode", String.valueOf(_CarrierCode), false);
    }
    if (_PaxCount != null) {
      helper.addChild(parent, "ns9:PaxCount", String.valueOf(_PaxCount), false);
    }
    if (_IncludeSeatFees != null) {
      helper.addChild(parent, "ns9:IncludeSeatFees", String.valueOf(_IncludeSeatFees), false);
    }
    if (_SeatAssignmentMode != null) {
      helper.addChild(parent, "ns9:SeatAssignmentMode", String.valueOf(_SeatAssignmentMode), false);
    }
    if (_IncludeAll != null) {
      helper.addChild(parent, "ns9:IncludeAll", String.valueOf(_IncludeAll), false);
    }
    if (_IncludeSeatPrices != null) {
      helper.addChild(parent, "ns9:IncludeSeatPrices", String.valueOf(_IncludeSeatPrices), false);
    }
  }

  /**
   * The parent argument is not used; the element is returned unattached and the caller must append
   * it.
   */
  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:SeatAvailabilityRequest");
    fillXML(helper, element);
    return element;
  }
}
