/*
 * Holds one passenger's seat on a leg: its unit and compartment designators, departure and arrival
 * stations, passenger number and seat info, on top of the StateMessage fields. Every field has a
 * getter and a setter, so a seat can be built to send as well as loaded from a response. load and
 * fillXML handle the base class first and then each of the seat's own children by name. fillXML
 * leaves out any field that is null.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class PaxSeat extends StateMessage {

  private String _UnitDesignator;
  private String _ArrivalStation;
  private String _DepartureStation;
  private String _CompartmentDesignator;
  private Integer _PassengerNumber;
  private String _PaxSeatInfo;

  /**
   * Null for a missing element or one whose nil flag is true; otherwise a new instance filled by
   * load.
   */
  public static PaxSeat loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    PaxSeat obj = new PaxSeat();
    obj.load(element);
    return obj;
  }

  public String getUnitDesignator() {
    return _UnitDesignator;
  }

  public void setUnitDesignator(String value) {
    _UnitDesignator = value;
  }

  public String getArrivalStation() {
    return _ArrivalStation;
  }

  public void setArrivalStation(String value) {
    _ArrivalStation = value;
  }

  public String getDepartureStation() {
    return _DepartureStation;
  }

  public void setDepartureStation(String value) {
    _DepartureStation = value;
  }

  public String getCompartmentDesignator() {
    return _CompartmentDesignator;
  }

  public void setCompartmentDesignator(String value) {
    _CompartmentDesignator = value;
  }

  public Integer getPassengerNumber() {
    return _PassengerNumber;
  }

  public void setPassengerNumber(Integer value) {
    _PassengerNumber = value;
  }

  public String getPaxSeatInfo() {
    return _PaxSeatInfo;
  }

  public void setPaxSeatInfo(String value) {
    _PaxSeatInfo = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // Base fields are read first from the same element, and then each of the seat's own children
    // is read by its name.
    super.load(element);
    _UnitDesignator = WSHelper.getString(element, "UnitDesignator", false);
    _ArrivalStation = WSHelper.getString(element, "ArrivalStation", false);
    _DepartureStation = WSHelper.getString(element, "DepartureStation", false);
    _CompartmentDesignator = WSHelper.getString(element, "CompartmentDesignator", false);
    _PassengerNumber = WSHelper.getInteger(element, "PassengerNumber", false);
    _PaxSeatInfo = WSHelper.getString(element, "PaxSeatInfo", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // Inherited children are written ahead of the seat's own, which follow the fixed order below.
    super.fillXML(helper, parent);
    if (_UnitDesignator != null) {
      helper.addChild(parent, "ns9:UnitDesignator", String.valueOf(_UnitDesignator), false);
    }
    if (_ArrivalStation != null) {
      helper.addChild(parent, "ns9:ArrivalStation", String.valueOf(_ArrivalStation), false);
    }
    if (_DepartureStation != null) {
      helper.addChild(parent, "ns9:DepartureStation", String.valueOf(_DepartureStation), false);
    }
    if (_CompartmentDesignator != null) {
      helper.addChild(parent, "ns9:CompartmentDesignator", String.valueOf(_CompartmentDesignator), false);
    }
    if (_PassengerNumber != null) {
      helper.addChild(parent, "ns9:PassengerNumber", String.valueOf(_PassengerNumber), false);
    }
    if (_PaxSeatInfo != null) {
      helper.addChild(parent, "ns9:PaxSeatInfo", String.valueOf(_PaxSeatInfo), false);
    }
  }

  /**
   * parent is not used: the new element is returned detached, and the caller must append it.
   */
  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:PaxSeat");
    fillXML(helper, element);
    return element;
  }
}
