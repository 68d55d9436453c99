/*
 * Wraps a DCCQueryRequestData object as the body of a DCC query request. `load` fills the public
 * field from the nested DCCQueryRequestData child through that type's `loadFrom`. `fillXML` hands
 * the field to `addChildNode` inside the ns9:DCCQueryRequest element that `toXMLElement` creates.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class DCCQueryRequest extends WSObject {

  public DCCQueryRequestData dccQueryRequestData;

  public static DCCQueryRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    DCCQueryRequest obj = new DCCQueryRequest();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    dccQueryRequestData = DCCQueryRequestData.loadFrom(WSHelper.getElement(element, "DCCQueryRequestData"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // There is no null check, so the field is passed through whether or not it has been set.
    helper.addChildNode(parent, "ns9:DCCQueryRequestData", null, dccQueryRequestData);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:DCCQueryRequest");
    fillXML(helper, element);
    return element;
  }
}
