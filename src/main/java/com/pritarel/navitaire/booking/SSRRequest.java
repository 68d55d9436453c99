/*
 * Holds an SSR request made of per-segment requests plus a currency code, and converts it to and
 * from DOM elements. Callers set both through setters and call toXMLElement, which creates
 * ns9:SSRRequest and lets fillXML append the segment list before the currency code. load reverses
 * this, parsing each segment item with SegmentSSRRequest.loadFrom.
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
public class SSRRequest extends WSObject {

  private List<SegmentSSRRequest> _SegmentSSRRequests;
  private String _CurrencyCode;

  public static SSRRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SSRRequest obj = new SSRRequest();
    obj.load(element);
    return obj;
  }

  public List<SegmentSSRRequest> getSegmentSSRRequests() {
    return _SegmentSSRRequests;
  }

  public void setSegmentSSRRequests(List<SegmentSSRRequest> value) {
    _SegmentSSRRequests = value;
  }

  public String getCurrencyCode() {
    return _CurrencyCode;
  }

  public void setCurrencyCode(String value) {
    _CurrencyCode = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // A null node list leaves the field null and fillXML then omits the element; items are parsed
    // in node-list order.
    NodeList SegmentSSRRequestsItems = WSHelper.getElementChildren(element, "SegmentSSRRequests");
    if (SegmentSSRRequestsItems != null) {
      _SegmentSSRRequests = new ArrayList<>();
      for (int i = 0; i < SegmentSSRRequestsItems.getLength(); i++) {
        _SegmentSSRRequests.add(SegmentSSRRequest.loadFrom((Element) SegmentSSRRequestsItems.item(i)));
      }
    }
    _CurrencyCode = WSHelper.getString(element, "CurrencyCode", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_SegmentSSRRequests != null) {
      helper.addChildArray(parent, "ns9:SegmentSSRRequests", _SegmentSSRRequests);
    }
    // A null currency code is skipped, so the written request then has no CurrencyCode child at
    // all.
    if (_CurrencyCode != null) {
      helper.addChild(parent, "ns9:CurrencyCode", String.valueOf(_CurrencyCode), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:SSRRequest");
    fillXML(helper, element);
    return element;
  }
}
