/*
 * Maps one payment record between a DOM element and typed Java fields, for the SOAP client classes
 * built on WSObject. The static loadFrom creates an instance and runs load, which reads each child
 * by name through WSHelper and turns status texts into enum constants. Nested DCC, ThreeDSecure
 * and payment-field items are handed to their own loadFrom methods. On the way out, toXMLElement
 * creates an ns9:Payment element and fillXML appends one ns9 child per non-null field, in a fixed
 * order. Most loaded fields are read-only; setters exist only for quoted amount, installments and
 * expiration.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.NavitaireEnums;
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
public class Payment extends WSObject {

  private Integer _PaymentNumber;
  private Long _PaymentID;
  private String _PaymentMethodCode;
  private String _PaymentMethodType;
  /**
   * Null when load finds no Status text; otherwise it is filled with valueOf, so the element text
   * must equal a constant name exactly.
   */
  private NavitaireEnums.BookingPaymentStatus _Status;
  private Boolean _PaymentAddedToState;
  private BigDecimal _QuotedAmount;
  private BigDecimal _CollectedAmount;
  private String _CollectedCurrencyCode;
  private String _CurrencyCode;
  private String _QuotedCurrencyCode;
  private DCC _DCC;
  private Date _ModifiedDate;
  /**
   * Stays null when load gets no PaymentFields children back, and fillXML then omits the element;
   * a container with no items gives an empty list, which fillXML still passes to addChildArray.
   */
  private List<PaymentField> _PaymentFields;
  private NavitaireEnums.AuthorizationStatus _AuthorizationStatus;
  private String _AccountNumber;
  private BigDecimal _PaymentAmount;
  private ThreeDSecure _ThreeDSecure;

  /**
   * Returns null for a null element or when the nil check on it reports true, so callers must
   * null-check the result; otherwise a new instance is filled by load, and any exception from
   * parsing reaches the caller.
   */
  public static Payment loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    Payment obj = new Payment();
    obj.load(element);
    return obj;
  }

  public Integer getPaymentNumber() {
    return _PaymentNumber;
  }

  public Long getPaymentID() {
    return _PaymentID;
  }

  public String getPaymentMethodCode() {
    return _PaymentMethodCode;
  }

  public String getPaymentMethodType() {
    return _PaymentMethodType;
  }

  public NavitaireEnums.BookingPaymentStatus getStatus() {
    return _Status;
  }

  public Boolean getPaymentAddedToState() {
    return _PaymentAddedToState;
  }

  public BigDecimal getQuotedAmount() {
    return _QuotedAmount;
  }

  public BigDecimal getCollectedAmount() {
    return _CollectedAmount;
  }

  public String getCollectedCurrencyCode() {
    return _CollectedCurrencyCode;
  }

  public String getCurrencyCode() {
    return _CurrencyCode;
  }

  public String getQuotedCurrencyCode() {
    return _QuotedCurrencyCode;
  }

  public DCC getDCC() {
    return _DCC;
  }

  public Date getModifiedDate() {
    return _ModifiedDate;
  }

  public List<PaymentField> getPaymentFields() {
    return _PaymentFields;
  }

  public NavitaireEnums.AuthorizationStatus getAuthorizationStatus() {
    return _AuthorizationStatus;
  }

  public String getAccountNumber() {
    return _AccountNumber;
  }

  public BigDecimal getPaymentAmount() {
    return _PaymentAmount;
  }

  public ThreeDSecure getThreeDSecure() {
    return _ThreeDSecure;
  }

  /**
   * Reads every mapped child of element into the fields, replacing earlier values; a field stays
   * null when its helper returns null. Exceptions from WSHelper conversions, from enum valueOf on
   * unknown text, or from nested loaders propagate to loadFrom.
   */
  @Override
  protected void load(Element element) throws Exception {
    _PaymentNumber = WSHelper.getInteger(element, "PaymentNumber", false);
    _PaymentID = WSHelper.getLong(element, "PaymentID", false);
    _PaymentMethodCode = WSHelper.getString(element, "PaymentMethodCode", false);
    _PaymentMethodType = WSHelper.getString(element, "PaymentMethodType", false);
    String StatusText = WSHelper.getString(element, "Status", false);
    // Enum valueOf is case-sensitive and throws IllegalArgumentException for text that matches no
    // constant name; only a null text maps to null.
    _Status = StatusText == null ? null : NavitaireEnums.BookingPaymentStatus.valueOf(StatusText);
    _PaymentAddedToState = WSHelper.getBoolean(element, "PaymentAddedToState", false);
    _QuotedAmount = WSHelper.getBigDecimal(element, "QuotedAmount", false);
    _CollectedAmount = WSHelper.getBigDecimal(element, "CollectedAmount", false);
    _CollectedCurrencyCode = WSHelper.getString(element, "CollectedCurrencyCode", false);
    _CurrencyCode = WSHelper.getString(element, "CurrencyCode", false);
    _QuotedCurrencyCode = WSHelper.getString(element, "QuotedCurrencyCode", false);
    // Nested objects are parsed by their own loadFrom, given the child element WSHelper finds
    // under this one.
    _DCC = DCC.loadFrom(WSHelper.getElement(element, "DCC"));
    _ModifiedDate = WSHelper.getDate(element, "ModifiedDate", false);
    NodeList PaymentFieldsItems = WSHelper.getElementChildren(element, "PaymentFields");
    if (PaymentFieldsItems != null) {
      _PaymentFields = new ArrayList<>();
      for (int i = 0; i < PaymentFieldsItems.getLength(); i++) {
        // Each item is cast to Element and parsed by PaymentField.loadFrom, keeping the order of
        // the node list.
        _PaymentFields.add(PaymentField.loadFrom((Element) PaymentFieldsItems.item(i)));
      }
    }
    String AuthorizationStatusText = WSHelper.getString(element, "AuthorizationStatus", false);
    // Same conversion as Status: unknown text throws, null text gives null.
    _AuthorizationStatus = AuthorizationStatusText == null ? null : NavitaireEnums.AuthorizationStatus.valueOf(AuthorizationStatusText);
    _AccountNumber = WSHelper.getString(element, "AccountNumber", false);
    _PaymentAmount = WSHelper.getBigDecimal(element, "PaymentAmount", false);
    _ThreeDSecure = ThreeDSecure.loadFrom(WSHelper.getElement(element, "ThreeDSecure"));
  }

  /**
   * Appends children to parent in statement order. Null scalar fields are skipped, not written as
   * empty elements; numbers and booleans go through String.valueOf and enums through name(), so a
   * status read by load is written back as the same text.
   */
  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_PaymentNumber != null) {
      helper.addChild(parent, "ns9:PaymentNumber", String.valueOf(_PaymentNumber), false);
    }
    if (_PaymentID != null) {
      helper.addChild(parent, "ns9:PaymentID", String.valueOf(_PaymentID), false);
    }
    if (_PaymentMethodCode != null) {
      helper.addChild(parent, "ns9:PaymentMethodCode", String.valueOf(_PaymentMethodCode), false);
    }
    if (_PaymentMethodType != null) {
      helper.addChild(parent, "ns9:PaymentMethodType", String.valueOf(_PaymentMethodType), false);
    }
    if (_Status != null) {
      helper.addChild(parent, "ns9:Status", _Status.name(), false);
    }
    if (_PaymentAddedToState != null) {
      helper.addChild(parent, "ns9:PaymentAddedToState", String.valueOf(_PaymentAddedToState), false);
    }
    if (_QuotedAmount != null) {
      helper.addChild(parent, "ns9:QuotedAmount", String.valueOf(_QuotedAmount), false);
    }
    if (_CollectedAmount != null) {
      helper.addChild(parent, "ns9:CollectedAmount", String.valueOf(_CollectedAmount), false);
    }
    if (_CollectedCurrencyCode != null) {
      helper.addChild(parent, "ns9:CollectedCurrencyCode", String.valueOf(_CollectedCurrencyCode), false);
    }
    if (_CurrencyCode != null) {
      helper.addChild(parent, "ns9:CurrencyCode", String.valueOf(_CurrencyCode), false);
    }
    if (_QuotedCurrencyCode != null) {
      helper.addChild(parent, "ns9:QuotedCurrencyCode", String.valueOf(_QuotedCurrencyCode), false);
    }
    // Unlike the scalar fields, DCC is not null-checked here; the call is made either way and
    // addChildNode decides what a null value produces.
    helper.addChildNode(parent, "ns9:DCC", null, _DCC);
    if (_ModifiedDate != null) {
      // Dates are formatted by helper.stringValueOf rather than Date.toString, so the text follows
      // whatever format WSHelper uses.
      helper.addChild(parent, "ns9:ModifiedDate", helper.stringValueOf(_ModifiedDate), false);
    }
    if (_PaymentFields != null) {
      helper.addChildArray(parent, "ns9:PaymentFields", _PaymentFields);
    }
    if (_AuthorizationStatus != null) {
      helper.addChild(parent, "ns9:AuthorizationStatus", _AuthorizationStatus.name(), false);
    }
    if (_AccountNumber != null) {
      helper.addChild(parent, "ns9:AccountNumber", String.valueOf(_AccountNumber), false);
    }
    if (_PaymentAmount != null) {
      helper.addChild(parent, "ns9:PaymentAmount", String.valueOf(_PaymentAmount), false);
    }
    helper.addChildNode(parent, "ns9:ThreeDSecure", null, _ThreeDSecure);
  }

  /**
   * The parent argument is not used: the new ns9:Payment element is returned unattached, and the
   * caller must append it.
   */
  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:Payment");
    fillXML(helper, element);
    return element;
  }

  private Integer _Installments;
  private Date _Expiration;

  public Integer getInstallments() { return _Installments; }

  public void setInstallments(Integer installments) { _Installments = installments; }

  public Date getExpiration() { return _Expiration; }

  public void setExpiration(Date expiration) { _Expiration = expiration; }

  /**
   * The only setter for a field that load also fills; a value set here replaces the loaded amount
   * and is written by fillXML as ns9:QuotedAmount when non-null.
   */
  public void setQuotedAmount(BigDecimal quotedAmount) { _QuotedAmount = quotedAmount; }
}
