/*
 * Maps an n17:SkuAvailability element with no properties; only the element itself is read or
 * written.
 */
package com.pritarel.navitaire.travelcommerce;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class SkuAvailability extends WSObject {

  public static SkuAvailability loadFrom(Element element) throws Exception {
    // Absence or a nil attribute of true or 1 gives null instead of a blank object.
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SkuAvailability obj = new SkuAvailability();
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
    // The empty element is returned unattached for the caller to place.
    Element element = helper.createElement("n17:SkuAvailability");
    fillXML(helper, element);
    return element;
  }
}
