/*
 * Holds one SSR offer read from XML: its code, its per-passenger prices, an availability count and
 * an inventory flag. loadFrom returns null for a missing or nil-flagged element; otherwise load
 * fills each field from its child element. fillXML writes back only the fields that are non-null,
 * in the same order load reads them.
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
public class AvailablePaxSSR extends WSObject {

  private String _SSRCode;
  private List<PaxSSRPrice> _PaxSSRPriceList;
  /**
   * Kept under the element name "Availabile" that load reads and fillXML writes.
   */
  private Integer _Availabile;
  private Boolean _InventoryControlled;

  public static AvailablePaxSSR loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    AvailablePaxSSR obj = new AvailablePaxSSR();
    obj.load(element);
    return obj;
  }

  public String getSSRCode() {
    return _SSRCode;
  }

  public List<PaxSSRPrice> getPaxSSRPriceList() {
    return _PaxSSRPriceList;
  }

  public Integer getAvailabile() {
    return _Availabile;
  }

  public Boolean getInventoryControlled() {
    return _InventoryControlled;
  }

  /**
   * Collapses three states to two: a null flag, as when nothing was read for InventoryControlled,
   * reads as false here, while getInventoryControlled still returns null.
   */
  public boolean isInventoryControlled() {
    return Boolean.TRUE.equals(_InventoryControlled);
  }

  @Override
  protected void load(Element element) throws Exception {
    _SSRCode = WSHelper.getString(element, "SSRCode", false);
    NodeList PaxSSRPriceListItems = WSHelper.getElementChildren(element, "PaxSSRPriceList");
    // The list stays null, not empty, when getElementChildren gives null, so fillXML leaves it out
    // instead of writing an empty array.
    if (PaxSSRPriceListItems != null) {
      _PaxSSRPriceList = new ArrayList<>();
      for (int i = 0; i < PaxSSRPriceListItems.getLength(); i++) {
        // Each item goes through PaxSSRPrice.loadFrom, which can yield null for a nil-flagged
        // item, so the list may hold null entries.
        _PaxSSRPriceList.add(PaxSSRPrice.loadFrom((Element) PaxSSRPriceListItems.item(i)));
      }
    }
    _Availabile = WSHelper.getInteger(element, "Availabile", false);
    _InventoryControlled = WSHelper.getBoolean(element, "InventoryControlled", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_SSRCode != null) {
      helper.addChild(parent, "ns9:SSRCode", String.valueOf(_SSRCode), false);
    }
    if (_PaxSSRPriceList != null) {
      helper.addChildArray(parent, "ns9:PaxSSRPriceList", _PaxSSRPriceList);
    }
    if (_Availabile != null) {
      helper.addChild(parent, "ns9:Availabile", String.valueOf(_Availabile), false);
    }
    if (_InventoryControlled != null) {
      helper.addChild(parent, "ns9:InventoryControlled", String.valueOf(_InventoryControlled), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:AvailablePaxSSR");
    fillXML(helper, element);
    return element;
  }
}
