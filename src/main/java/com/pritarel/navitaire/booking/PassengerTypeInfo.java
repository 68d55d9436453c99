/*
 * Pairs a passenger type code with a date of birth. Both are optional children that load reads by
 * name and fillXML writes only when set. Both fields have setters, so callers can build an
 * instance to send as well as read one from a response.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class PassengerTypeInfo extends WSObject {

  private String _PaxType;
  private Date _DOB;

  public static PassengerTypeInfo loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    PassengerTypeInfo obj = new PassengerTypeInfo();
    obj.load(element);
    return obj;
  }

  public String getPaxType() {
    return _PaxType;
  }

  public void setPaxType(String value) {
    _PaxType = value;
  }

  public Date getDOB() {
    return _DOB;
  }

  public void setDOB(Date value) {
    _DOB = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _PaxType = WSHelper.getString(element, "PaxType", false);
    _DOB = WSHelper.getDate(element, "DOB", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_PaxType != null) {
      helper.addChild(parent, "ns9:PaxType", String.valueOf(_PaxType), false);
    }
    if (_DOB != null) {
      // The date is written through helper.stringValueOf, so WSHelper sets its text form rather
      // than Date.toString.
      helper.addChild(parent, "ns9:DOB", helper.stringValueOf(_DOB), false);
    }
  }

  /**
   * The element is returned detached, because parent is not used.
   */
  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:PassengerTypeInfo");
    fillXML(helper, element);
    return element;
  }
}
