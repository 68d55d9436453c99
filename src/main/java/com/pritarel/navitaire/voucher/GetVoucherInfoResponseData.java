/*
 * Holds the result of a voucher lookup read from a SOAP response element, and can write it back
 * out as XML. The static loadFrom returns null for a missing or nil-flagged element. Otherwise it
 * builds an instance and lets load read each child by name: three amounts, a nested Voucher, a
 * currency code and a list of service-information entries. fillXML does the reverse under the ns9
 * prefix and leaves out null values, and toXMLElement wraps that output in its own element.
 */
package com.pritarel.navitaire.voucher;

import com.pritarel.navitaire.booking.OtherServiceInformation;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class GetVoucherInfoResponseData extends WSObject {

  /**
   * The three amounts are stored as read with no further check, so any of them may stay null;
   * fillXML then leaves that element out.
   */
  private BigDecimal _CalculatedAmount;
  private BigDecimal _AvailableAmount;
  private BigDecimal _RedeemableAmount;
  private Voucher _Voucher;
  private String _CurrencyCode;
  private List<OtherServiceInformation> _OtherServiceInformationList;

  public static GetVoucherInfoResponseData loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    GetVoucherInfoResponseData obj = new GetVoucherInfoResponseData();
    obj.load(element);
    return obj;
  }

  public BigDecimal getCalculatedAmount() {
    return _CalculatedAmount;
  }

  public BigDecimal getAvailableAmount() {
    return _AvailableAmount;
  }

  public BigDecimal getRedeemableAmount() {
    return _RedeemableAmount;
  }

  public Voucher getVoucher() {
    return _Voucher;
  }

  public String getCurrencyCode() {
    return _CurrencyCode;
  }

  public List<OtherServiceInformation> getOtherServiceInformationList() {
    return _OtherServiceInformationList;
  }

  @Override
  protected void load(Element element) throws Exception {
    _CalculatedAmount = WSHelper.getBigDecimal(element, "CalculatedAmount", false);
    _AvailableAmount = WSHelper.getBigDecimal(element, "AvailableAmount", false);
    _RedeemableAmount = WSHelper.getBigDecimal(element, "RedeemableAmount", false);
    // Voucher.loadFrom returns null for a missing or nil-flagged child, so the voucher is
    // optional.
    _Voucher = Voucher.loadFrom(WSHelper.getElement(element, "Voucher"));
    _CurrencyCode = WSHelper.getString(element, "CurrencyCode", false);
    // The list stays null, not empty, when no list element is found. Each child node is cast to
    // Element, so a non-element child would throw ClassCastException.
    NodeList OtherServiceInformationListItems = WSHelper.getElementChildren(element, "OtherServiceInformationList");
    if (OtherServiceInformationListItems != null) {
      _OtherServiceInformationList = new ArrayList<>();
      for (int i = 0; i < OtherServiceInformationListItems.getLength(); i++) {
        _OtherServiceInformationList.add(OtherServiceInformation.loadFrom((Element) OtherServiceInformationListItems.item(i)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_CalculatedAmount != null) {
      helper.addChild(parent, "ns9:CalculatedAmount", String.valueOf(_CalculatedAmount), false);
    }
    if (_AvailableAmount != null) {
      helper.addChild(parent, "ns9:AvailableAmount", String.valueOf(_AvailableAmount), false);
    }
    if (_RedeemableAmount != null) {
      helper.addChild(parent, "ns9:RedeemableAmount", String.valueOf(_RedeemableAmount), false);
    }
    // Unlike the other fields, the voucher is handed on without a null check, so addChildNode
    // decides what a null voucher writes.
    helper.addChildNode(parent, "ns9:Voucher", null, _Voucher);
    if (_CurrencyCode != null) {
      helper.addChild(parent, "ns9:CurrencyCode", String.valueOf(_CurrencyCode), false);
    }
    if (_OtherServiceInformationList != null) {
      helper.addChildArray(parent, "ns9:OtherServiceInformationList", _OtherServiceInformationList);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // The element is built under the ns9 prefix, which VoucherManager declares on the envelope
    // root.
    Element element = helper.createElement("ns9:GetVoucherInfoResponseData");
    fillXML(helper, element);
    return element;
  }
}
