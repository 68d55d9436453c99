/*
 * A read-only view of a booking's status and booking date. The fields are set only by load, from
 * the BookingStatus and BookingDate children, and are written back by fillXML when non-null.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class BookingInfo extends WSObject {

  private String _BookingStatus;
  private Date _BookingDate;

  public static BookingInfo loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    BookingInfo obj = new BookingInfo();
    obj.load(element);
    return obj;
  }

  public String getBookingStatus() {
    return _BookingStatus;
  }

  public Date getBookingDate() {
    return _BookingDate;
  }

  @Override
  protected void load(Element element) throws Exception {
    // The status stays a plain string, not an enum, so any value the reply carries is kept as is
    // and never rejected.
    _BookingStatus = WSHelper.getString(element, "BookingStatus", false);
    _BookingDate = WSHelper.getDate(element, "BookingDate", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_BookingStatus != null) {
      helper.addChild(parent, "ns9:BookingStatus", String.valueOf(_BookingStatus), false);
    }
    if (_BookingDate != null) {
      // Dates are turned into text by helper.stringValueOf, the same conversion BookingHold uses
      // for its hold time.
      helper.addChild(parent, "ns9:BookingDate", helper.stringValueOf(_BookingDate), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:BookingInfo");
    fillXML(helper, element);
    return element;
  }
}
