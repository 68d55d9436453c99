/*
 * Wraps the list of journeys to cancel. load passes the JourneyList child to JourneyList.loadFrom,
 * and fillXML writes it back under ns9:JourneyList only when it is set, so an unset list gives an
 * ns9:JourneyCancelData element with no children.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class JourneyCancelData extends WSObject {

  private JourneyList _JourneyList;

  public static JourneyCancelData loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    JourneyCancelData obj = new JourneyCancelData();
    obj.load(element);
    return obj;
  }

  public JourneyList getJourneyList() {
    return _JourneyList;
  }

  public void setJourneyList(JourneyList value) {
    _JourneyList = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // With no JourneyList child, WSHelper.getElement's result goes to JourneyList.loadFrom, which
    // returns null for a null element.
    _JourneyList = JourneyList.loadFrom(WSHelper.getElement(element, "JourneyList"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_JourneyList != null) {
      helper.addChildNode(parent, "ns9:JourneyList", null, _JourneyList);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:JourneyCancelData");
    fillXML(helper, element);
    return element;
  }
}
