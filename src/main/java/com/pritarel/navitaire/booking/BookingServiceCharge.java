/*
 * Maps one booking service charge to and from its XML element. `loadFrom` builds an instance from
 * a parsed element, and `load` copies six child values into the public fields. `fillXML` writes
 * back only the fields that are non-null, each under the ns9 prefix, and `toXMLElement` wraps that
 * output in a new ns9:BookingServiceCharge element. `load` reads none of BaseAmount, SellCode or
 * SellDescription, so they hold only what callers assign.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.math.BigDecimal;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class BookingServiceCharge extends WSObject {

  public String ChargeType;
  public BigDecimal Amount;
  public String CurrencyCode;
  public String ChargeCode;

  /**
   * Returns null, not an empty object, when the element is absent or its namespaced nil flag reads
   * true, so callers must null-check the result; otherwise `load` fills a fresh instance.
   */
  public static BookingServiceCharge loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    BookingServiceCharge obj = new BookingServiceCharge();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    ChargeType = WSHelper.getString(element, "ChargeType", false);
    // Amount stays null when its child is missing, and that null also keeps `fillXML` from writing
    // it.
    Amount = WSHelper.getBigDecimal(element, "Amount", false);
    CurrencyCode = WSHelper.getString(element, "CurrencyCode", false);
    ChargeCode = WSHelper.getString(element, "ChargeCode", false);
    CollectType = WSHelper.getString(element, "CollectType", false);
    ChargeDetail = WSHelper.getString(element, "ChargeDetail", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // Each field is written only when non-null, so a field missing on read is also missing on
    // write. The order of these checks sets the order of the child elements in the output.
    if (ChargeType != null) {
      helper.addChild(parent, "ns9:ChargeType", String.valueOf(ChargeType), false);
    }
    if (Amount != null) {
      helper.addChild(parent, "ns9:Amount", String.valueOf(Amount), false);
    }
    if (CurrencyCode != null) {
      helper.addChild(parent, "ns9:CurrencyCode", String.valueOf(CurrencyCode), false);
    }
    if (ChargeCode != null) {
      helper.addChild(parent, "ns9:ChargeCode", String.valueOf(ChargeCode), false);
    }
    if (CollectType != null) {
      helper.addChild(parent, "ns9:CollectType", CollectType, false);
    }
    if (ChargeDetail != null) {
      helper.addChild(parent, "ns9:ChargeDetail", ChargeDetail, false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // The parent argument is not used here, since `createElement` takes only the name; placing the
    // returned element is left to the caller.
    Element element = helper.createElement("ns9:BookingServiceCharge");
    fillXML(helper, element);
    return element;
  }

  /**
   * `load` and `fillXML` handle this field like the four fields above, even though it is declared
   * after the methods.
   */
  public String CollectType;
  /** The charge's description. */
  public String ChargeDetail;
  /** For a charge the app adds to the booking it shows (not sent): amount before discounts, and
   * the code and description it is sold under. */
  public BigDecimal BaseAmount;
  public String SellCode;
  public String SellDescription;
}
