package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class SegmentSeatRequest extends WSObject {

  public static SegmentSeatRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SegmentSeatRequest obj = new SegmentSeatRequest();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:SegmentSeatRequest");
    fillXML(helper, element);
    return element;
  }
}
