/*
 * Holds a booking hold's date and time on top of the StateMessage fields. Reading and writing both
 * handle the inherited fields first, and the hold time is converted to text by the helper.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.soapclient.WSHelper;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class BookingHold extends StateMessage {

  private Date _HoldDateTime;

  public static BookingHold loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    BookingHold obj = new BookingHold();
    obj.load(element);
    return obj;
  }

  public Date getHoldDateTime() {
    return _HoldDateTime;
  }

  public void setHoldDateTime(Date value) {
    _HoldDateTime = value;
  }

  /**
   * Converts the enum to its constant name and passes it to the inherited string setter; a null
   * state throws NullPointerException at name().
   */
  public void setState(NavitaireEnums.MessageState state) {
    setState(state.name());
  }

  @Override
  protected void load(Element element) throws Exception {
    // The inherited fields are read before HoldDateTime, matching the order fillXML writes them.
    super.load(element);
    _HoldDateTime = WSHelper.getDate(element, "HoldDateTime", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    super.fillXML(helper, parent);
    if (_HoldDateTime != null) {
      // The date goes through helper.stringValueOf for its text form, not String.valueOf, which
      // would give Date.toString.
      helper.addChild(parent, "ns9:HoldDateTime", helper.stringValueOf(_HoldDateTime), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:BookingHold");
    fillXML(helper, element);
    return element;
  }
}
