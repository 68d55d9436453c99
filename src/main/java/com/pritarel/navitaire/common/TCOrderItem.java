/*
 * Maps a TCOrderItem element, under the ns8 prefix rather than ns9, to an object with no fields.
 * Loading reads nothing, and writing emits an empty element.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class TCOrderItem extends WSObject {

  /**
   * Returns null for a null element or for one the helper reports as nil, and otherwise returns a
   * fresh instance.
   */
  public static TCOrderItem loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    TCOrderItem obj = new TCOrderItem();
    obj.load(element);
    return obj;
  }

  /**
   * Gives the same result as loadFrom, including null for a null or nil element.
   */
  public static TCOrderItem loadFromNS(Element element) throws Exception {
    return loadFrom(element);
  }

  @Override
  protected void load(Element element) throws Exception {
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns8:TCOrderItem");
    fillXML(helper, element);
    return element;
  }
}
