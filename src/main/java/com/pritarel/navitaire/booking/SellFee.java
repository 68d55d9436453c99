/*
 * Wraps a single SellFeeRequestData for XML exchange: load parses the SellFeeRequestData child
 * through that type's loadFrom, and fillXML writes it back as a nested ns9 node when it is set.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class SellFee extends WSObject {

  private SellFeeRequestData _SellFeeRequestData;

  public static SellFee loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SellFee obj = new SellFee();
    obj.load(element);
    return obj;
  }

  public SellFeeRequestData getSellFeeRequestData() {
    return _SellFeeRequestData;
  }

  public void setSellFeeRequestData(SellFeeRequestData value) {
    _SellFeeRequestData = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // A missing or nil child leaves the wrapped data null, and in that case fillXML emits no
    // child.
    _SellFeeRequestData = SellFeeRequestData.loadFrom(WSHelper.getElement(element, "SellFeeRequestData"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_SellFeeRequestData != null) {
      helper.addChildNode(parent, "ns9:SellFeeRequestData", null, _SellFeeRequestData);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // Returns a new ns9:SellFee element; parent is not used, and the element is not appended to it
    // here.
    Element element = helper.createElement("ns9:SellFee");
    fillXML(helper, element);
    return element;
  }
}
