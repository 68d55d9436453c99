/*
 * Carries a fee code, a currency code and a payment amount for a fee price query. load reads them
 * from an element, and toXMLElement writes them back as ns9:GetPaymentFeePriceRequest through
 * fillXML. The no-argument constructor leaves all three fields null, so each of their children is
 * then left out.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.math.BigDecimal;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class GetPaymentFeePriceRequest extends WSObject {

  private String _FeeCode;
  private String _CurrencyCode;
  private BigDecimal _PaymentAmount;

  public GetPaymentFeePriceRequest() {
  }

  /** The fee of paying amount (in currencyCode) with the payment method feeCode. */
  public GetPaymentFeePriceRequest(String feeCode, String currencyCode, BigDecimal amount) {
    _FeeCode = feeCode;
    _CurrencyCode = currencyCode;
    _PaymentAmount = amount;
  }

  public static GetPaymentFeePriceRequest loadFrom(Element element) throws Exception {
    // Returns null when there is no element or when WSHelper.getBooleanNS(element, "nil", true) is
    // true, so callers must allow for a null result.
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    GetPaymentFeePriceRequest obj = new GetPaymentFeePriceRequest();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    _FeeCode = WSHelper.getString(element, "FeeCode", false);
    _CurrencyCode = WSHelper.getString(element, "CurrencyCode", false);
    _PaymentAmount = WSHelper.getBigDecimal(element, "PaymentAmount", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_FeeCode != null) {
      helper.addChild(parent, "ns9:FeeCode", _FeeCode, false);
    }
    if (_CurrencyCode != null) {
      helper.addChild(parent, "ns9:CurrencyCode", _CurrencyCode, false);
    }
    if (_PaymentAmount != null) {
      // toPlainString avoids exponent notation: an amount held as 1E+3 is written "1000" rather
      // than "1E+3".
      helper.addChild(parent, "ns9:PaymentAmount", _PaymentAmount.toPlainString(), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:GetPaymentFeePriceRequest");
    fillXML(helper, element);
    return element;
  }
}
