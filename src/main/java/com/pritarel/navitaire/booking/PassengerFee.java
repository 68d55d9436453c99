/*
 * Holds one passenger fee read from or written to a Navitaire SOAP message as a flat set of child
 * elements. loadFrom builds an instance from an element by way of load, which reads each child by
 * name. fillXML writes the set fields back as ns9-prefixed children, and toXMLElement wraps them
 * in a new ns9:PassengerFee element. Service charges are nested BookingServiceCharge objects kept
 * in a list. The manual flag lives only in memory and is never read from or written to XML.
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
public class PassengerFee extends WSObject {

  private Integer _FeeNumber;
  private String _FeeCode;
  private String _Note;
  private Integer _PaymentNumber;
  private ArrayList<BookingServiceCharge> _ServiceCharges;
  private String _FlightReference;
  private String _SSRCode;
  private String _FeeDetail;
  private String _FeeType;
  private boolean _FeeOverride;
  private Integer _SSRNumber;

  /**
   * Returns null both for a missing element and for one whose nil flag, read by
   * WSHelper.getBooleanNS, is true, so callers must check for null; otherwise a new instance is
   * filled by load.
   */
  public static PassengerFee loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    PassengerFee obj = new PassengerFee();
    obj.load(element);
    return obj;
  }

  public Integer getFeeNumber() {
    return _FeeNumber;
  }

  public void setFeeNumber(Integer value) {
    _FeeNumber = value;
  }

  public String getFeeCode() {
    return _FeeCode;
  }

  public void setFeeCode(String value) {
    _FeeCode = value;
  }

  public String getNote() {
    return _Note;
  }

  public Integer getPaymentNumber() {
    return _PaymentNumber;
  }

  public ArrayList<BookingServiceCharge> getServiceCharges() {
    return _ServiceCharges;
  }

  public void setServiceCharges(ArrayList<BookingServiceCharge> value) {
    _ServiceCharges = value;
  }

  public String getFlightReference() {
    return _FlightReference;
  }

  public void setFlightReference(String value) {
    _FlightReference = value;
  }

  public String getSSRCode() {
    return _SSRCode;
  }

  public void setSSRCode(String value) {
    _SSRCode = value;
  }

  public String getFeeDetail() {
    return _FeeDetail;
  }

  public String getFeeType() {
    return _FeeType;
  }

  public void setFeeType(String value) {
    _FeeType = value;
  }

  public boolean getFeeOverride() {
    return _FeeOverride;
  }

  public void setFeeOverride(boolean value) {
    _FeeOverride = value;
  }

  public Integer getSSRNumber() {
    return _SSRNumber;
  }

  @Override
  protected void load(Element element) throws Exception {
    _FeeNumber = WSHelper.getInteger(element, "FeeNumber", false);
    _FeeCode = WSHelper.getString(element, "FeeCode", false);
    _Note = WSHelper.getString(element, "Note", false);
    _PaymentNumber = WSHelper.getInteger(element, "PaymentNumber", false);
    // If getElementChildren gives null, _ServiceCharges keeps its prior value, which is null on a
    // fresh object, and fillXML later omits the ServiceCharges wrapper; otherwise each child
    // becomes one BookingServiceCharge, in document order.
    NodeList ServiceChargesItems = WSHelper.getElementChildren(element, "ServiceCharges");
    if (ServiceChargesItems != null) {
      _ServiceCharges = new ArrayList<>();
      for (int i = 0; i < ServiceChargesItems.getLength(); i++) {
        _ServiceCharges.add(BookingServiceCharge.loadFrom((Element) ServiceChargesItems.item(i)));
      }
    }
    _FlightReference = WSHelper.getString(element, "FlightReference", false);
    _SSRCode = WSHelper.getString(element, "SSRCode", false);
    _FeeDetail = WSHelper.getString(element, "FeeDetail", false);
    _FeeType = WSHelper.getString(element, "FeeType", false);
    // Boolean.TRUE.equals turns both a missing value and false into false, so the primitive field
    // never needs a null case.
    _FeeOverride = Boolean.TRUE.equals(WSHelper.getBoolean(element, "FeeOverride", false));
    _SSRNumber = WSHelper.getInteger(element, "SSRNumber", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // Each nullable field becomes a child only when it is set, so a null field means the child is
    // left out rather than sent empty.
    if (_FeeNumber != null) {
      helper.addChild(parent, "ns9:FeeNumber", String.valueOf(_FeeNumber), false);
    }
    if (_FeeCode != null) {
      helper.addChild(parent, "ns9:FeeCode", String.valueOf(_FeeCode), false);
    }
    if (_Note != null) {
      helper.addChild(parent, "ns9:Note", String.valueOf(_Note), false);
    }
    if (_PaymentNumber != null) {
      helper.addChild(parent, "ns9:PaymentNumber", String.valueOf(_PaymentNumber), false);
    }
    if (_ServiceCharges != null) {
      helper.addChildArray(parent, "ns9:ServiceCharges", _ServiceCharges);
    }
    if (_FlightReference != null) {
      helper.addChild(parent, "ns9:FlightReference", String.valueOf(_FlightReference), false);
    }
    if (_SSRCode != null) {
      helper.addChild(parent, "ns9:SSRCode", String.valueOf(_SSRCode), false);
    }
    if (_FeeDetail != null) {
      helper.addChild(parent, "ns9:FeeDetail", String.valueOf(_FeeDetail), false);
    }
    if (_FeeType != null) {
      helper.addChild(parent, "ns9:FeeType", String.valueOf(_FeeType), false);
    }
    // Written on every call, unlike the other children, because a primitive boolean has no null to
    // signal absence; an instance that was never loaded sends false.
    helper.addChild(parent, "ns9:FeeOverride", String.valueOf(_FeeOverride), false);
    if (_SSRNumber != null) {
      helper.addChild(parent, "ns9:SSRNumber", String.valueOf(_SSRNumber), false);
    }
  }

  /**
   * The parent argument is not used: the new element is returned detached, and the caller must
   * append it.
   */
  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:PassengerFee");
    fillXML(helper, element);
    return element;
  }

  /** Whether the fee was added by hand rather than by the app's own rules; not sent. */
  private boolean _Manual;

  public boolean isManual() {
    return _Manual;
  }

  public void setManual(boolean value) {
    _Manual = value;
  }
}
