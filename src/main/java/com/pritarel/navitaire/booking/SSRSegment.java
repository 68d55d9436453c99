/*
 * Pairs one LegKey with the list of AvailablePaxSSR entries offered on it, as read from a response
 * element. load parses the key and each list item through their own loadFrom methods; fillXML
 * writes the key first and then the list, and toXMLElement wraps both in an unattached
 * ns9:SSRSegment element.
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
public class SSRSegment extends WSObject {

  private LegKey _LegKey;
  private List<AvailablePaxSSR> _AvailablePaxSSRList;

  public static SSRSegment loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SSRSegment obj = new SSRSegment();
    obj.load(element);
    return obj;
  }

  public LegKey getLegKey() {
    return _LegKey;
  }

  public List<AvailablePaxSSR> getAvailablePaxSSRList() {
    return _AvailablePaxSSRList;
  }

  @Override
  protected void load(Element element) throws Exception {
    _LegKey = LegKey.loadFrom(WSHelper.getElement(element, "LegKey"));
    NodeList AvailablePaxSSRListItems = WSHelper.getElementChildren(element, "AvailablePaxSSRList");
    if (AvailablePaxSSRListItems != null) {
      _AvailablePaxSSRList = new ArrayList<>();
      for (int i = 0; i < AvailablePaxSSRListItems.getLength(); i++) {
        _AvailablePaxSSRList.add(AvailablePaxSSR.loadFrom((Element) AvailablePaxSSRListItems.item(i)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // The leg key is passed to addChildNode even when null, while the list below is written only
    // when non-null; an empty list still yields an AvailablePaxSSRList element.
    helper.addChildNode(parent, "ns9:LegKey", null, _LegKey);
    if (_AvailablePaxSSRList != null) {
      helper.addChildArray(parent, "ns9:AvailablePaxSSRList", _AvailablePaxSSRList);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:SSRSegment");
    fillXML(helper, element);
    return element;
  }
}
