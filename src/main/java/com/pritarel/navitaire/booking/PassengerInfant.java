/*
 * Holds an infant attached to a passenger, with names, date of birth and gender, on top of
 * whatever StateMessage reads and writes. load and fillXML each call the base class first, so the
 * inherited children come before the infant's own in the written element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class PassengerInfant extends StateMessage {

  private List<BookingName> _Names;
  private Date _DOB;
  private String _Gender;

  public static PassengerInfant loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    PassengerInfant obj = new PassengerInfant();
    obj.load(element);
    return obj;
  }

  public List<BookingName> getNames() {
    return _Names;
  }

  public void setNames(List<BookingName> value) {
    _Names = value;
  }

  public Date getDOB() {
    return _DOB;
  }

  public void setDOB(Date value) {
    _DOB = value;
  }

  public String getGender() {
    return _Gender;
  }

  /** "First Last", as shown in lists. */
  public String getDisplayNames() {
    // Only the first entry of the names list is used, and a null or empty list gives an empty
    // string; for example, a first entry with first name A and last name B yields "A B".
    return _Names == null || _Names.isEmpty() ? "" : _Names.get(0).getFirstName() + " " + _Names.get(0).getLastName();
  }

  @Override
  protected void load(Element element) throws Exception {
    // Base fields are loaded first, from the same element that the infant's own children are read
    // from.
    super.load(element);
    NodeList NamesItems = WSHelper.getElementChildren(element, "Names");
    if (NamesItems != null) {
      _Names = new ArrayList<>();
      for (int i = 0; i < NamesItems.getLength(); i++) {
        _Names.add(BookingName.loadFrom((Element) NamesItems.item(i)));
      }
    }
    _DOB = WSHelper.getDate(element, "DOB", false);
    _Gender = WSHelper.getString(element, "Gender", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    super.fillXML(helper, parent);
    if (_Names != null) {
      helper.addChildArray(parent, "ns9:Names", _Names);
    }
    if (_DOB != null) {
      // Dates go through helper.stringValueOf rather than String.valueOf, so WSHelper sets their
      // text form; DOB is left out when it is null.
      helper.addChild(parent, "ns9:DOB", helper.stringValueOf(_DOB), false);
    }
    if (_Gender != null) {
      helper.addChild(parent, "ns9:Gender", String.valueOf(_Gender), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:PassengerInfant");
    fillXML(helper, element);
    return element;
  }
}
