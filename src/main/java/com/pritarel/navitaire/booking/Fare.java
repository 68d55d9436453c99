/*
 * Holds one fare: the per-passenger fares, product class, fare basis code, class of service, an
 * available count and the FareSellKey string. `load` builds the PaxFare array from the PaxFares
 * child and reads the scalar children into public fields. `fillXML` writes them back, skipping the
 * null ones except AvailableCount, and `toXMLElement` wraps them in ns9:Fare.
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
public class Fare extends WSObject {

  /**
   * Left null when `getElementChildren` returns null, in which case `fillXML` omits PaxFares.
   */
  public PaxFare[] PaxFares;
  public String ProductClass;
  public String FareBasisCode;
  public String ClassOfService;
  /**
   * A primitive int, so it has no absent state: 0 stands both for a missing element and for a real
   * zero.
   */
  public int AvailableCount;
  public String FareSellKey;

  public static Fare loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    Fare obj = new Fare();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    NodeList PaxFaresItems = WSHelper.getElementChildren(element, "PaxFares");
    if (PaxFaresItems != null) {
      // The array is sized to the node count before it is filled, so its length always matches,
      // e.g. three PaxFare children give an array of length three in document order.
      PaxFares = new PaxFare[PaxFaresItems.getLength()];
      for (int i = 0; i < PaxFaresItems.getLength(); i++) {
        PaxFares[i] = PaxFare.loadFrom((Element) PaxFaresItems.item(i));
      }
    }
    ProductClass = WSHelper.getString(element, "ProductClass", false);
    FareBasisCode = WSHelper.getString(element, "FareBasisCode", false);
    ClassOfService = WSHelper.getString(element, "ClassOfService", false);
    Integer availableCount = WSHelper.getInteger(element, "AvailableCount", false);
    // A missing AvailableCount becomes 0 here, rather than failing when a null Integer is unboxed.
    AvailableCount = availableCount == null ? 0 : availableCount;
    FareSellKey = WSHelper.getString(element, "FareSellKey", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (PaxFares != null) {
      helper.addChildArray(parent, "ns9:PaxFares", PaxFares);
    }
    if (ProductClass != null) {
      helper.addChild(parent, "ns9:ProductClass", String.valueOf(ProductClass), false);
    }
    if (FareBasisCode != null) {
      helper.addChild(parent, "ns9:FareBasisCode", String.valueOf(FareBasisCode), false);
    }
    if (ClassOfService != null) {
      helper.addChild(parent, "ns9:ClassOfService", String.valueOf(ClassOfService), false);
    }
    // Written with no null check, so a Fare loaded without AvailableCount is sent back with
    // AvailableCount 0.
    helper.addChild(parent, "ns9:AvailableCount", String.valueOf(AvailableCount), false);
    if (FareSellKey != null) {
      helper.addChild(parent, "ns9:FareSellKey", FareSellKey, false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:Fare");
    fillXML(helper, element);
    return element;
  }
}
