/*
 * Identifies a single leg by departure date, departure and arrival stations, flight number,
 * carrier code and operational suffix. Every field has a getter and a setter, and load reads all
 * six children. fillXML writes each back in declaration order only when it is non-null, so a
 * partly filled key produces only the children that were set.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class LegKey extends WSObject {

  /**
   * Read with WSHelper.getDate and written with helper.stringValueOf; this class does no date
   * formatting of its own.
   */
  private Date _DepartureDate;
  private String _DepartureStation;
  private String _ArrivalStation;
  /**
   * Kept as text, not a number, and written back with String.valueOf, which returns a non-null
   * String unchanged.
   */
  private String _FlightNumber;
  private String _CarrierCode;
  private String _OpSuffix;

  public static LegKey loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    LegKey obj = new LegKey();
    obj.load(element);
    return obj;
  }

  public Date getDepartureDate() {
    return _DepartureDate;
  }

  /**
   * Setters store values as given; nothing checks that the stations differ or that any field is
   * set.
   */
  public void setDepartureDate(Date value) {
    _DepartureDate = value;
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

  public String getOpSuffix() {
    return _OpSuffix;
  }

  public void setOpSuffix(String value) {
    _OpSuffix = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _DepartureDate = WSHelper.getDate(element, "DepartureDate", false);
    _DepartureStation = WSHelper.getString(element, "DepartureStation", false);
    _ArrivalStation = WSHelper.getString(element, "ArrivalStation", false);
    _FlightNumber = WSHelper.getString(element, "FlightNumber", false);
    _CarrierCode = WSHelper.getString(element, "CarrierCode", false);
    _OpSuffix = WSHelper.getString(element, "OpSuffix", false);
  }

  /**
   * The order of the addChild calls fixes the order of children in the output: date, departure,
   * arrival, flight number, carrier, suffix.
   */
  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // Setting a field to null through its setter removes that child from the next fillXML output
    // rather than writing an empty one.
    if (_DepartureDate != null) {
      helper.addChild(parent, "ns9:DepartureDate", helper.stringValueOf(_DepartureDate), false);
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
    if (_OpSuffix != null) {
      helper.addChild(parent, "ns9:OpSuffix", String.valueOf(_OpSuffix), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:LegKey");
    fillXML(helper, element);
    return element;
  }
}
