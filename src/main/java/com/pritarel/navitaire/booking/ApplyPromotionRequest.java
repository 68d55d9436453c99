/*
 * Wraps the promotion request data in an ApplyPromotionRequest element. load parses the single
 * ApplyPromotionRequestData child through that class's loadFrom, and fillXML hands it back to the
 * helper as an ns9:ApplyPromotionRequestData node.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class ApplyPromotionRequest extends WSObject {

  /**
   * Holds the only payload; it stays null when the child is nil or getElement returns null, and
   * fillXML still passes it to addChildNode.
   */
  private ApplyPromotionRequestData _ApplyPromotionRequestData;

  public static ApplyPromotionRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    ApplyPromotionRequest obj = new ApplyPromotionRequest();
    obj.load(element);
    return obj;
  }

  public ApplyPromotionRequestData getApplyPromotionRequestData() {
    return _ApplyPromotionRequestData;
  }

  public void setApplyPromotionRequestData(ApplyPromotionRequestData value) {
    _ApplyPromotionRequestData = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _ApplyPromotionRequestData = ApplyPromotionRequestData.loadFrom(WSHelper.getElement(element, "ApplyPromotionRequestData"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // The nested object writes its own children, here the promotion code.
    helper.addChildNode(parent, "ns9:ApplyPromotionRequestData", null, _ApplyPromotionRequestData);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:ApplyPromotionRequest");
    fillXML(helper, element);
    return element;
  }
}
