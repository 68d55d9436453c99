/*
 * Describes how to price an itinerary with a pricing mode string, a nested
 * SellJourneyByKeyRequestData and a TypeOfSale. load reads the string directly and hands each
 * nested child element to that type's own loadFrom. fillXML writes the three back in the same
 * order, each only when it is non-null.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class ItineraryPriceRequest extends WSObject {

  private String _PriceItineraryBy;
  private SellJourneyByKeyRequestData _SellJourneyByKeyRequestData;
  private TypeOfSale _TypeOfSale;

  public static ItineraryPriceRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    ItineraryPriceRequest obj = new ItineraryPriceRequest();
    obj.load(element);
    return obj;
  }

  public String getPriceItineraryBy() {
    return _PriceItineraryBy;
  }

  public void setPriceItineraryBy(String value) {
    _PriceItineraryBy = value;
  }

  public SellJourneyByKeyRequestData getSellJourneyByKeyRequestData() {
    return _SellJourneyByKeyRequestData;
  }

  public void setSellJourneyByKeyRequestData(SellJourneyByKeyRequestData value) {
    _SellJourneyByKeyRequestData = value;
  }

  public TypeOfSale getTypeOfSale() {
    return _TypeOfSale;
  }

  public void setTypeOfSale(TypeOfSale value) {
    _TypeOfSale = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _PriceItineraryBy = WSHelper.getString(element, "PriceItineraryBy", false);
    // Nested objects are parsed by their own loadFrom, so their fields and XML layout are set in
    // those types, not here.
    _SellJourneyByKeyRequestData = SellJourneyByKeyRequestData.loadFrom(WSHelper.getElement(element, "SellJourneyByKeyRequestData"));
    _TypeOfSale = TypeOfSale.loadFrom(WSHelper.getElement(element, "TypeOfSale"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_PriceItineraryBy != null) {
      // String.valueOf on a non-null String returns the same text, so the value is written
      // unchanged.
      helper.addChild(parent, "ns9:PriceItineraryBy", String.valueOf(_PriceItineraryBy), false);
    }
    if (_SellJourneyByKeyRequestData != null) {
      // Nested values are checked for null before addChildNode, so an unset part produces no
      // element at all.
      helper.addChildNode(parent, "ns9:SellJourneyByKeyRequestData", null, _SellJourneyByKeyRequestData);
    }
    if (_TypeOfSale != null) {
      helper.addChildNode(parent, "ns9:TypeOfSale", null, _TypeOfSale);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:ItineraryPriceRequest");
    fillXML(helper, element);
    return element;
  }
}
