/*
 * Carries the promotion code to apply: load reads PromotionCode as a string, and fillXML writes it
 * back as ns9:PromotionCode only when it is not null.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class ApplyPromotionRequestData extends WSObject {

  private String _PromotionCode;

  public static ApplyPromotionRequestData loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    ApplyPromotionRequestData obj = new ApplyPromotionRequestData();
    obj.load(element);
    return obj;
  }

  public String getPromotionCode() {
    return _PromotionCode;
  }

  public void setPromotionCode(String value) {
    _PromotionCode = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // If getString returns null, fillXML later leaves the element out, giving an
    // ApplyPromotionRequestData with no children.
    _PromotionCode = WSHelper.getString(element, "PromotionCode", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // Only the null check guards the value, so an empty string is still written.
    if (_PromotionCode != null) {
      helper.addChild(parent, "ns9:PromotionCode", String.valueOf(_PromotionCode), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:ApplyPromotionRequestData");
    fillXML(helper, element);
    return element;
  }
}
