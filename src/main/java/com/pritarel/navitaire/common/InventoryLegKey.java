/*
 * Carries the six parts of a leg key, carrierCode, flightNumber, opSuffix, departureDate,
 * departureStation and arrivalStation, between a DOM element and public fields. The loadFrom and
 * loadFromNS factories return null for a null or nil-flagged element. Otherwise they build an
 * instance and read every field through load or loadNS. fillXML writes the fields back as ns8
 * children, and toXMLElement wraps them in a new ns8:InventoryLegKey element.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class InventoryLegKey
  extends WSObject
{
  public String carrierCode;
  public String flightNumber;
  public String opSuffix;
  /**
   * The only field that is not a string: it is parsed by the WSHelper date getters and written by
   * helper.stringValueOf, so WSHelper sets its text format in both directions.
   */
  public Date departureDate;
  public String departureStation;
  public String arrivalStation;
  
  public static InventoryLegKey loadFrom(Element e)
    throws Exception
  {
    if ((e == null) || (WSHelper.getBooleanNS(e, "nil", true))) {
      return null;
    }
    InventoryLegKey o = new InventoryLegKey();
    o.load(e);
    return o;
  }
  
  public static InventoryLegKey loadFromNS(Element e)
    throws Exception
  {
    if ((e == null) || (WSHelper.getBooleanNS(e, "nil", true))) {
      return null;
    }
    InventoryLegKey o = new InventoryLegKey();
    o.loadNS(e);
    return o;
  }
  
  public void fillXML(WSHelper helper, Element e)
  {
    // Strings go through String.valueOf, so an unset carrierCode is written as the text null;
    // every child is written whether or not its field is set.
    helper.addChild(e, "ns8:CarrierCode", String.valueOf(this.carrierCode), false);
    helper.addChild(e, "ns8:FlightNumber", String.valueOf(this.flightNumber), false);
    helper.addChild(e, "ns8:OpSuffix", String.valueOf(this.opSuffix), false);
    helper.addChild(e, "ns8:DepartureDate", helper.stringValueOf(this.departureDate), false);
    helper.addChild(e, "ns8:DepartureStation", String.valueOf(this.departureStation), false);
    helper.addChild(e, "ns8:ArrivalStation", String.valueOf(this.arrivalStation), false);
  }
  
  protected void load(Element e)
    throws Exception
  {
    this.carrierCode = WSHelper.getString(e, "CarrierCode", false);
    this.flightNumber = WSHelper.getString(e, "FlightNumber", false);
    this.opSuffix = WSHelper.getString(e, "OpSuffix", false);
    this.departureDate = WSHelper.getDate(e, "DepartureDate", false);
    this.departureStation = WSHelper.getString(e, "DepartureStation", false);
    this.arrivalStation = WSHelper.getString(e, "ArrivalStation", false);
  }
  
  protected void loadNS(Element e)
    throws Exception
  {
    this.carrierCode = WSHelper.getStringNS(e, "CarrierCode", false);
    this.flightNumber = WSHelper.getStringNS(e, "FlightNumber", false);
    this.opSuffix = WSHelper.getStringNS(e, "OpSuffix", false);
    this.departureDate = WSHelper.getDateNS(e, "DepartureDate", false);
    this.departureStation = WSHelper.getStringNS(e, "DepartureStation", false);
    this.arrivalStation = WSHelper.getStringNS(e, "ArrivalStation", false);
  }
  
  public Element toXMLElement(WSHelper helper, Element parent)
  {
    Element e = helper.createElement("ns8:InventoryLegKey");
    fillXML(helper, e);
    return e;
  }
}
