/*
 * Wraps one UpdateContactsRequestData under the child element UpdatePassengerRequestData. load
 * reads that child through UpdateContactsRequestData.loadFrom, and fillXML writes it back under
 * the ns9 prefix, so the nested object's own load and fillXML do the real work.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class UpdateContactsRequest extends WSObject {

  private UpdateContactsRequestData _UpdatePassengerRequestData;

  /**
   * Returns null for a null element or for one the helper reports as nil. Otherwise load fills the
   * single nested field.
   */
  public static UpdateContactsRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    UpdateContactsRequest obj = new UpdateContactsRequest();
    obj.load(element);
    return obj;
  }

  public UpdateContactsRequestData getUpdatePassengerRequestData() {
    return _UpdatePassengerRequestData;
  }

  public void setUpdatePassengerRequestData(UpdateContactsRequestData value) {
    _UpdatePassengerRequestData = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // If the lookup gives null or a nil element, the field becomes null, because the nested
    // loadFrom returns null in both cases.
    _UpdatePassengerRequestData = UpdateContactsRequestData.loadFrom(WSHelper.getElement(element, "UpdatePassengerRequestData"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // The child is named UpdatePassengerRequestData rather than after contacts, and it must match
    // the name that load looks up.
    helper.addChildNode(parent, "ns9:UpdatePassengerRequestData", null, _UpdatePassengerRequestData);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:UpdateContactsRequest");
    fillXML(helper, element);
    return element;
  }
}
