/*
 * Carries one record locator between XML and code: load reads the RecordLocator child, and fillXML
 * writes it back under ns9 only when it is non-null.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class SendItineraryRequest extends WSObject {

  private String _RecordLocator;

  /**
   * Gives null for a missing or nil-flagged element rather than a request with no locator.
   */
  public static SendItineraryRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SendItineraryRequest obj = new SendItineraryRequest();
    obj.load(element);
    return obj;
  }

  public String getRecordLocator() {
    return _RecordLocator;
  }

  public void setRecordLocator(String value) {
    _RecordLocator = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _RecordLocator = WSHelper.getString(element, "RecordLocator", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // A null locator writes no RecordLocator child, which leaves ns9:SendItineraryRequest empty.
    if (_RecordLocator != null) {
      helper.addChild(parent, "ns9:RecordLocator", String.valueOf(_RecordLocator), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // parent is not used; the element is returned unattached.
    Element element = helper.createElement("ns9:SendItineraryRequest");
    fillXML(helper, element);
    return element;
  }
}
