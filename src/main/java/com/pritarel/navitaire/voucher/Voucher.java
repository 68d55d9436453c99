/*
 * Reads a voucher's reference, basis code and status from a response element, and writes the same
 * three fields back as ns9 children. loadFrom returns null for a missing or nil-flagged element.
 * load then fills each public field, and fillXML leaves out any field that is null.
 */
package com.pritarel.navitaire.voucher;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class Voucher extends WSObject {

  public String voucherReference;
  public String voucherBasisCode;
  public NavitaireEnums.VoucherStatus status;

  public static Voucher loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    Voucher obj = new Voucher();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    voucherReference = WSHelper.getString(element, "VoucherReference", false);
    voucherBasisCode = WSHelper.getString(element, "VoucherBasisCode", false);
    String StatusText = WSHelper.getString(element, "Status", false);
    // valueOf needs the text to match a VoucherStatus constant name exactly and throws
    // IllegalArgumentException otherwise; an absent Status leaves the field null.
    status = StatusText == null ? null : NavitaireEnums.VoucherStatus.valueOf(StatusText);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (voucherReference != null) {
      helper.addChild(parent, "ns9:VoucherReference", String.valueOf(voucherReference), false);
    }
    if (voucherBasisCode != null) {
      helper.addChild(parent, "ns9:VoucherBasisCode", String.valueOf(voucherBasisCode), false);
    }
    if (status != null) {
      // Writing name() mirrors the valueOf read, so a status survives a load-then-fill round trip.
      helper.addChild(parent, "ns9:Status", status.name(), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:Voucher");
    fillXML(helper, element);
    return element;
  }
}
