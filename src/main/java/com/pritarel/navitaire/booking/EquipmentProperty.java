/*
 * Holds one equipment property as a TypeCode and Value pair, both kept as raw strings. `load`
 * reads each child into a private field, and the getters expose them. `fillXML` writes back
 * whichever is non-null inside the ns9:EquipmentProperty element that `toXMLElement` creates, so
 * an absent child stays absent on output.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class EquipmentProperty extends WSObject {

  private String _TypeCode;
  private String _Value;

  public static EquipmentProperty loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    EquipmentProperty obj = new EquipmentProperty();
    obj.load(element);
    return obj;
  }

  public String getTypeCode() {
    return _TypeCode;
  }

  /**
   * Returned as text whatever the TypeCode; reading it as a number or flag is left to the caller.
   */
  public String getValue() {
    return _Value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _TypeCode = WSHelper.getString(element, "TypeCode", false);
    _Value = WSHelper.getString(element, "Value", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_TypeCode != null) {
      helper.addChild(parent, "ns9:TypeCode", String.valueOf(_TypeCode), false);
    }
    if (_Value != null) {
      helper.addChild(parent, "ns9:Value", String.valueOf(_Value), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:EquipmentProperty");
    fillXML(helper, element);
    return element;
  }
}
