/*
 * Maps an InventoryLegOpTime element under the ns11 prefix to an object with no fields. Loading
 * reads nothing, and writing emits an empty element.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class InventoryLegOpTime extends WSObject {

  /**
   * Returns null for a null element or for one the helper reports as nil, and otherwise returns a
   * fresh instance.
   */
  public static InventoryLegOpTime loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    InventoryLegOpTime obj = new InventoryLegOpTime();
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
    Element element = helper.createElement("ns11:InventoryLegOpTime");
    fillXML(helper, element);
    return element;
  }
}
