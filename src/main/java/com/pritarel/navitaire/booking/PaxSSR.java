/*
 * Holds one SSR entry of a passenger on a leg between a departure and an arrival station, with its
 * fee code and numbers, on top of the StateMessage fields. load and fillXML call the base class
 * first and then handle the entry's own children, each written only when set. The SSR name is kept
 * only in memory and is never read from or written to XML.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class PaxSSR extends StateMessage {

  private String _SSRCode;
  private Integer _PassengerNumber;
  private String _FeeCode;
  private String _DepartureStation;
  private String _ArrivalStation;
  private Integer _SSRNumber;

  /**
   * Returns null for a missing element or a nil one, so callers must handle null.
   */
  public static PaxSSR loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    PaxSSR obj = new PaxSSR();
    obj.load(element);
    return obj;
  }

  public String getSSRCode() {
    return _SSRCode;
  }

  public void setSSRCode(String value) {
    _SSRCode = value;
  }

  public Integer getPassengerNumber() {
    return _PassengerNumber;
  }

  public void setPassengerNumber(Integer value) {
    _PassengerNumber = value;
  }

  public String getFeeCode() {
    return _FeeCode;
  }

  public void setFeeCode(String value) {
    _FeeCode = value;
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

  /**
   * SSRNumber has no setter, so it comes only from a loaded element and is echoed back by fillXML.
   */
  public Integer getSSRNumber() {
    return _SSRNumber;
  }

  @Override
  protected void load(Element element) throws Exception {
    // The base class reads its fields first from the same element, and the entry's own children
    // are then read by name.
    super.load(element);
    _SSRCode = WSHelper.getString(element, "SSRCode", false);
    _PassengerNumber = WSHelper.getInteger(element, "PassengerNumber", false);
    _FeeCode = WSHelper.getString(element, "FeeCode", false);
    _DepartureStation = WSHelper.getString(element, "DepartureStation", false);
    _ArrivalStation = WSHelper.getString(element, "ArrivalStation", false);
    _SSRNumber = WSHelper.getInteger(element, "SSRNumber", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // The base class writes its children first, so they come ahead of SSRCode and the rest in the
    // output.
    super.fillXML(helper, parent);
    if (_SSRCode != null) {
      helper.addChild(parent, "ns9:SSRCode", String.valueOf(_SSRCode), false);
    }
    if (_PassengerNumber != null) {
      helper.addChild(parent, "ns9:PassengerNumber", String.valueOf(_PassengerNumber), false);
    }
    if (_FeeCode != null) {
      helper.addChild(parent, "ns9:FeeCode", String.valueOf(_FeeCode), false);
    }
    if (_DepartureStation != null) {
      helper.addChild(parent, "ns9:DepartureStation", String.valueOf(_DepartureStation), false);
    }
    if (_ArrivalStation != null) {
      helper.addChild(parent, "ns9:ArrivalStation", String.valueOf(_ArrivalStation), false);
    }
    if (_SSRNumber != null) {
      helper.addChild(parent, "ns9:SSRNumber", String.valueOf(_SSRNumber), false);
    }
  }

  /**
   * parent is unused, so the caller must append the returned element.
   */
  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:PaxSSR");
    fillXML(helper, element);
    return element;
  }

  /** The name the app shows for an SSR it adds to the booking it shows; not sent. */
  private String _SSRName;

  public String getSSRName() {
    return _SSRName;
  }

  public void setSSRName(String value) {
    _SSRName = value;
  }
}
