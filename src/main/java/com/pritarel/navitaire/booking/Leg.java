/*
 * Describes one flight leg: its stations, scheduled departure and arrival times, flight designator
 * and extra leg details. The fields are set only by load, since the class has getters but no
 * setters. fillXML writes them back in the same order, and Journey.findLeg matches legs on the two
 * station getters.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class Leg extends WSObject {

  private String _DepartureStation;
  private Date _STD;
  private Date _STA;
  private FlightDesignator _FlightDesignator;
  private String _ArrivalStation;
  private LegInfo _LegInfo;

  public static Leg loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    Leg obj = new Leg();
    obj.load(element);
    return obj;
  }

  public String getDepartureStation() {
    return _DepartureStation;
  }

  public Date getSTD() {
    return _STD;
  }

  public Date getSTA() {
    return _STA;
  }

  public FlightDesignator getFlightDesignator() {
    return _FlightDesignator;
  }

  public String getArrivalStation() {
    return _ArrivalStation;
  }

  public LegInfo getLegInfo() {
    return _LegInfo;
  }

  @Override
  protected void load(Element element) throws Exception {
    _DepartureStation = WSHelper.getString(element, "DepartureStation", false);
    // STD and STA are parsed by WSHelper.getDate and written with helper.stringValueOf, so
    // WSHelper decides the date text in both directions.
    _STD = WSHelper.getDate(element, "STD", false);
    _STA = WSHelper.getDate(element, "STA", false);
    // The nested FlightDesignator and LegInfo children are parsed by their own loadFrom;
    // LegInfo.loadFrom returns null when its child is missing or nil.
    _FlightDesignator = FlightDesignator.loadFrom(WSHelper.getElement(element, "FlightDesignator"));
    _ArrivalStation = WSHelper.getString(element, "ArrivalStation", false);
    _LegInfo = LegInfo.loadFrom(WSHelper.getElement(element, "LegInfo"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_DepartureStation != null) {
      helper.addChild(parent, "ns9:DepartureStation", String.valueOf(_DepartureStation), false);
    }
    if (_STD != null) {
      helper.addChild(parent, "ns9:STD", helper.stringValueOf(_STD), false);
    }
    if (_STA != null) {
      helper.addChild(parent, "ns9:STA", helper.stringValueOf(_STA), false);
    }
    // Unlike the string and date fields, FlightDesignator goes to addChildNode without a null
    // check, so the helper decides how an unset value is written.
    helper.addChildNode(parent, "ns9:FlightDesignator", null, _FlightDesignator);
    if (_ArrivalStation != null) {
      helper.addChild(parent, "ns9:ArrivalStation", String.valueOf(_ArrivalStation), false);
    }
    helper.addChildNode(parent, "ns9:LegInfo", null, _LegInfo);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:Leg");
    fillXML(helper, element);
    return element;
  }
}
