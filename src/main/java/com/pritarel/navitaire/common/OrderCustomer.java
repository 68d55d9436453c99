/*
 * Converts a customer record on an order between a DOM element and public fields. Most fields are
 * RequestedFieldOfstring wrappers, birthDate is a RequestedFieldOfdateTime, and orderId plus
 * field1 to field5 are plain strings. loadFrom and loadFromNS return null for a null or
 * nil-flagged element, and otherwise build an instance and fill it through load or loadNS. The
 * wrapped fields are found as child elements and handed to the wrapper's own factory of the
 * matching kind. fillXML always writes orderId and the five plain strings but adds a wrapped field
 * only when it passes a check, and toXMLElement places the result in a new ns8:OrderCustomer
 * element.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class OrderCustomer
  extends WSObject
{
  /**
   * A plain string that fillXML always writes; a null orderId is written as the text null.
   */
  public String orderId;
  /**
   * RequestedFieldOfstring decides what this wrapper holds; fillXML skips any of these eighteen
   * wrapped fields that RequestedFieldOfstring.isDataNotEmpty rejects.
   */
  public RequestedFieldOfstring customerId;
  public RequestedFieldOfstring title;
  public RequestedFieldOfstring firstName;
  public RequestedFieldOfstring lastName;
  public RequestedFieldOfstring middleName;
  public RequestedFieldOfstring address1;
  public RequestedFieldOfstring address2;
  public RequestedFieldOfstring city;
  public RequestedFieldOfstring stateCode;
  public RequestedFieldOfstring county;
  public RequestedFieldOfstring countryCode;
  public RequestedFieldOfstring zipCode;
  public RequestedFieldOfstring phoneHome;
  public RequestedFieldOfstring phoneFax;
  public RequestedFieldOfstring phoneWork;
  public RequestedFieldOfstring emailAddress;
  public RequestedFieldOfstring busOrRes;
  public RequestedFieldOfstring companyName;
  /**
   * Unlike the wrapped fields, field1 to field5 are bare strings, read straight with the string
   * getters and always written.
   */
  public String field1;
  public String field2;
  public String field3;
  public String field4;
  public String field5;
  /**
   * The only date-valued field; it is written whenever it is non-null, without the data check the
   * string wrappers get.
   */
  public RequestedFieldOfdateTime birthDate;
  
  public static OrderCustomer loadFrom(Element e)
    throws Exception
  {
    // Returns null for a null or nil-flagged element, so callers reading an optional customer must
    // test the result before use.
    if ((e == null) || (WSHelper.getBooleanNS(e, "nil", true))) {
      return null;
    }
    OrderCustomer o = new OrderCustomer();
    o.load(e);
    return o;
  }
  
  public static OrderCustomer loadFromNS(Element e)
    throws Exception
  {
    if ((e == null) || (WSHelper.getBooleanNS(e, "nil", true))) {
      return null;
    }
    OrderCustomer o = new OrderCustomer();
    o.loadNS(e);
    return o;
  }
  
  public void fillXML(WSHelper helper, Element e)
  {
    helper.addChild(e, "ns8:OrderId", String.valueOf(this.orderId), false);
    // Children are added in this order: OrderId, then each wrapped field that passes
    // RequestedFieldOfstring.isDataNotEmpty, then Field1 to Field5, then BirthDate. The wrapper
    // object itself goes to addChildNode, with null as the third argument. For example, if only
    // firstName passes the check and birthDate is null, the element holds OrderId, FirstName and
    // Field1 to Field5.
    if (RequestedFieldOfstring.isDataNotEmpty(this.customerId)) {
      helper.addChildNode(e, "ns8:CustomerId", null, this.customerId);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.title)) {
      helper.addChildNode(e, "ns8:Title", null, this.title);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.firstName)) {
      helper.addChildNode(e, "ns8:FirstName", null, this.firstName);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.lastName)) {
      helper.addChildNode(e, "ns8:LastName", null, this.lastName);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.middleName)) {
      helper.addChildNode(e, "ns8:MiddleName", null, this.middleName);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.address1)) {
      helper.addChildNode(e, "ns8:Address1", null, this.address1);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.address2)) {
      helper.addChildNode(e, "ns8:Address2", null, this.address2);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.city)) {
      helper.addChildNode(e, "ns8:City", null, this.city);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.stateCode)) {
      helper.addChildNode(e, "ns8:StateCode", null, this.stateCode);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.county)) {
      helper.addChildNode(e, "ns8:County", null, this.county);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.countryCode)) {
      helper.addChildNode(e, "ns8:CountryCode", null, this.countryCode);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.zipCode)) {
      helper.addChildNode(e, "ns8:ZipCode", null, this.zipCode);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.phoneHome)) {
      helper.addChildNode(e, "ns8:PhoneHome", null, this.phoneHome);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.phoneFax)) {
      helper.addChildNode(e, "ns8:PhoneFax", null, this.phoneFax);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.phoneWork)) {
      helper.addChildNode(e, "ns8:PhoneWork", null, this.phoneWork);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.emailAddress)) {
      helper.addChildNode(e, "ns8:EmailAddress", null, this.emailAddress);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.busOrRes)) {
      helper.addChildNode(e, "ns8:BusOrRes", null, this.busOrRes);
    }
    if (RequestedFieldOfstring.isDataNotEmpty(this.companyName)) {
      helper.addChildNode(e, "ns8:CompanyName", null, this.companyName);
    }
    // These five are written unconditionally, so unset ones appear as the text null, whereas the
    // wrapped fields above are left out instead.
    helper.addChild(e, "ns8:Field1", String.valueOf(this.field1), false);
    helper.addChild(e, "ns8:Field2", String.valueOf(this.field2), false);
    helper.addChild(e, "ns8:Field3", String.valueOf(this.field3), false);
    helper.addChild(e, "ns8:Field4", String.valueOf(this.field4), false);
    helper.addChild(e, "ns8:Field5", String.valueOf(this.field5), false);
    // A plain null test, not isDataNotEmpty: a non-null birthDate is always written, whatever its
    // contents.
    if (this.birthDate != null) {
      helper.addChildNode(e, "ns8:BirthDate", null, this.birthDate);
    }
  }
  
  protected void load(Element e)
    throws Exception
  {
    // Reads orderId as a string. For each wrapped field it first locates the child with
    // WSHelper.getElement, then passes the result to the wrapper's loadFrom, which decides what an
    // absent child becomes.
    this.orderId = WSHelper.getString(e, "OrderId", false);
    this.customerId = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "CustomerId"));
    this.title = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "Title"));
    this.firstName = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "FirstName"));
    this.lastName = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "LastName"));
    this.middleName = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "MiddleName"));
    this.address1 = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "Address1"));
    this.address2 = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "Address2"));
    this.city = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "City"));
    this.stateCode = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "StateCode"));
    this.county = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "County"));
    this.countryCode = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "CountryCode"));
    this.zipCode = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "ZipCode"));
    this.phoneHome = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "PhoneHome"));
    this.phoneFax = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "PhoneFax"));
    this.phoneWork = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "PhoneWork"));
    this.emailAddress = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "EmailAddress"));
    this.busOrRes = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "BusOrRes"));
    this.companyName = RequestedFieldOfstring.loadFrom(WSHelper.getElement(e, "CompanyName"));
    this.field1 = WSHelper.getString(e, "Field1", false);
    this.field2 = WSHelper.getString(e, "Field2", false);
    this.field3 = WSHelper.getString(e, "Field3", false);
    this.field4 = WSHelper.getString(e, "Field4", false);
    this.field5 = WSHelper.getString(e, "Field5", false);
    // birthDate goes through the dateTime wrapper's loadFrom, so RequestedFieldOfdateTime, not the
    // string wrapper, governs how it is parsed.
    this.birthDate = RequestedFieldOfdateTime.loadFrom(WSHelper.getElement(e, "BirthDate"));
  }
  
  protected void loadNS(Element e)
    throws Exception
  {
    // Mirrors load, but the wrapped children are looked up by local name within the Common
    // data-contract namespace and parsed with the wrappers' loadFromNS. The plain strings use
    // getStringNS with no namespace argument.
    this.orderId = WSHelper.getStringNS(e, "OrderId", false);
    this.customerId = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "CustomerId"));
    this.title = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Title"));
    this.firstName = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "FirstName"));
    this.lastName = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "LastName"));
    this.middleName = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "MiddleName"));
    this.address1 = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Address1"));
    this.address2 = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Address2"));
    this.city = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "City"));
    this.stateCode = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "StateCode"));
    this.county = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "County"));
    this.countryCode = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "CountryCode"));
    this.zipCode = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "ZipCode"));
    this.phoneHome = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "PhoneHome"));
    this.phoneFax = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "PhoneFax"));
    this.phoneWork = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "PhoneWork"));
    this.emailAddress = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "EmailAddress"));
    this.busOrRes = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "BusOrRes"));
    this.companyName = RequestedFieldOfstring.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "CompanyName"));
    this.field1 = WSHelper.getStringNS(e, "Field1", false);
    this.field2 = WSHelper.getStringNS(e, "Field2", false);
    this.field3 = WSHelper.getStringNS(e, "Field3", false);
    this.field4 = WSHelper.getStringNS(e, "Field4", false);
    this.field5 = WSHelper.getStringNS(e, "Field5", false);
    this.birthDate = RequestedFieldOfdateTime.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "BirthDate"));
  }
  
  /**
   * Creates a fresh ns8:OrderCustomer element and fills it through fillXML; loading an element and
   * writing it back this way drops any wrapped field that fails isDataNotEmpty.
   */
  public Element toXMLElement(WSHelper helper, Element parent)
  {
    Element e = helper.createElement("ns8:OrderCustomer");
    fillXML(helper, e);
    return e;
  }
}
