/*
 * Selects flights for an information query by route, carrier, flight number, departure date and a
 * forward window in hours. Every field is optional: load copies each same-named child as is, and
 * fillXML writes only the non-null fields. They are written in the order arrival station,
 * departure station, carrier, flight number, date, hours. Which combination the service needs is
 * not enforced here.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class FlightInformationRequestData extends WSObject {

  /**
   * These public fields are read and written directly, with no setters and no validation of
   * station or carrier codes.
   */
  public String ArrivalStation;
  public String DepartureStation;
  public String CarrierCode;
  public String FlightNumber;
  public Date DepartureDate;
  public Integer HoursForward;

  /**
   * Returns null for a null element or for one the helper reports as nil. Otherwise load fills all
   * six fields.
   */
  public static FlightInformationRequestData loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    FlightInformationRequestData obj = new FlightInformationRequestData();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    ArrivalStation = WSHelper.getString(element, "ArrivalStation", false);
    DepartureStation = WSHelper.getString(element, "DepartureStation", false);
    CarrierCode = WSHelper.getString(element, "CarrierCode", false);
    FlightNumber = WSHelper.getString(element, "FlightNumber", false);
    DepartureDate = WSHelper.getDate(element, "DepartureDate", false);
    // HoursForward is an Integer rather than an int, so an unset window stays null and is omitted
    // rather than sent as 0.
    HoursForward = WSHelper.getInteger(element, "HoursForward", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (ArrivalStation != null) {
      helper.addChild(parent, "ns11:ArrivalStation", String.valueOf(ArrivalStation), false);
    }
    if (DepartureStation != null) {
      helper.addChild(parent, "ns11:DepartureStation", String.valueOf(DepartureStation), false);
    }
    if (CarrierCode != null) {
      helper.addChild(parent, "ns11:CarrierCode", String.valueOf(CarrierCode), false);
    }
    if (FlightNumber != null) {
      helper.addChild(parent, "ns11:FlightNumber", String.valueOf(FlightNumber), false);
    }
    if (DepartureDate != null) {
      // The date is turned into text by helper.stringValueOf, the counterpart of the getDate call
      // in load.
      helper.addChild(parent, "ns11:DepartureDate", helper.stringValueOf(DepartureDate), false);
    }
    if (HoursForward != null) {
      // For example, HoursForward 24 is written as "24", and any other value, negative included,
      // is passed through unchanged.
      helper.addChild(parent, "ns11:HoursForward", String.valueOf(HoursForward), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns11:FlightInformationRequestData");
    fillXML(helper, element);
    return element;
  }
}
