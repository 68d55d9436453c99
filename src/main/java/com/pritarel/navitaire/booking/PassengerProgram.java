/*
 * Carries a passenger's program number as a single ProgramNumber child. loadFrom and load read it,
 * fillXML writes it back only when it is set, and toXMLElement wraps it in ns9:PassengerProgram.
 * With no setter, the number can only come from a loaded element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class PassengerProgram extends WSObject {

  private String _ProgramNumber;

  /**
   * Gives null for a missing or nil element, and otherwise a loaded instance.
   */
  public static PassengerProgram loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    PassengerProgram obj = new PassengerProgram();
    obj.load(element);
    return obj;
  }

  public String getProgramNumber() {
    return _ProgramNumber;
  }

  @Override
  protected void load(Element element) throws Exception {
    _ProgramNumber = WSHelper.getString(element, "ProgramNumber", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_ProgramNumber != null) {
      helper.addChild(parent, "ns9:ProgramNumber", String.valueOf(_ProgramNumber), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:PassengerProgram");
    fillXML(helper, element);
    return element;
  }
}
