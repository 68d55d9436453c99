/*
 * Reads and writes a passenger's names and date of birth. load collects each Names child into a
 * BookingName list and reads DateOfBirth. fillXML writes both back only when they are set, so an
 * instance built from a response that lacks either leaves that child out. There are no setters, so
 * the values can only come from a loaded element.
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
 * Navitaire data contract, written from its callers: a passenger as a booking list shows it, by
 * names and date of birth.
 */
public class PassengerSummary extends WSObject {

  private List<BookingName> _Names;
  private Date _DateOfBirth;

  public static PassengerSummary loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    PassengerSummary obj = new PassengerSummary();
    obj.load(element);
    return obj;
  }

  public List<BookingName> getNames() {
    return _Names;
  }

  public Date getDateOfBirth() {
    return _DateOfBirth;
  }

  @Override
  protected void load(Element element) throws Exception {
    // A null result leaves _Names null and drops the Names wrapper on output; otherwise the
    // entries follow document order.
    NodeList namesItems = WSHelper.getElementChildren(element, "Names");
    if (namesItems != null) {
      _Names = new ArrayList<>();
      for (int i = 0; i < namesItems.getLength(); i++) {
        _Names.add(BookingName.loadFrom((Element) namesItems.item(i)));
      }
    }
    _DateOfBirth = WSHelper.getDate(element, "DateOfBirth", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_Names != null) {
      helper.addChildArray(parent, "ns9:Names", _Names);
    }
    if (_DateOfBirth != null) {
      helper.addChild(parent, "ns9:DateOfBirth", helper.stringValueOf(_DateOfBirth), false);
    }
  }

  /**
   * The caller must append the returned element, because parent is ignored.
   */
  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:PassengerSummary");
    fillXML(helper, element);
    return element;
  }
}
