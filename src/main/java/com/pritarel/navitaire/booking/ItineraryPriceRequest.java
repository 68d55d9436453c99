package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class ItineraryPriceRequest extends WSObject {

  public static ItineraryPriceRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    ItineraryPriceRequest obj = new ItineraryPriceRequest();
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
    Element element = helper.createElement("ns9:ItineraryPriceRequest");
    fillXML(helper, element);
    return element;
  }
}
