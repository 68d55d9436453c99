/*
 * Wraps the answer to an SSR availability request for a booking as a list of SSRSegment objects.
 * loadFrom returns null for a null or nil element, otherwise load parses each list item with
 * SSRSegment.loadFrom. fillXML writes the list back through addChildArray, and toXMLElement wraps
 * it in an unattached ns9:SSRAvailabilityForBookingResponse element.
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
public class SSRAvailabilityForBookingResponse extends WSObject {

  private List<SSRSegment> _SSRSegmentList;

  public static SSRAvailabilityForBookingResponse loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SSRAvailabilityForBookingResponse obj = new SSRAvailabilityForBookingResponse();
    obj.load(element);
    return obj;
  }

  public List<SSRSegment> getSSRSegmentList() {
    return _SSRSegmentList;
  }

  @Override
  protected void load(Element element) throws Exception {
    // When no SSRSegmentList children come back the field stays null and getSSRSegmentList returns
    // null, not an empty list, so callers must check for both.
    NodeList SSRSegmentListItems = WSHelper.getElementChildren(element, "SSRSegmentList");
    if (SSRSegmentListItems != null) {
      _SSRSegmentList = new ArrayList<>();
      for (int i = 0; i < SSRSegmentListItems.getLength(); i++) {
        _SSRSegmentList.add(SSRSegment.loadFrom((Element) SSRSegmentListItems.item(i)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_SSRSegmentList != null) {
      helper.addChildArray(parent, "ns9:SSRSegmentList", _SSRSegmentList);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:SSRAvailabilityForBookingResponse");
    fillXML(helper, element);
    return element;
  }
}
