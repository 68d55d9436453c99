/*
 * Wraps one UpdatePassengersRequestData under the child element UpdatePassengerRequestData. load
 * reads that child through UpdatePassengersRequestData.loadFrom, and fillXML writes it back under
 * the ns9 prefix, so the nested passengers list and fee flag carry the content.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class UpdatePassengersRequest extends WSObject {

  private UpdatePassengersRequestData _UpdatePassengerRequestData;

  /**
   * Returns null for a null element or for one the helper reports as nil. Otherwise load fills the
   * single nested field.
   */
  public static UpdatePassengersRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    UpdatePassengersRequest obj = new UpdatePassengersRequest();
    obj.load(element);
    return obj;
  }

  public UpdatePassengersRequestData getUpdatePassengerRequestData() {
    return _UpdatePassengerRequestData;
  }

  public void setUpdatePassengerRequestData(UpdatePassengersRequestData value) {
    _UpdatePassengerRequestData = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // If the lookup gives null or a nil element, the field becomes null, because
    // UpdatePassengersRequestData.loadFrom returns null in both cases.
    _UpdatePassengerRequestData = UpdatePassengersRequestData.loadFrom(WSHelper.getElement(element, "UpdatePassengerRequestData"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // The element name must stay identical to the one that load looks up, or a written object
    // would not read back.
    helper.addChildNode(parent, "ns9:UpdatePassengerRequestData", null, _UpdatePassengerRequestData);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:UpdatePassengersRequest");
    fillXML(helper, element);
    return element;
  }
}
