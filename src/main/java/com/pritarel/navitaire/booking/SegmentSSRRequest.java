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
public class SegmentSSRRequest extends WSObject {

  private List<PaxSSR> _PaxSSRs;

  public static SegmentSSRRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SegmentSSRRequest obj = new SegmentSSRRequest();
    obj.load(element);
    return obj;
  }

  public List<PaxSSR> getPaxSSRs() {
    return _PaxSSRs;
  }

  @Override
  protected void load(Element element) throws Exception {
    NodeList PaxSSRsItems = WSHelper.getElementChildren(element, "PaxSSRs");
    if (PaxSSRsItems != null) {
      _PaxSSRs = new ArrayList<>();
      for (int i = 0; i < PaxSSRsItems.getLength(); i++) {
        _PaxSSRs.add(PaxSSR.loadFrom((Element) PaxSSRsItems.item(i)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_PaxSSRs != null) {
      helper.addChildArray(parent, "ns9:PaxSSRs", _PaxSSRs);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:SegmentSSRRequest");
    fillXML(helper, element);
    return element;
  }
}
