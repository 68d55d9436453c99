/*
 * Stands for an AlternateLowFare element with no properties. load and fillXML are empty, so the
 * element is always written without children. loadFrom returns null for a null or nil element and
 * an empty instance for any other, so that difference is the only information kept.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class AlternateLowFare extends WSObject {

  public static AlternateLowFare loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    AlternateLowFare obj = new AlternateLowFare();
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
    Element element = helper.createElement("ns9:AlternateLowFare");
    fillXML(helper, element);
    return element;
  }
}
