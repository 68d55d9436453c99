/*
 * Wraps a GetBookingRequestData object as the body of a get-booking request. Callers set it
 * through the setter before calling `toXMLElement`, which creates ns9:GetBookingRequest and lets
 * `fillXML` add the nested data. `load` reads it back through `GetBookingRequestData.loadFrom`.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class GetBookingRequest extends WSObject {

  private GetBookingRequestData _GetBookingRequestData;

  public static GetBookingRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    GetBookingRequest obj = new GetBookingRequest();
    obj.load(element);
    return obj;
  }

  public GetBookingRequestData getGetBookingRequestData() {
    return _GetBookingRequestData;
  }

  public void setGetBookingRequestData(GetBookingRequestData value) {
    _GetBookingRequestData = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // Replaces any value set earlier, so calling `load` after `setGetBookingRequestData`
    // overwrites it.
    _GetBookingRequestData = GetBookingRequestData.loadFrom(WSHelper.getElement(element, "GetBookingRequestData"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // No null check is made, so whatever the field holds, set or not, is passed to `addChildNode`.
    helper.addChildNode(parent, "ns9:GetBookingRequestData", null, _GetBookingRequestData);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:GetBookingRequest");
    fillXML(helper, element);
    return element;
  }
}
