/*
 * Maps the request data for adding a payment to a booking to and from its XML element. loadFrom
 * turns an element into an instance by calling load, which reads each child by name. fillXML
 * writes the fields back as ns9-prefixed children in a fixed order, and toXMLElement wraps them in
 * an ns9:AddPaymentToBookingRequestData element. Strings, the date and the amount are left out
 * when null, and nested objects are handed to the helper even when null. The boolean, int and long
 * fields cannot be null and are written on every call.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class AddPaymentToBookingRequestData extends WSObject {

  private String _MessageState;
  private String _Status;
  private String _PaymentMethodType;
  private String _PaymentMethodCode;
  private String _AccountNumber;
  private String _ReferenceType;
  /**
   * Primitive fields: a missing child reads as false or 0, and fillXML writes them regardless, so
   * false and 0 are sent even when never set.
   */
  private boolean _WaiveFee;
  private int _Installments;
  private Date _Expiration;
  /**
   * Null means no PaymentFields children were returned; an empty list means the call returned a
   * list with no items.
   */
  private List<PaymentField> _PaymentFields;
  private ThreeDSecureRequest _ThreeDSecureRequest;
  private MCCRequest _MCCRequest;
  private BigDecimal _QuotedAmount;
  private PaymentVoucher _PaymentVoucher;
  private String _QuotedCurrencyCode;
  private long _AccountNumberID;

  /**
   * Returns null for a null element or one the helper reads as nil, so callers must check the
   * result; otherwise load fills a new instance whose fields start at their defaults.
   */
  public static AddPaymentToBookingRequestData loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    AddPaymentToBookingRequestData obj = new AddPaymentToBookingRequestData();
    obj.load(element);
    return obj;
  }

  public String getMessageState() {
    return _MessageState;
  }

  public void setMessageState(String value) {
    _MessageState = value;
  }

  public String getStatus() {
    return _Status;
  }

  public void setStatus(String value) {
    _Status = value;
  }

  public String getPaymentMethodType() {
    return _PaymentMethodType;
  }

  public void setPaymentMethodType(String value) {
    _PaymentMethodType = value;
  }

  public String getPaymentMethodCode() {
    return _PaymentMethodCode;
  }

  public void setPaymentMethodCode(String value) {
    _PaymentMethodCode = value;
  }

  public String getAccountNumber() {
    return _AccountNumber;
  }

  public void setAccountNumber(String value) {
    _AccountNumber = value;
  }

  public String getReferenceType() {
    return _ReferenceType;
  }

  public void setReferenceType(String value) {
    _ReferenceType = value;
  }

  public boolean getWaiveFee() {
    return _WaiveFee;
  }

  public void setWaiveFee(boolean value) {
    _WaiveFee = value;
  }

  public int getInstallments() {
    return _Installments;
  }

  public void setInstallments(int value) {
    _Installments = value;
  }

  public Date getExpiration() {
    return _Expiration;
  }

  public void setExpiration(Date value) {
    _Expiration = value;
  }

  public List<PaymentField> getPaymentFields() {
    return _PaymentFields;
  }

  public void setPaymentFields(List<PaymentField> value) {
    _PaymentFields = value;
  }

  public ThreeDSecureRequest getThreeDSecureRequest() {
    return _ThreeDSecureRequest;
  }

  public void setThreeDSecureRequest(ThreeDSecureRequest value) {
    _ThreeDSecureRequest = value;
  }

  public MCCRequest getMCCRequest() {
    return _MCCRequest;
  }

  public void setMCCRequest(MCCRequest value) {
    _MCCRequest = value;
  }

  public BigDecimal getQuotedAmount() {
    return _QuotedAmount;
  }

  public void setQuotedAmount(BigDecimal value) {
    _QuotedAmount = value;
  }

  public PaymentVoucher getPaymentVoucher() {
    return _PaymentVoucher;
  }

  public void setPaymentVoucher(PaymentVoucher value) {
    _PaymentVoucher = value;
  }

  public String getQuotedCurrencyCode() {
    return _QuotedCurrencyCode;
  }

  public void setQuotedCurrencyCode(String value) {
    _QuotedCurrencyCode = value;
  }

  public long getAccountNumberID() {
    return _AccountNumberID;
  }

  public void setAccountNumberID(long value) {
    _AccountNumberID = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _MessageState = WSHelper.getString(element, "MessageState", false);
    _Status = WSHelper.getString(element, "Status", false);
    _PaymentMethodType = WSHelper.getString(element, "PaymentMethodType", false);
    _PaymentMethodCode = WSHelper.getString(element, "PaymentMethodCode", false);
    _AccountNumber = WSHelper.getString(element, "AccountNumber", false);
    _ReferenceType = WSHelper.getString(element, "ReferenceType", false);
    // Boolean.TRUE.equals turns a missing or null WaiveFee into false instead of failing on
    // unboxing.
    _WaiveFee = Boolean.TRUE.equals(WSHelper.getBoolean(element, "WaiveFee", false));
    // The null check comes before the assignment because unboxing a null Integer throws
    // NullPointerException; when Installments is absent the field keeps its value, 0 on a new
    // object. AccountNumberID below is handled the same way.
    if (WSHelper.getInteger(element, "Installments", false) != null) {
      _Installments = WSHelper.getInteger(element, "Installments", false);
    }
    _Expiration = WSHelper.getDate(element, "Expiration", false);
    // Each child is cast to Element and parsed in document order, so the list order follows the
    // XML.
    NodeList PaymentFieldsItems = WSHelper.getElementChildren(element, "PaymentFields");
    if (PaymentFieldsItems != null) {
      _PaymentFields = new ArrayList<>();
      for (int i = 0; i < PaymentFieldsItems.getLength(); i++) {
        _PaymentFields.add(PaymentField.loadFrom((Element) PaymentFieldsItems.item(i)));
      }
    }
    // Each nested type parses its own child element through its loadFrom, so the rules for those
    // fields live in that class.
    _ThreeDSecureRequest = ThreeDSecureRequest.loadFrom(WSHelper.getElement(element, "ThreeDSecureRequest"));
    _MCCRequest = MCCRequest.loadFrom(WSHelper.getElement(element, "MCCRequest"));
    _QuotedAmount = WSHelper.getBigDecimal(element, "QuotedAmount", false);
    _PaymentVoucher = PaymentVoucher.loadFrom(WSHelper.getElement(element, "PaymentVoucher"));
    _QuotedCurrencyCode = WSHelper.getString(element, "QuotedCurrencyCode", false);
    if (WSHelper.getLong(element, "AccountNumberID", false) != null) {
      _AccountNumberID = WSHelper.getLong(element, "AccountNumberID", false);
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // Null strings are skipped rather than written as empty elements, so a field that load found
    // missing stays missing when written back.
    if (_MessageState != null) {
      helper.addChild(parent, "ns9:MessageState", String.valueOf(_MessageState), false);
    }
    if (_Status != null) {
      helper.addChild(parent, "ns9:Status", String.valueOf(_Status), false);
    }
    if (_PaymentMethodType != null) {
      helper.addChild(parent, "ns9:PaymentMethodType", String.valueOf(_PaymentMethodType), false);
    }
    if (_PaymentMethodCode != null) {
      helper.addChild(parent, "ns9:PaymentMethodCode", String.valueOf(_PaymentMethodCode), false);
    }
    if (_AccountNumber != null) {
      helper.addChild(parent, "ns9:AccountNumber", String.valueOf(_AccountNumber), false);
    }
    if (_ReferenceType != null) {
      helper.addChild(parent, "ns9:ReferenceType", String.valueOf(_ReferenceType), false);
    }
    // Written on every call: a loaded element without WaiveFee or Installments comes back with
    // WaiveFee false and Installments 0, so a load and fillXML round trip adds elements the input
    // lacked.
    helper.addChild(parent, "ns9:WaiveFee", String.valueOf(_WaiveFee), false);
    helper.addChild(parent, "ns9:Installments", String.valueOf(_Installments), false);
    if (_Expiration != null) {
      helper.addChild(parent, "ns9:Expiration", helper.stringValueOf(_Expiration), false);
    }
    // A null list writes nothing, while an empty list is still passed to addChildArray.
    if (_PaymentFields != null) {
      helper.addChildArray(parent, "ns9:PaymentFields", _PaymentFields);
    }
    // Nested objects go to addChildNode even when null; what is written for null is up to
    // WSHelper.
    helper.addChildNode(parent, "ns9:ThreeDSecureRequest", null, _ThreeDSecureRequest);
    helper.addChildNode(parent, "ns9:MCCRequest", null, _MCCRequest);
    if (_QuotedAmount != null) {
      helper.addChild(parent, "ns9:QuotedAmount", String.valueOf(_QuotedAmount), false);
    }
    helper.addChildNode(parent, "ns9:PaymentVoucher", null, _PaymentVoucher);
    if (_QuotedCurrencyCode != null) {
      helper.addChild(parent, "ns9:QuotedCurrencyCode", String.valueOf(_QuotedCurrencyCode), false);
    }
    helper.addChild(parent, "ns9:AccountNumberID", String.valueOf(_AccountNumberID), false);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // The parent argument is not used here; the caller places the returned element.
    Element element = helper.createElement("ns9:AddPaymentToBookingRequestData");
    fillXML(helper, element);
    return element;
  }
}
