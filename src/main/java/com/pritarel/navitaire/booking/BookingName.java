/*
 * Holds one person's name parts on top of the StateMessage fields. load reads the inherited fields
 * first, then first name, last name, title, suffix and middle name. fillXML writes them back in
 * that same order, skipping nulls. Suffix and MiddleName have getters only, so they come only from
 * XML and are written back unchanged.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class BookingName extends StateMessage {

  private String _FirstName;
  private String _LastName;
  private String _Title;
  private String _Suffix;

  public static BookingName loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    BookingName obj = new BookingName();
    obj.load(element);
    return obj;
  }

  public String getFirstName() {
    return _FirstName;
  }

  public void setFirstName(String value) {
    _FirstName = value;
  }

  public String getLastName() {
    return _LastName;
  }

  public void setLastName(String value) {
    _LastName = value;
  }

  public String getTitle() {
    return _Title;
  }

  public void setTitle(String value) {
    _Title = value;
  }

  public String getSuffix() {
    return _Suffix;
  }

  @Override
  protected void load(Element element) throws Exception {
    super.load(element);
    _FirstName = WSHelper.getString(element, "FirstName", false);
    _LastName = WSHelper.getString(element, "LastName", false);
    _Title = WSHelper.getString(element, "Title", false);
    _Suffix = WSHelper.getString(element, "Suffix", false);
    // MiddleName is declared below the methods but read here with the others; the XML order
    // depends on these statements and on fillXML, not on where the field is declared.
    _MiddleName = WSHelper.getString(element, "MiddleName", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    super.fillXML(helper, parent);
    if (_FirstName != null) {
      helper.addChild(parent, "ns9:FirstName", String.valueOf(_FirstName), false);
    }
    if (_LastName != null) {
      helper.addChild(parent, "ns9:LastName", String.valueOf(_LastName), false);
    }
    if (_Title != null) {
      helper.addChild(parent, "ns9:Title", String.valueOf(_Title), false);
    }
    if (_Suffix != null) {
      helper.addChild(parent, "ns9:Suffix", String.valueOf(_Suffix), false);
    }
    // Written last, after Suffix, matching the read order in load; the field is already a String,
    // so no conversion is needed.
    if (_MiddleName != null) {
      helper.addChild(parent, "ns9:MiddleName", _MiddleName, false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:BookingName");
    fillXML(helper, element);
    return element;
  }

  /**
   * Set only by load, as there is no setter, so a name built in code never carries a middle name.
   */
  private String _MiddleName;

  public String getMiddleName() {
    return _MiddleName;
  }
}
