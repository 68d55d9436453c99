/*
 * Reads the result of applying a promotion. load parses the single BookingUpdateResponseData child
 * through that type's loadFrom, and fillXML writes it back as ns9:BookingUpdateResponseData. The
 * field has a getter but no setter, so only parsing sets it.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class ApplyPromotionResponse extends WSObject {

  private BookingUpdateResponseData _BookingUpdateResponseData;

  public static ApplyPromotionResponse loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    ApplyPromotionResponse obj = new ApplyPromotionResponse();
    obj.load(element);
    return obj;
  }

  public BookingUpdateResponseData getBookingUpdateResponseData() {
    return _BookingUpdateResponseData;
  }

  @Override
  protected void load(Element element) throws Exception {
    // Whatever BookingUpdateResponseData.loadFrom returns is stored as it is, so the getter yields
    // null whenever that method does.
    _BookingUpdateResponseData = BookingUpdateResponseData.loadFrom(WSHelper.getElement(element, "BookingUpdateResponseData"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    helper.addChildNode(parent, "ns9:BookingUpdateResponseData", null, _BookingUpdateResponseData);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:ApplyPromotionResponse");
    fillXML(helper, element);
    return element;
  }
}
