/*
 * Wraps one FeeRequest as the fee part of a cancel request. `load` fills it from the FeeRequest
 * child through `FeeRequest.loadFrom`, and the setter lets callers supply it directly. `fillXML`
 * writes it under ns9:FeeRequest only when it is non-null, inside ns9:FeeCancelData.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class FeeCancelData extends WSObject {

  private FeeRequest _FeeRequest;

  public static FeeCancelData loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    FeeCancelData obj = new FeeCancelData();
    obj.load(element);
    return obj;
  }

  public FeeRequest getFeeRequest() {
    return _FeeRequest;
  }

  /**
   * Setting null makes `fillXML` write no FeeRequest child, which leaves an empty
   * ns9:FeeCancelData element.
   */
  public void setFeeRequest(FeeRequest value) {
    _FeeRequest = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _FeeRequest = FeeRequest.loadFrom(WSHelper.getElement(element, "FeeRequest"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_FeeRequest != null) {
      helper.addChildNode(parent, "ns9:FeeRequest", null, _FeeRequest);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:FeeCancelData");
    fillXML(helper, element);
    return element;
  }
}
