/*
 * Maps an availability search to and from its XML element. Callers fill the search through setters
 * and call toXMLElement, which creates an ns9:AvailabilityRequest element and lets fillXML append
 * one ns9 child per property in a fixed order. loadFrom and load do the reverse by reading
 * children by name. Strings and dates are written only when not null, while the int and boolean
 * fields are always written, as 0 or false when unset. The PaxPriceTypes list is written last but
 * is set only through its setter, and load never reads it.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.Date;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class AvailabilityRequest extends WSObject {

  private String _FlightType;
  private String _Dow;
  private String _SSRCollectionsMode;
  /**
   * Counts and flags are primitives, so an unset value cannot be told from an explicit 0 or false
   * and is still sent.
   */
  private int _MaximumConnectingFlights;
  private String _FareClassControl;
  private String _AvailabilityType;
  private String _AvailabilityFilter;
  private boolean _IncludeTaxesAndFees;
  private String _DepartureStation;
  private String _ArrivalStation;
  /**
   * BeginDate and EndDate are written through helper.stringValueOf, so WSHelper, not this class,
   * decides their text format.
   */
  private Date _BeginDate;
  private Date _EndDate;
  private int _PaxCount;
  private String _CurrencyCode;
  private String _PaxResidentCountry;
  private String _PromotionCode;

  /**
   * Null for a null element or one the helper reads as nil; otherwise a new instance filled by
   * load.
   */
  public static AvailabilityRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    AvailabilityRequest obj = new AvailabilityRequest();
    obj.load(element);
    return obj;
  }

  public String getFlightType() {
    return _FlightType;
  }

  public void setFlightType(String value) {
    _FlightType = value;
  }

  public String getDow() {
    return _Dow;
  }

  public void setDow(String value) {
    _Dow = value;
  }

  public String getSSRCollectionsMode() {
    return _SSRCollectionsMode;
  }

  public void setSSRCollectionsMode(String value) {
    _SSRCollectionsMode = value;
  }

  public int getMaximumConnectingFlights() {
    return _MaximumConnectingFlights;
  }

  public void setMaximumConnectingFlights(int value) {
    _MaximumConnectingFlights = value;
  }

  public String getFareClassControl() {
    return _FareClassControl;
  }

  public void setFareClassControl(String value) {
    _FareClassControl = value;
  }

  public String getAvailabilityType() {
    return _AvailabilityType;
  }

  public void setAvailabilityType(String value) {
    _AvailabilityType = value;
  }

  public String getAvailabilityFilter() {
    return _AvailabilityFilter;
  }

  public void setAvailabilityFilter(String value) {
    _AvailabilityFilter = value;
  }

  public boolean getIncludeTaxesAndFees() {
    return _IncludeTaxesAndFees;
  }

  public void setIncludeTaxesAndFees(boolean value) {
    _IncludeTaxesAndFees = value;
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

  public Date getBeginDate() {
    return _BeginDate;
  }

  public void setBeginDate(Date value) {
    _BeginDate = value;
  }

  public Date getEndDate() {
    return _EndDate;
  }

  public void setEndDate(Date value) {
    _EndDate = value;
  }

  public int getPaxCount() {
    return _PaxCount;
  }

  public void setPaxCount(int value) {
    _PaxCount = value;
  }

  public String getCurrencyCode() {
    return _CurrencyCode;
  }

  public void setCurrencyCode(String value) {
    _CurrencyCode = value;
  }

  public String getPaxResidentCountry() {
    return _PaxResidentCountry;
  }

  public void setPaxResidentCountry(String value) {
    _PaxResidentCountry = value;
  }

  public String getPromotionCode() {
    return _PromotionCode;
  }

  public void setPromotionCode(String value) {
    _PromotionCode = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _FlightType = WSHelper.getString(element, "FlightType", false);
    _Dow = WSHelper.getString(element, "Dow", false);
    _SSRCollectionsMode = WSHelper.getString(element, "SSRCollectionsMode", false);
    // The null check comes before the assignment because unboxing a null Integer throws
    // NullPointerException; an absent value leaves the field as it was, 0 on a fresh object.
    if (WSHelper.getInteger(element, "MaximumConnectingFlights", false) != null) {
      _MaximumConnectingFlights = WSHelper.getInteger(element, "MaximumConnectingFlights", false);
    }
    _FareClassControl = WSHelper.getString(element, "FareClassControl", false);
    _AvailabilityType = WSHelper.getString(element, "AvailabilityType", false);
    _AvailabilityFilter = WSHelper.getString(element, "AvailabilityFilter", false);
    // A missing IncludeTaxesAndFees reads as false.
    _IncludeTaxesAndFees = Boolean.TRUE.equals(WSHelper.getBoolean(element, "IncludeTaxesAndFees", false));
    _DepartureStation = WSHelper.getString(element, "DepartureStation", false);
    _ArrivalStation = WSHelper.getString(element, "ArrivalStation", false);
    _BeginDate = WSHelper.getDate(element, "BeginDate", false);
    _EndDate = WSHelper.getDate(element, "EndDate", false);
    // Same guard as MaximumConnectingFlights: with no PaxCount child the count stays 0 on a new
    // object, and fillXML then sends PaxCount 0.
    if (WSHelper.getInteger(element, "PaxCount", false) != null) {
      _PaxCount = WSHelper.getInteger(element, "PaxCount", false);
    }
    _CurrencyCode = WSHelper.getString(element, "CurrencyCode", false);
    _PaxResidentCountry = WSHelper.getString(element, "PaxResidentCountry", false);
    // load reads no PaxPriceTypes, so a parsed request keeps that list null until setPaxPriceTypes
    // is called.
    _PromotionCode = WSHelper.getString(element, "PromotionCode", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_FlightType != null) {
      helper.addChild(parent, "ns9:FlightType", String.valueOf(_FlightType), false);
    }
    if (_Dow != null) {
      helper.addChild(parent, "ns9:Dow", String.valueOf(_Dow), false);
    }
    if (_SSRCollectionsMode != null) {
      helper.addChild(parent, "ns9:SSRCollectionsMode", String.valueOf(_SSRCollectionsMode), false);
    }
    // Always written, so a request built without setMaximumConnectingFlights sends
    // MaximumConnectingFlights 0.
    helper.addChild(parent, "ns9:MaximumConnectingFlights", String.valueOf(_MaximumConnectingFlights), false);
    if (_FareClassControl != null) {
      helper.addChild(parent, "ns9:FareClassControl", String.valueOf(_FareClassControl), false);
    }
    if (_AvailabilityType != null) {
      helper.addChild(parent, "ns9:AvailabilityType", String.valueOf(_AvailabilityType), false);
    }
    if (_AvailabilityFilter != null) {
      helper.addChild(parent, "ns9:AvailabilityFilter", String.valueOf(_AvailabilityFilter), false);
    }
    // Always written, so an untouched request sends IncludeTaxesAndFees false.
    helper.addChild(parent, "ns9:IncludeTaxesAndFees", String.valueOf(_IncludeTaxesAndFees), false);
    if (_DepartureStation != null) {
      helper.addChild(parent, "ns9:DepartureStation", String.valueOf(_DepartureStation), false);
    }
    if (_ArrivalStation != null) {
      helper.addChild(parent, "ns9:ArrivalStation", String.valueOf(_ArrivalStation), false);
    }
    // Dates are skipped when null; a search with only BeginDate set sends no EndDate element.
    if (_BeginDate != null) {
      helper.addChild(parent, "ns9:BeginDate", helper.stringValueOf(_BeginDate), false);
    }
    if (_EndDate != null) {
      helper.addChild(parent, "ns9:EndDate", helper.stringValueOf(_EndDate), false);
    }
    // For example, a request with only the two stations set sends MaximumConnectingFlights 0,
    // IncludeTaxesAndFees false, DepartureStation, ArrivalStation and PaxCount 0, in that order.
    helper.addChild(parent, "ns9:PaxCount", String.valueOf(_PaxCount), false);
    if (_CurrencyCode != null) {
      helper.addChild(parent, "ns9:CurrencyCode", String.valueOf(_CurrencyCode), false);
    }
    if (_PaxResidentCountry != null) {
      helper.addChild(parent, "ns9:PaxResidentCountry", String.valueOf(_PaxResidentCountry), false);
    }
    if (_PromotionCode != null) {
      helper.addChild(parent, "ns9:PromotionCode", String.valueOf(_PromotionCode), false);
    }
    // The list goes last, after PromotionCode; a null list writes nothing, while an empty list is
    // still passed to addChildArray.
    if (_PaxPriceTypes != null) {
      helper.addChildArray(parent, "ns9:PaxPriceTypes", _PaxPriceTypes);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // The parent argument is not used; the caller places the returned element.
    Element element = helper.createElement("ns9:AvailabilityRequest");
    fillXML(helper, element);
    return element;
  }

  /**
   * Declared below the other members but written by fillXML; it has no getter, so fillXML is its
   * only reader.
   */
  private List<PaxPriceType> _PaxPriceTypes;

  /** One entry per passenger type and discount; sent as PaxPriceTypes. */
  public void setPaxPriceTypes(List<PaxPriceType> value) {
    _PaxPriceTypes = value;
  }
}
