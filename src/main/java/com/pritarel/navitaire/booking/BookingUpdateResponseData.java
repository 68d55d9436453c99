/*
 * Carries the single Success value of a booking update response, kept as the raw text of the
 * Success child rather than parsed as a boolean. `loadFrom` gives null for a missing or nil
 * element, `load` stores the text, and `fillXML` writes it back inside
 * ns9:BookingUpdateResponseData only when it is non-null.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class BookingUpdateResponseData extends WSObject {

  private String _Success;

  public static BookingUpdateResponseData loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    BookingUpdateResponseData obj = new BookingUpdateResponseData();
    obj.load(element);
    return obj;
  }

  /**
   * Returns the text as received, or null when the child was absent; callers that need a boolean
   * must compare the string themselves.
   */
  public String getSuccess() {
    return _Success;
  }

  @Override
  protected void load(Element element) throws Exception {
    _Success = WSHelper.getString(element, "Success", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_Success != null) {
      helper.addChild(parent, "ns9:Success", String.valueOf(_Success), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:BookingUpdateResponseData");
    fillXML(helper, element);
    return element;
  }
}
