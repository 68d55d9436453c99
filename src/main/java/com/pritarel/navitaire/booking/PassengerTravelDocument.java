/*
 * Holds one travel document of a passenger: its type, number, issuer, expiry and nationality, and
 * the holder's names, gender and birth date. Every field has a getter and a setter, so callers can
 * build a document from scratch as well as load one. load reads each child by name, and fillXML
 * writes each set field in a fixed order, skipping nulls. Names is the only nested list, and both
 * dates use WSHelper's own text form.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class PassengerTravelDocument extends WSObject {

  private String _DocSuffix;
  private String _DocTypeCode;
  private String _DocNumber;
  private String _IssuedByCode;
  private Date _ExpirationDate;
  private String _Nationality;
  private List<BookingName> _Names;
  private String _Gender;
  private Date _DOB;

  /**
   * Null for a missing element or one whose nil flag is true; otherwise a new instance filled by
   * load.
   */
  public static PassengerTravelDocument loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    PassengerTravelDocument obj = new PassengerTravelDocument();
    obj.load(element);
    return obj;
  }

  public String getDocSuffix() {
    return _DocSuffix;
  }

  public void setDocSuffix(String value) {
    _DocSuffix = value;
  }

  public String getDocTypeCode() {
    return _DocTypeCode;
  }

  public void setDocTypeCode(String value) {
    _DocTypeCode = value;
  }

  public String getDocNumber() {
    return _DocNumber;
  }

  public void setDocNumber(String value) {
    _DocNumber = value;
  }

  public String getIssuedByCode() {
    return _IssuedByCode;
  }

  public void setIssuedByCode(String value) {
    _IssuedByCode = value;
  }

  public Date getExpirationDate() {
    return _ExpirationDate;
  }

  public void setExpirationDate(Date value) {
    _ExpirationDate = value;
  }

  public String getNationality() {
    return _Nationality;
  }

  public void setNationality(String value) {
    _Nationality = value;
  }

  public List<BookingName> getNames() {
    return _Names;
  }

  public void setNames(List<BookingName> value) {
    _Names = value;
  }

  public String getGender() {
    return _Gender;
  }

  public void setGender(String value) {
    _Gender = value;
  }

  public Date getDOB() {
    return _DOB;
  }

  public void setDOB(Date value) {
    _DOB = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _DocSuffix = WSHelper.getString(element, "DocSuffix", false);
    _DocTypeCode = WSHelper.getString(element, "DocTypeCode", false);
    _DocNumber = WSHelper.getString(element, "DocNumber", false);
    _IssuedByCode = WSHelper.getString(element, "IssuedByCode", false);
    _ExpirationDate = WSHelper.getDate(element, "ExpirationDate", false);
    _Nationality = WSHelper.getString(element, "Nationality", false);
    // When getElementChildren gives null, _Names keeps its previous value, which is null on a
    // fresh instance; otherwise each child is loaded as one BookingName, so two name children
    // yield two entries in the same order.
    NodeList NamesItems = WSHelper.getElementChildren(element, "Names");
    if (NamesItems != null) {
      _Names = new ArrayList<>();
      for (int i = 0; i < NamesItems.getLength(); i++) {
        _Names.add(BookingName.loadFrom((Element) NamesItems.item(i)));
      }
    }
    _Gender = WSHelper.getString(element, "Gender", false);
    _DOB = WSHelper.getDate(element, "DOB", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // The order of these blocks sets the order of the children in the output, so moving a block
    // changes the XML that is sent.
    if (_DocSuffix != null) {
      helper.addChild(parent, "ns9:DocSuffix", String.valueOf(_DocSuffix), false);
    }
    if (_DocTypeCode != null) {
      helper.addChild(parent, "ns9:DocTypeCode", String.valueOf(_DocTypeCode), false);
    }
    if (_DocNumber != null) {
      helper.addChild(parent, "ns9:DocNumber", String.valueOf(_DocNumber), false);
    }
    if (_IssuedByCode != null) {
      helper.addChild(parent, "ns9:IssuedByCode", String.valueOf(_IssuedByCode), false);
    }
    if (_ExpirationDate != null) {
      // Expiration and birth dates use helper.stringValueOf rather than String.valueOf, so
      // WSHelper chooses their text format instead of Date.toString.
      helper.addChild(parent, "ns9:ExpirationDate", helper.stringValueOf(_ExpirationDate), false);
    }
    if (_Nationality != null) {
      helper.addChild(parent, "ns9:Nationality", String.valueOf(_Nationality), false);
    }
    if (_Names != null) {
      helper.addChildArray(parent, "ns9:Names", _Names);
    }
    if (_Gender != null) {
      helper.addChild(parent, "ns9:Gender", String.valueOf(_Gender), false);
    }
    if (_DOB != null) {
      helper.addChild(parent, "ns9:DOB", helper.stringValueOf(_DOB), false);
    }
  }

  /**
   * parent is not used, and the new element comes back unattached.
   */
  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:PassengerTravelDocument");
    fillXML(helper, element);
    return element;
  }
}
