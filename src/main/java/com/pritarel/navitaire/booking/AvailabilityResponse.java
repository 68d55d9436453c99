/*
 * Turns an availability reply's Schedule element into a list of lists of JourneyDateMarket, and
 * writes the same shape back as XML. loadFrom returns null for a missing element or one whose
 * "nil" flag WSHelper.getBooleanNS reads as true. Otherwise load walks two levels of child
 * elements. fillXML rebuilds one Schedule element holding one array element per inner list, and
 * toXMLElement wraps that in an AvailabilityResponse element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class AvailabilityResponse extends WSObject {

  /**
   * Null when the reply had no Schedule element; otherwise there is one inner list per element
   * child of Schedule, in document order.
   */
  public List<List<JourneyDateMarket>> Schedule;

  public static AvailabilityResponse loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    AvailabilityResponse obj = new AvailabilityResponse();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    Element ScheduleOuter = WSHelper.getElement(element, "Schedule");
    if (ScheduleOuter != null) {
      Schedule = new ArrayList<>();
      // Only Element nodes count, so whitespace text between tags never adds an empty inner list.
      for (Node n = ScheduleOuter.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n instanceof Element) {
          List<JourneyDateMarket> inner = new ArrayList<>();
          for (Node i = n.getFirstChild(); i != null; i = i.getNextSibling()) {
            if (i instanceof Element) {
              inner.add(JourneyDateMarket.loadFrom((Element) i));
            }
          }
          Schedule.add(inner);
        }
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (Schedule != null) {
      Element outer = helper.createElement("ns9:Schedule");
      for (List<JourneyDateMarket> inner : Schedule) {
        // Each inner list, empty ones included, becomes its own ArrayOfJourneyDateMarket child, so
        // the nesting read in load is kept.
        helper.addChildArray(outer, "ns9:ArrayOfJourneyDateMarket", inner);
      }
      parent.appendChild(outer);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:AvailabilityResponse");
    fillXML(helper, element);
    return element;
  }
}
