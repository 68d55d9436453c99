/*
 * Carries DCC validation details for a payment: an amount, a currency, a rate, an applicability
 * flag and a status held in two enum fields. `load` parses the numbers as BigDecimal, the flag as
 * a nullable Boolean, and the status text through `NavitaireEnums.DCCStatus.valueOf`. `fillXML`
 * writes each non-null scalar and then a single DCCStatus child chosen from the two status fields.
 * `toXMLElement` wraps the result in ns9:DCC.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.math.BigDecimal;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class DCC extends WSObject {

  public BigDecimal ValidationDCCAmount;
  public String ValidationDCCCurrency;
  public NavitaireEnums.DCCStatus DCCStatus;
  /**
   * Boxed so that an absent ValidationDCCApplicable stays null and `fillXML` leaves it out, rather
   * than defaulting to false.
   */
  public Boolean ValidationDCCApplicable;
  public BigDecimal ValidationDCCRateValue;
  public NavitaireEnums.DCCStatus DCCStatus_2;

  public static DCC loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    DCC obj = new DCC();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    ValidationDCCAmount = WSHelper.getBigDecimal(element, "ValidationDCCAmount", false);
    ValidationDCCCurrency = WSHelper.getString(element, "ValidationDCCCurrency", false);
    String DCCStatusText = WSHelper.getString(element, "DCCStatus", false);
    // `valueOf` needs the exact constant name and throws IllegalArgumentException for any other
    // text. An unrecognised status therefore makes `load`, and so `loadFrom`, fail instead of
    // yielding null.
    DCCStatus = DCCStatusText == null ? null : NavitaireEnums.DCCStatus.valueOf(DCCStatusText);
    ValidationDCCApplicable = WSHelper.getBoolean(element, "ValidationDCCApplicable", false);
    ValidationDCCRateValue = WSHelper.getBigDecimal(element, "ValidationDCCRateValue", false);
    // Reads the same DCCStatus child as above, so right after `load` both status fields hold the
    // same value.
    String DCCStatus_2Text = WSHelper.getString(element, "DCCStatus", false);
    DCCStatus_2 = DCCStatus_2Text == null ? null : NavitaireEnums.DCCStatus.valueOf(DCCStatus_2Text);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (ValidationDCCAmount != null) {
      helper.addChild(parent, "ns9:ValidationDCCAmount", String.valueOf(ValidationDCCAmount), false);
    }
    if (ValidationDCCCurrency != null) {
      helper.addChild(parent, "ns9:ValidationDCCCurrency", String.valueOf(ValidationDCCCurrency), false);
    }
    if (ValidationDCCApplicable != null) {
      helper.addChild(parent, "ns9:ValidationDCCApplicable", String.valueOf(ValidationDCCApplicable), false);
    }
    if (ValidationDCCRateValue != null) {
      helper.addChild(parent, "ns9:ValidationDCCRateValue", String.valueOf(ValidationDCCRateValue), false);
    }
    // DCCStatus_2 is the status the app sets on an offer; DCCStatus the one the service returned.
    NavitaireEnums.DCCStatus status = DCCStatus_2 != null ? DCCStatus_2 : DCCStatus;
    // At most one DCCStatus child is written. With DCCStatus_2 set to one value and DCCStatus to
    // another, only the DCCStatus_2 name is sent; with both null, none is sent. `name()` gives the
    // constant name, the same text that `valueOf` accepts when reading.
    if (status != null) {
      helper.addChild(parent, "ns9:DCCStatus", status.name(), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:DCC");
    fillXML(helper, element);
    return element;
  }
}
