/*
 * Holds a booking contact, with its names, address, email and phones, on top of what StateMessage
 * carries. load first lets StateMessage read its own children, then fills the string fields and
 * the Names list. fillXML likewise writes the inherited children before its own, skipping any null
 * field. Booking uses the first contact, and that contact's first name, as the booking's contact
 * and name.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class BookingContact extends StateMessage {

  private String _TypeCode;
  private String _DistributionOption;
  private String _CultureCode;
  /**
   * Null when no Names container was read; Booking.getBookingName treats null and empty alike and
   * takes the first entry.
   */
  private List<BookingName> _Names;
  private String _EmailAddress;
  private String _AddressLine1;
  private String _CountryCode;
  private String _City;
  private String _PostalCode;
  /**
   * Booking.getPhoneNumber reads this field of the first contact; OtherPhone is not consulted
   * there.
   */
  private String _HomePhone;
  private String _OtherPhone;

  public static BookingContact loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    BookingContact obj = new BookingContact();
    obj.load(element);
    return obj;
  }

  public String getTypeCode() {
    return _TypeCode;
  }

  public void setTypeCode(String value) {
    _TypeCode = value;
  }

  public String getDistributionOption() {
    return _DistributionOption;
  }

  public void setDistributionOption(String value) {
    _DistributionOption = value;
  }

  public String getCultureCode() {
    return _CultureCode;
  }

  public void setCultureCode(String value) {
    _CultureCode = value;
  }

  public List<BookingName> getNames() {
    return _Names;
  }

  public void setNames(List<BookingName> value) {
    _Names = value;
  }

  public String getEmailAddress() {
    return _EmailAddress;
  }

  public void setEmailAddress(String value) {
    _EmailAddress = value;
  }

  public String getAddressLine1() {
    return _AddressLine1;
  }

  public void setAddressLine1(String value) {
    _AddressLine1 = value;
  }

  public String getCountryCode() {
    return _CountryCode;
  }

  public void setCountryCode(String value) {
    _CountryCode = value;
  }

  public String getCity() {
    return _City;
  }

  public void setCity(String value) {
    _City = value;
  }

  public String getPostalCode() {
    return _PostalCode;
  }

  public void setPostalCode(String value) {
    _PostalCode = value;
  }

  public String getHomePhone() {
    return _HomePhone;
  }

  public void setHomePhone(String value) {
    _HomePhone = value;
  }

  public String getOtherPhone() {
    return _OtherPhone;
  }

  public void setOtherPhone(String value) {
    _OtherPhone = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // Runs first, so the inherited StateMessage fields are set before this class's own; an
    // exception there stops the rest of the load.
    super.load(element);
    _TypeCode = WSHelper.getString(element, "TypeCode", false);
    _DistributionOption = WSHelper.getString(element, "DistributionOption", false);
    _CultureCode = WSHelper.getString(element, "CultureCode", false);
    // Each child of Names becomes a BookingName through BookingName.loadFrom, which yields null
    // for a nil-flagged child, so the list can hold null entries.
    NodeList NamesItems = WSHelper.getElementChildren(element, "Names");
    if (NamesItems != null) {
      _Names = new ArrayList<>();
      for (int i = 0; i < NamesItems.getLength(); i++) {
        _Names.add(BookingName.loadFrom((Element) NamesItems.item(i)));
      }
    }
    _EmailAddress = WSHelper.getString(element, "EmailAddress", false);
    _AddressLine1 = WSHelper.getString(element, "AddressLine1", false);
    _CountryCode = WSHelper.getString(element, "CountryCode", false);
    _City = WSHelper.getString(element, "City", false);
    _PostalCode = WSHelper.getString(element, "PostalCode", false);
    _HomePhone = WSHelper.getString(element, "HomePhone", false);
    _OtherPhone = WSHelper.getString(element, "OtherPhone", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // Inherited children are written ahead of TypeCode, mirroring the read order in load.
    super.fillXML(helper, parent);
    if (_TypeCode != null) {
      helper.addChild(parent, "ns9:TypeCode", String.valueOf(_TypeCode), false);
    }
    if (_DistributionOption != null) {
      helper.addChild(parent, "ns9:DistributionOption", String.valueOf(_DistributionOption), false);
    }
    if (_CultureCode != null) {
      helper.addChild(parent, "ns9:CultureCode", String.valueOf(_CultureCode), false);
    }
    if (_Names != null) {
      // An empty but non-null list still goes through addChildArray, unlike a null list, which is
      // left out.
      helper.addChildArray(parent, "ns9:Names", _Names);
    }
    if (_EmailAddress != null) {
      helper.addChild(parent, "ns9:EmailAddress", String.valueOf(_EmailAddress), false);
    }
    if (_AddressLine1 != null) {
      helper.addChild(parent, "ns9:AddressLine1", String.valueOf(_AddressLine1), false);
    }
    if (_CountryCode != null) {
      helper.addChild(parent, "ns9:CountryCode", String.valueOf(_CountryCode), false);
    }
    if (_City != null) {
      helper.addChild(parent, "ns9:City", String.valueOf(_City), false);
    }
    if (_PostalCode != null) {
      helper.addChild(parent, "ns9:PostalCode", String.valueOf(_PostalCode), false);
    }
    if (_HomePhone != null) {
      helper.addChild(parent, "ns9:HomePhone", String.valueOf(_HomePhone), false);
    }
    if (_OtherPhone != null) {
      helper.addChild(parent, "ns9:OtherPhone", String.valueOf(_OtherPhone), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // The wrapper tag is created here and filled by fillXML; the new element is returned, not
    // appended to parent in this method.
    Element element = helper.createElement("ns9:BookingContact");
    fillXML(helper, element);
    return element;
  }
}
