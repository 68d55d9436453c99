/*
 * Links a PassengerFee to the seat group it applies to. load parses the nested fee with
 * PassengerFee.loadFrom and reads the group number as an Integer; fillXML writes the fee first and
 * then the group, and toXMLElement wraps them in an unattached ns9:SeatGroupPassengerFee element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class SeatGroupPassengerFee extends WSObject {

  private PassengerFee _PassengerFee;
  private Integer _SeatGroup;

  public static SeatGroupPassengerFee loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SeatGroupPassengerFee obj = new SeatGroupPassengerFee();
    obj.load(element);
    return obj;
  }

  public PassengerFee getPassengerFee() {
    return _PassengerFee;
  }

  public Integer getSeatGroup() {
    return _SeatGroup;
  }

  @Override
  protected void load(Element element) throws Exception {
    _PassengerFee = PassengerFee.loadFrom(WSHelper.getElement(element, "PassengerFee"));
    _SeatGroup = WSHelper.getInteger(element, "SeatGroup", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // The fee is passed to addChildNode even when null, whereas SeatGroup below is written only
    // when non-null.
    helper.addChildNode(parent, "ns9:PassengerFee", null, _PassengerFee);
    if (_SeatGroup != null) {
      helper.addChild(parent, "ns9:SeatGroup", String.valueOf(_SeatGroup), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:SeatGroupPassengerFee");
    fillXML(helper, element);
    return element;
  }
}
