/*
 * Carries one FlightInformationRequestData as the only child of a GetFlightInformationRequest
 * element, read back by loadFrom and written by toXMLElement through fillXML.
 */
package com.pritarel.navitaire.operation.servicecontracts;

import com.pritarel.navitaire.operation.datacontracts.FlightInformationRequestData;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class GetFlightInformationRequest extends WSObject {

  public FlightInformationRequestData flightInformationRequestData;

  public static GetFlightInformationRequest loadFrom(Element element) throws Exception {
    // Null for an absent element or one with a nil attribute of true or 1, matched by local name.
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    GetFlightInformationRequest obj = new GetFlightInformationRequest();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    // Looked up by local name among direct children; if missing, the field is null.
    flightInformationRequestData = FlightInformationRequestData.loadFrom(WSHelper.getElement(element, "FlightInformationRequestData"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // A null field writes no child element.
    helper.addChildNode(parent, "ns11:FlightInformationRequestData", null, flightInformationRequestData);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns11:GetFlightInformationRequest");
    fillXML(helper, element);
    return element;
  }
}
