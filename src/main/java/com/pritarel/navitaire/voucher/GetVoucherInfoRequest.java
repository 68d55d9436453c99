/*
 * Wraps one GetVoucherInfoRequestData, held privately behind a getter and setter, as the only
 * child of an ns9:GetVoucherInfoRequest element; loadFrom reads it and toXMLElement writes it
 * through fillXML.
 */
package com.pritarel.navitaire.voucher;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class GetVoucherInfoRequest extends WSObject {

  private GetVoucherInfoRequestData _GetVoucherInfoRequestData;

  public static GetVoucherInfoRequest loadFrom(Element element) throws Exception {
    // Null for an absent element or one whose nil attribute is true or 1.
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    GetVoucherInfoRequest obj = new GetVoucherInfoRequest();
    obj.load(element);
    return obj;
  }

  public GetVoucherInfoRequestData getGetVoucherInfoRequestData() {
    return _GetVoucherInfoRequestData;
  }

  public void setGetVoucherInfoRequestData(GetVoucherInfoRequestData value) {
    _GetVoucherInfoRequestData = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // Looked up by local name among direct children; a missing child leaves the field null.
    _GetVoucherInfoRequestData = GetVoucherInfoRequestData.loadFrom(WSHelper.getElement(element, "GetVoucherInfoRequestData"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // A null field writes no child, so the element may be empty.
    helper.addChildNode(parent, "ns9:GetVoucherInfoRequestData", null, _GetVoucherInfoRequestData);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:GetVoucherInfoRequest");
    fillXML(helper, element);
    return element;
  }
}
