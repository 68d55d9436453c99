/*
 * Maps the response to adding a payment to a booking. load reads an optional
 * BookingPaymentResponse child and an optional ValidationPayment child, and fillXML writes them
 * back in that order. BookingPaymentResponse is parsed as this same class, so the nesting is
 * recursive.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element. The
 * BookingPaymentResponse element holds the same children (its ValidationPayment).
 */
public class AddPaymentToBookingResponse extends WSObject {

  /**
   * Same type as the enclosing object; it has no setter and is filled only by load.
   */
  private AddPaymentToBookingResponse _BookingPaymentResponse;
  private ValidationPayment _ValidationPayment;

  public static AddPaymentToBookingResponse loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    AddPaymentToBookingResponse obj = new AddPaymentToBookingResponse();
    obj.load(element);
    return obj;
  }

  public AddPaymentToBookingResponse getBookingPaymentResponse() {
    return _BookingPaymentResponse;
  }

  public ValidationPayment getValidationPayment() {
    return _ValidationPayment;
  }

  @Override
  protected void load(Element element) throws Exception {
    // Recursion stops where getElement gives null, since loadFrom returns null for it. For
    // example, an outer element wrapping one inner element that holds ValidationPayment yields a
    // nested response whose own nested response is null.
    _BookingPaymentResponse = AddPaymentToBookingResponse.loadFrom(WSHelper.getElement(element, "BookingPaymentResponse"));
    _ValidationPayment = ValidationPayment.loadFrom(WSHelper.getElement(element, "ValidationPayment"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    helper.addChildNode(parent, "ns9:BookingPaymentResponse", null, _BookingPaymentResponse);
    helper.addChildNode(parent, "ns9:ValidationPayment", null, _ValidationPayment);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:AddPaymentToBookingResponse");
    fillXML(helper, element);
    return element;
  }
}
