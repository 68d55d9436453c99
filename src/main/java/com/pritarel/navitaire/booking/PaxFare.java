/*
 * Holds one passenger's fare: its service charges, fare price, passenger type and discount code.
 * The service charges, type and discount code are public fields that callers read and assign
 * directly. The price is private with only a getter, so it can only come from a loaded element.
 * load fills all four from child elements, and fillXML writes back those that are set.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class PaxFare extends WSObject {

  public List<BookingServiceCharge> ServiceCharges;
  private BigDecimal _FarePrice;
  public String PaxType;
  public String PaxDiscountCode;

  public static PaxFare loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    PaxFare obj = new PaxFare();
    obj.load(element);
    return obj;
  }

  public BigDecimal getFarePrice() {
    return _FarePrice;
  }

  @Override
  protected void load(Element element) throws Exception {
    // A null result leaves ServiceCharges as it was; otherwise each child becomes one
    // BookingServiceCharge, in document order.
    NodeList ServiceChargesItems = WSHelper.getElementChildren(element, "ServiceCharges");
    if (ServiceChargesItems != null) {
      ServiceCharges = new ArrayList<>();
      for (int i = 0; i < ServiceChargesItems.getLength(); i++) {
        ServiceCharges.add(BookingServiceCharge.loadFrom((Element) ServiceChargesItems.item(i)));
      }
    }
    // The price is held as a BigDecimal rather than a floating type, so decimal amounts are not
    // subject to binary floating-point rounding.
    _FarePrice = WSHelper.getBigDecimal(element, "FarePrice", false);
    PaxType = WSHelper.getString(element, "PaxType", false);
    PaxDiscountCode = WSHelper.getString(element, "PaxDiscountCode", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (ServiceCharges != null) {
      helper.addChildArray(parent, "ns9:ServiceCharges", ServiceCharges);
    }
    if (_FarePrice != null) {
      helper.addChild(parent, "ns9:FarePrice", String.valueOf(_FarePrice), false);
    }
    if (PaxType != null) {
      helper.addChild(parent, "ns9:PaxType", String.valueOf(PaxType), false);
    }
    if (PaxDiscountCode != null) {
      helper.addChild(parent, "ns9:PaxDiscountCode", String.valueOf(PaxDiscountCode), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:PaxFare");
    fillXML(helper, element);
    return element;
  }
}
