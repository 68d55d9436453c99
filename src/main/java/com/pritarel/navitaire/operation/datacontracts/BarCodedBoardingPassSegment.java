/*
 * Holds one segment of a boarding pass: its inventory leg key, its legs, the boarding, departure
 * and arrival times, and the departure gate. load reads the key through InventoryLegKey.loadFrom
 * and each leg through BarCodedBoardingPassLeg.loadFrom, so a segment carries its legs' seats and
 * SSRs. fillXML writes everything back under ns11 and leaves out every null value except the key.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.common.InventoryLegKey;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class BarCodedBoardingPassSegment extends WSObject {

  public InventoryLegKey inventoryLegKey;
  public List<BarCodedBoardingPassLeg> legs;
  public Date boardingTime;
  public Date departureTime;
  public Date arrivalTime;
  public String departureGate;

  public static BarCodedBoardingPassSegment loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    BarCodedBoardingPassSegment obj = new BarCodedBoardingPassSegment();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    // No null check follows, so the field holds whatever InventoryLegKey.loadFrom returns for the
    // lookup result.
    inventoryLegKey = InventoryLegKey.loadFrom(WSHelper.getElement(element, "InventoryLegKey"));
    // A null result leaves legs null. Otherwise a nil leg child gives a null entry, because
    // BarCodedBoardingPassLeg.loadFrom returns null for it.
    NodeList LegsItems = WSHelper.getElementChildren(element, "Legs");
    if (LegsItems != null) {
      legs = new ArrayList<>();
      for (int i = 0; i < LegsItems.getLength(); i++) {
        legs.add(BarCodedBoardingPassLeg.loadFrom((Element) LegsItems.item(i)));
      }
    }
    // The three times are read independently, and nothing here checks that boarding comes before
    // departure or departure before arrival.
    boardingTime = WSHelper.getDate(element, "BoardingTime", false);
    departureTime = WSHelper.getDate(element, "DepartureTime", false);
    arrivalTime = WSHelper.getDate(element, "ArrivalTime", false);
    departureGate = WSHelper.getString(element, "DepartureGate", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // The key goes to addChildNode without a null check, unlike the fields that follow it.
    helper.addChildNode(parent, "ns11:InventoryLegKey", null, inventoryLegKey);
    if (legs != null) {
      helper.addChildArray(parent, "ns11:Legs", legs);
    }
    if (boardingTime != null) {
      // Dates are formatted by helper.stringValueOf rather than String.valueOf, so their text form
      // is whatever the helper produces.
      helper.addChild(parent, "ns11:BoardingTime", helper.stringValueOf(boardingTime), false);
    }
    if (departureTime != null) {
      helper.addChild(parent, "ns11:DepartureTime", helper.stringValueOf(departureTime), false);
    }
    if (arrivalTime != null) {
      helper.addChild(parent, "ns11:ArrivalTime", helper.stringValueOf(arrivalTime), false);
    }
    if (departureGate != null) {
      helper.addChild(parent, "ns11:DepartureGate", String.valueOf(departureGate), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns11:BarCodedBoardingPassSegment");
    fillXML(helper, element);
    return element;
  }
}
