/*
 * Holds the journeys offered for one date and market as a public list. load fills it from the
 * items of the Journeys child, and fillXML writes it back as an array.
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
public class JourneyDateMarket extends WSObject {

  public List<Journey> Journeys;

  public static JourneyDateMarket loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    JourneyDateMarket obj = new JourneyDateMarket();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    // When getElementChildren returns null, the list stays null rather than empty, and fillXML
    // then writes nothing for it.
    NodeList JourneysItems = WSHelper.getElementChildren(element, "Journeys");
    if (JourneysItems != null) {
      Journeys = new ArrayList<>();
      for (int i = 0; i < JourneysItems.getLength(); i++) {
        // Nil items come back null from Journey.loadFrom and are kept as null entries, so list
        // positions match the XML.
        Journeys.add(Journey.loadFrom((Element) JourneysItems.item(i)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (Journeys != null) {
      helper.addChildArray(parent, "ns9:Journeys", Journeys);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:JourneyDateMarket");
    fillXML(helper, element);
    return element;
  }
}
