/*
 * Wraps one GetVoucherInfoResponseData as the only child of an ns9:GetVoucherInfoResponse element;
 * loadFrom reads it from a reply and toXMLElement writes it back through fillXML.
 */
package com.pritarel.navitaire.voucher;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class GetVoucherInfoResponse extends WSObject {

  public GetVoucherInfoResponseData getVoucherInfoResponseData;

  public static GetVoucherInfoResponse loadFrom(Element element) throws Exception {
    // Null for an absent element or one with a nil attribute of true or 1.
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    GetVoucherInfoResponse obj = new GetVoucherInfoResponse();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    // Found by local name, so the reply's prefix does not matter; missing leaves null.
    getVoucherInfoResponseData = GetVoucherInfoResponseData.loadFrom(WSHelper.getElement(element, "GetVoucherInfoResponseData"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // Skipped when the field is null.
    helper.addChildNode(parent, "ns9:GetVoucherInfoResponseData", null, getVoucherInfoResponseData);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:GetVoucherInfoResponse");
    fillXML(helper, element);
    return element;
  }
}
