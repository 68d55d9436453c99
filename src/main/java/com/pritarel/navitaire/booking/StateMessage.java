/*
 * Carries one State string: load reads the State child, and fillXML writes it back under ns9 when
 * it is not null.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class StateMessage extends WSObject {

  private String _State;

  /**
   * Returns null for a missing or nil-flagged element; otherwise it returns a message loaded from
   * its State child.
   */
  public static StateMessage loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    StateMessage obj = new StateMessage();
    obj.load(element);
    return obj;
  }

  public String getState() {
    return _State;
  }

  public void setState(String value) {
    _State = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _State = WSHelper.getString(element, "State", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // A null state writes no child, so the output is an empty ns9:StateMessage element.
    if (_State != null) {
      helper.addChild(parent, "ns9:State", String.valueOf(_State), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // parent is not used here.
    Element element = helper.createElement("ns9:StateMessage");
    fillXML(helper, element);
    return element;
  }
}
