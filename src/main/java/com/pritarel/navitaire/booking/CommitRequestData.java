/*
 * Holds the commit request body: a Booking object and two flags. Unlike the optional fields in
 * this package, all three children are always written by `fillXML` in a fixed order, with the
 * flags as "true" or "false" text and the Booking passed through `addChildNode`. `load` reads them
 * back, treating any absent flag as false and handing the Booking element to `Booking.loadFrom`.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class CommitRequestData extends WSObject {

  /**
   * A primitive flag, so it is false until it is set or loaded.
   */
  private boolean _DistributeToContacts;
  private Booking _Booking;
  private boolean _ChangeHoldDateTime;

  public static CommitRequestData loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    CommitRequestData obj = new CommitRequestData();
    obj.load(element);
    return obj;
  }

  public boolean getDistributeToContacts() {
    return _DistributeToContacts;
  }

  public void setDistributeToContacts(boolean value) {
    _DistributeToContacts = value;
  }

  public Booking getBooking() {
    return _Booking;
  }

  public void setBooking(Booking value) {
    _Booking = value;
  }

  public boolean getChangeHoldDateTime() {
    return _ChangeHoldDateTime;
  }

  public void setChangeHoldDateTime(boolean value) {
    _ChangeHoldDateTime = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // `Boolean.TRUE.equals` maps a missing or null result to false instead of throwing on
    // unboxing. An element without DistributeToContacts therefore loads the same as one with
    // false.
    _DistributeToContacts = Boolean.TRUE.equals(WSHelper.getBoolean(element, "DistributeToContacts", false));
    _Booking = Booking.loadFrom(WSHelper.getElement(element, "Booking"));
    _ChangeHoldDateTime = Boolean.TRUE.equals(WSHelper.getBoolean(element, "ChangeHoldDateTime", false));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // Primitive flags have no null state, so both are always sent; a default instance sends false
    // for each.
    helper.addChild(parent, "ns9:DistributeToContacts", String.valueOf(_DistributeToContacts), false);
    helper.addChildNode(parent, "ns9:Booking", null, _Booking);
    helper.addChild(parent, "ns9:ChangeHoldDateTime", String.valueOf(_ChangeHoldDateTime), false);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:CommitRequestData");
    fillXML(helper, element);
    return element;
  }
}
