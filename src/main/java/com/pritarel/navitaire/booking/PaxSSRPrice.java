/*
 * Pairs a PassengerFee with the list of passenger numbers it applies to. load reads the fee as a
 * nested element and takes each number from the text of a PassengerNumberList child. fillXML
 * writes the fee through addChildNode and writes the numbers as ns4:int children of a new
 * ns9:PassengerNumberList.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class PaxSSRPrice extends WSObject {

  private PassengerFee _PaxFee;
  private List<Integer> _PassengerNumberList;

  public static PaxSSRPrice loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    PaxSSRPrice obj = new PaxSSRPrice();
    obj.load(element);
    return obj;
  }

  public PassengerFee getPaxFee() {
    return _PaxFee;
  }

  public List<Integer> getPassengerNumberList() {
    return _PassengerNumberList;
  }

  @Override
  protected void load(Element element) throws Exception {
    _PaxFee = PassengerFee.loadFrom(WSHelper.getElement(element, "PaxFee"));
    NodeList PassengerNumberListItems = WSHelper.getElementChildren(element, "PassengerNumberList");
    if (PassengerNumberListItems != null) {
      _PassengerNumberList = new ArrayList<>();
      for (int i = 0; i < PassengerNumberListItems.getLength(); i++) {
        // Each item's text is parsed with Integer.valueOf, so a non-numeric item throws
        // NumberFormatException and aborts the whole load; for example, items 1 and 3 give the
        // list [1, 3].
        _PassengerNumberList.add(Integer.valueOf(WSHelper.getString((Element) PassengerNumberListItems.item(i), null, false)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    helper.addChildNode(parent, "ns9:PaxFee", null, _PaxFee);
    // A non-null but empty list still appends an empty PassengerNumberList element; only a null
    // list leaves it out.
    if (_PassengerNumberList != null) {
      Element list = helper.createElement("ns9:PassengerNumberList");
      for (Integer item : _PassengerNumberList) {
        helper.addChild(list, "ns4:int", String.valueOf(item), false);
      }
      parent.appendChild(list);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:PaxSSRPrice");
    fillXML(helper, element);
    return element;
  }
}
