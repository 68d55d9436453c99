/*
 * Holds an ordered list of journeys. load builds it from the Journeys child with one
 * Journey.loadFrom call per item, and fillXML writes it back as an ns9:Journeys array.
 * JourneyCancelData embeds it as its only child.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class JourneyList extends WSObject {

  private List<Journey> _Journeys;

  public static JourneyList loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    JourneyList obj = new JourneyList();
    obj.load(element);
    return obj;
  }

  public List<Journey> getJourneys() {
    return _Journeys;
  }

  /**
   * Stores the caller's list itself, so later changes to that list appear in what fillXML writes.
   */
  public void setJourneys(List<Journey> value) {
    _Journeys = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    NodeList JourneysItems = WSHelper.getElementChildren(element, "Journeys");
    if (JourneysItems != null) {
      // A fresh list is made on each load and replaces any earlier one; it stays null only when
      // getElementChildren returns null.
      _Journeys = new ArrayList<>();
      for (int i = 0; i < JourneysItems.getLength(); i++) {
        _Journeys.add(Journey.loadFrom((Element) JourneysItems.item(i)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_Journeys != null) {
      helper.addChildArray(parent, "ns9:Journeys", _Journeys);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:JourneyList");
    fillXML(helper, element);
    return element;
  }
}
