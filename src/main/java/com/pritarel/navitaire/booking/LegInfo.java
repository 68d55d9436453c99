/*
 * Carries a leg's departure and arrival terminals and whether the leg is subject to government
 * approval. load reads them, and fillXML writes each child back only when its value is non-null.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class LegInfo extends WSObject {

  private String _DepartureTerminal;
  private String _ArrivalTerminal;
  /**
   * A Boolean rather than a boolean, so it has three states: true, false, or null when nothing was
   * loaded or set, in which case fillXML leaves it out.
   */
  public Boolean subjectToGovtApproval;

  public static LegInfo loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    LegInfo obj = new LegInfo();
    obj.load(element);
    return obj;
  }

  public String getDepartureTerminal() {
    return _DepartureTerminal;
  }

  public String getArrivalTerminal() {
    return _ArrivalTerminal;
  }

  @Override
  protected void load(Element element) throws Exception {
    _DepartureTerminal = WSHelper.getString(element, "DepartureTerminal", false);
    _ArrivalTerminal = WSHelper.getString(element, "ArrivalTerminal", false);
    // Stored as read with no default, whereas GetByID folds a null into false.
    subjectToGovtApproval = WSHelper.getBoolean(element, "SubjectToGovtApproval", false);
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_DepartureTerminal != null) {
      helper.addChild(parent, "ns9:DepartureTerminal", String.valueOf(_DepartureTerminal), false);
    }
    if (_ArrivalTerminal != null) {
      helper.addChild(parent, "ns9:ArrivalTerminal", String.valueOf(_ArrivalTerminal), false);
    }
    if (subjectToGovtApproval != null) {
      // String.valueOf writes the flag as "true" or "false".
      helper.addChild(parent, "ns9:SubjectToGovtApproval", String.valueOf(subjectToGovtApproval), false);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:LegInfo");
    fillXML(helper, element);
    return element;
  }
}
