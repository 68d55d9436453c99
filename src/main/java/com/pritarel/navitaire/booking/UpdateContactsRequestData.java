/*
 * Carries a list of BookingContact entries as the children of a BookingContactList element. load
 * builds a fresh list from whatever children the helper returns. fillXML writes the list back as
 * an array and skips it entirely when the field is null, so a null list produces no
 * BookingContactList element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class UpdateContactsRequestData extends WSObject {

  private List<BookingContact> _BookingContactList;

  public static UpdateContactsRequestData loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    UpdateContactsRequestData obj = new UpdateContactsRequestData();
    obj.load(element);
    return obj;
  }

  public List<BookingContact> getBookingContactList() {
    return _BookingContactList;
  }

  public void setBookingContactList(List<BookingContact> value) {
    _BookingContactList = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // When the helper returns null, the field keeps its prior value, which is null on a fresh
    // instance. Otherwise the field is replaced by a new list holding one entry per child, in
    // document order.
    NodeList BookingContactListItems = WSHelper.getElementChildren(element, "BookingContactList");
    if (BookingContactListItems != null) {
      _BookingContactList = new ArrayList<>();
      for (int i = 0; i < BookingContactListItems.getLength(); i++) {
        // Each child goes through BookingContact.loadFrom, and its result is added as is.
        _BookingContactList.add(BookingContact.loadFrom((Element) BookingContactListItems.item(i)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // A null list writes nothing. A non-null list, even an empty one, is handed to addChildArray.
    if (_BookingContactList != null) {
      helper.addChildArray(parent, "ns9:BookingContactList", _BookingContactList);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:UpdateContactsRequestData");
    fillXML(helper, element);
    return element;
  }
}
