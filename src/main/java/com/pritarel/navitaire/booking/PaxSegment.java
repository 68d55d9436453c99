/*
 * Holds one passenger's state on a flight segment: passenger number, baggage allowance weight and
 * lift status. The lift status travels as the enum constant's name, parsed on load and written
 * with name() on output. isCheckedIn and isUnchecked are both derived from it. All fields come
 * only from a loaded element, as there are no setters.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class PaxSegment extends WSObject {

  private Integer _PassengerNumber;
  private Integer _BaggageAllowanceWeight;
  private NavitaireEnums.LiftStatus _LiftStatus;

  public static PaxSegment loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    PaxSegment obj = new PaxSegment();
    obj.load(element);
    return obj;
  }

  public Integer getPassengerNumber() {
    return _PassengerNumber;
  }

  public Integer getBaggageAllowanceWeight() {
    return _BaggageAllowanceWeight;
  }

  public NavitaireEnums.LiftStatus getLiftStatus() {
    return _LiftStatus;
  }

  /**
   * True only for a lift status that is set and is not Default; isUnchecked is its exact opposite,
   * so a missing status counts as unchecked.
   */
  public boolean isCheckedIn() {
    return _LiftStatus != null && _LiftStatus != NavitaireEnums.LiftStatus.Default;
  }

  public boolean isUnchecked() {
    return _LiftStatus == null || _LiftStatus == NavitaireEnums.LiftStatus.Default;
  }

  @Override
  protected void load(Element element) throws Exception {
    _PassengerNumber = WSHelper.getInteger(element, "PassengerNumber", false);
    _BaggageAllowanceWeight = WSHelper.getInteger(element, "BaggageAllowanceWeight", false);
    String LiftStatusText = WSHelper.getString(element, "LiftStatus", false);
    // Enum valueOf needs the text to match a constant name exactly, so any other text throws
    // IllegalArgumentException and aborts the load.
    _LiftStatus = LiftStatusText == null ? null : NavitaireEnums.LiftStatus.valueOf(LiftStatusText);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_PassengerNumber != null) {
      helper.addChild(parent, "ns9:PassengerNumber", String.valueOf(_PassengerNumber), false);
    }
    if (_BaggageAllowanceWeight != null) {
      helper.addChild(parent, "ns9:BaggageAllowanceWeight", String.valueOf(_BaggageAllowanceWeight), false);
    }
    if (_LiftStatus != null) {
      // name() writes the same text that valueOf parsed on load, so a status round-trips
      // unchanged.
      helper.addChild(parent, "ns9:LiftStatus", _LiftStatus.name(), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:PaxSegment");
    fillXML(helper, element);
    return element;
  }
}
