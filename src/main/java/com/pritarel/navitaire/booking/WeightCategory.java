/*
 * Reads and writes two optional text values, Gender and Category, from and to same-named child
 * elements. Each is copied as a plain string with no check on its content. A null field writes no
 * element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: the gender and the weight category (Male,
 * Female or Child) a passenger counts as in the aircraft's load.
 */
public class WeightCategory extends WSObject {

  private String _Gender;
  private String _Category;

  /**
   * Returns null for a null element or for one the helper reports as nil. Otherwise load copies
   * both strings.
   */
  public static WeightCategory loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    WeightCategory obj = new WeightCategory();
    obj.load(element);
    return obj;
  }

  public String getGender() {
    return _Gender;
  }

  public void setGender(String value) {
    _Gender = value;
  }

  public String getCategory() {
    return _Category;
  }

  public void setCategory(String value) {
    _Category = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // Both strings are stored exactly as the helper returns them; no value is checked against a
    // fixed set.
    _Gender = WSHelper.getString(element, "Gender", false);
    _Category = WSHelper.getString(element, "Category", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // Each field is written only when it is non-null, so an unset gender or category is left out
    // rather than sent empty.
    if (_Gender != null) {
      helper.addChild(parent, "ns9:Gender", _Gender, false);
    }
    if (_Category != null) {
      helper.addChild(parent, "ns9:Category", _Category, false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:WeightCategory");
    fillXML(helper, element);
    return element;
  }
}
