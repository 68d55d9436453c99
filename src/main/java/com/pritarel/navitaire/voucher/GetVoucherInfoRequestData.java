/*
 * Holds a voucher reference and an OverrideRestrictions flag, read from and written to
 * ns9-prefixed child elements of a GetVoucherInfoRequestData element; the flag is a primitive, so
 * it is always written and defaults to false.
 */
package com.pritarel.navitaire.voucher;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class GetVoucherInfoRequestData extends WSObject {

  private String _VoucherReference;
  private boolean _OverrideRestrictions;

  public static GetVoucherInfoRequestData loadFrom(Element element) throws Exception {
    // Absent or nil elements give null.
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    GetVoucherInfoRequestData obj = new GetVoucherInfoRequestData();
    obj.load(element);
    return obj;
  }

  public String getVoucherReference() {
    return _VoucherReference;
  }

  public void setVoucherReference(String value) {
    _VoucherReference = value;
  }

  public boolean getOverrideRestrictions() {
    return _OverrideRestrictions;
  }

  public void setOverrideRestrictions(boolean value) {
    _OverrideRestrictions = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // A missing child gives null; the text is taken untrimmed.
    _VoucherReference = WSHelper.getString(element, "VoucherReference", false);
    // A missing or blank flag, or any text other than true (any case) or 1, reads as false.
    _OverrideRestrictions = Boolean.TRUE.equals(WSHelper.getBoolean(element, "OverrideRestrictions", false));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_VoucherReference != null) {
      // A null reference writes no element.
      helper.addChild(parent, "ns9:VoucherReference", String.valueOf(_VoucherReference), false);
    }
    // String.valueOf gives lowercase true or false, which getBoolean reads back.
    helper.addChild(parent, "ns9:OverrideRestrictions", String.valueOf(_OverrideRestrictions), false);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:GetVoucherInfoRequestData");
    fillXML(helper, element);
    return element;
  }
}
