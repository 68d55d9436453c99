/*
 * Parses and writes an in-process payment response with exactly the children of
 * AddPaymentToBookingResponse; only the created type and the outer element name differ.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: the same shape as AddPaymentToBookingResponse.
 */
public class AddInProcessPaymentToBookingResponse extends AddPaymentToBookingResponse {

  /**
   * Builds this subclass and runs the inherited load, so a nested BookingPaymentResponse is still
   * loaded as the base type.
   */
  public static AddInProcessPaymentToBookingResponse loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    AddInProcessPaymentToBookingResponse obj = new AddInProcessPaymentToBookingResponse();
    obj.load(element);
    return obj;
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:AddInProcessPaymentToBookingResponse");
    fillXML(helper, element);
    return element;
  }
}
