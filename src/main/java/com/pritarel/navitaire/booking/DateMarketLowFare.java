/*
 * Holds a fare amount, a taxes-and-fees amount, a departure date and a status code for one
 * DateMarketLowFare element. `load` reads each child into a public field and leaves the field null
 * when the child is absent. `fillXML` writes back only the non-null fields, and `toXMLElement`
 * wraps them in ns9:DateMarketLowFare.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.math.BigDecimal;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class DateMarketLowFare extends WSObject {

  /**
   * Field names are lower camel case while the XML children are capitalised, e.g. `fareAmount`
   * maps to FareAmount; renaming either side must keep `load` and `fillXML` in step.
   */
  public BigDecimal fareAmount;
  public BigDecimal taxesAndFeesAmount;
  public Date departureDate;
  public String statusCode;

  public static DateMarketLowFare loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    DateMarketLowFare obj = new DateMarketLowFare();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    fareAmount = WSHelper.getBigDecimal(element, "FareAmount", false);
    taxesAndFeesAmount = WSHelper.getBigDecimal(element, "TaxesAndFeesAmount", false);
    // Parsed into `java.util.Date` by `WSHelper.getDate`, and formatted back through the helper in
    // `fillXML`, so both directions go through WSHelper.
    departureDate = WSHelper.getDate(element, "DepartureDate", false);
    statusCode = WSHelper.getString(element, "StatusCode", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (fareAmount != null) {
      helper.addChild(parent, "ns9:FareAmount", String.valueOf(fareAmount), false);
    }
    if (taxesAndFeesAmount != null) {
      helper.addChild(parent, "ns9:TaxesAndFeesAmount", String.valueOf(taxesAndFeesAmount), false);
    }
    if (departureDate != null) {
      // Dates go through `helper.stringValueOf` instead of `String.valueOf`, since `Date.toString`
      // produces a day-name-first text form that is not an XML date.
      helper.addChild(parent, "ns9:DepartureDate", helper.stringValueOf(departureDate), false);
    }
    if (statusCode != null) {
      helper.addChild(parent, "ns9:StatusCode", String.valueOf(statusCode), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:DateMarketLowFare");
    fillXML(helper, element);
    return element;
  }
}
