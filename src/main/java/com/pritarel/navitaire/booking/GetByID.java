/*
 * Maps a booking lookup by numeric ID to and from its XML element. loadFrom builds an instance
 * from a received element, and toXMLElement writes one as an ns9:GetByID element whose children
 * fillXML adds.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class GetByID extends WSObject {

  private Long _BookingID;
  /**
   * A primitive, so it is false until it is set or loaded and has no absent state.
   */
  private boolean _RetrieveFromArchive;

  public static GetByID loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    GetByID obj = new GetByID();
    obj.load(element);
    return obj;
  }

  public Long getBookingID() {
    return _BookingID;
  }

  public void setBookingID(Long value) {
    _BookingID = value;
  }

  public boolean getRetrieveFromArchive() {
    return _RetrieveFromArchive;
  }

  public void setRetrieveFromArchive(boolean value) {
    _RetrieveFromArchive = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _BookingID = WSHelper.getLong(element, "BookingID", false);
    // Boolean.TRUE.equals turns a missing or null value into false, so only an explicit true sets
    // the flag.
    _RetrieveFromArchive = Boolean.TRUE.equals(WSHelper.getBoolean(element, "RetrieveFromArchive", false));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_BookingID != null) {
      helper.addChild(parent, "ns9:BookingID", String.valueOf(_BookingID), false);
    }
    // Written on every call, even when false, while BookingID is left out when it is null.
    helper.addChild(parent, "ns9:RetrieveFromArchive", String.valueOf(_RetrieveFromArchive), false);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:GetByID");
    fillXML(helper, element);
    return element;
  }
}
