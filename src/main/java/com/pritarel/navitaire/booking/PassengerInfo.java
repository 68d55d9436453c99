/*
 * Carries only a passenger's gender, as a single Gender child that load reads and fillXML writes
 * back under ns9:PassengerInfo; a null gender is omitted on output. There is no setter, so the
 * value can only come from a loaded element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class PassengerInfo extends WSObject {

  private String _Gender;

  public static PassengerInfo loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    PassengerInfo obj = new PassengerInfo();
    obj.load(element);
    return obj;
  }

  public String getGender() {
    return _Gender;
  }

  @Override
  protected void load(Element element) throws Exception {
    _Gender = WSHelper.getString(element, "Gender", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_Gender != null) {
      helper.addChild(parent, "ns9:Gender", String.valueOf(_Gender), false);
    }
  }

  /**
   * The parent argument is unused, and the returned element is not attached to it.
   */
  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:PassengerInfo");
    fillXML(helper, element);
    return element;
  }
}
