/*
 * Wraps a single passenger type code. load reads the PaxType child, fillXML writes it back only
 * when it is set, and toXMLElement wraps it in ns9:PaxPriceType.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class PaxPriceType extends WSObject {

  private String _PaxType;

  /**
   * Null for a missing or nil element; otherwise a new instance filled by load.
   */
  public static PaxPriceType loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    PaxPriceType obj = new PaxPriceType();
    obj.load(element);
    return obj;
  }

  public String getPaxType() {
    return _PaxType;
  }

  public void setPaxType(String value) {
    _PaxType = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _PaxType = WSHelper.getString(element, "PaxType", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_PaxType != null) {
      helper.addChild(parent, "ns9:PaxType", String.valueOf(_PaxType), false);
    }
  }

  /**
   * parent is ignored, so the caller must attach the returned element.
   */
  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:PaxPriceType");
    fillXML(helper, element);
    return element;
  }
}
