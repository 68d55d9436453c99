/*
 * Asks for low fare availability over a date range between lists of departure and arrival
 * stations. All four fields are public. load reads the two dates and turns each station list's
 * item elements into strings. fillXML writes the dates, then each list as an array of ns4:string
 * items.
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
public class LowFareAvailabilityRequest extends WSObject {

  public Date beginDate;
  public Date endDate;
  /**
   * Null means no list was loaded or set, and fillXML then writes no element for it.
   */
  public List<String> departureStationList;
  public List<String> arrivalStationList;

  public static LowFareAvailabilityRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    LowFareAvailabilityRequest obj = new LowFareAvailabilityRequest();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    // BeginDate and EndDate are read separately; nothing here checks that beginDate is on or
    // before endDate.
    beginDate = WSHelper.getDate(element, "BeginDate", false);
    endDate = WSHelper.getDate(element, "EndDate", false);
    NodeList DepartureStationListItems = WSHelper.getElementChildren(element, "DepartureStationList");
    if (DepartureStationListItems != null) {
      departureStationList = new ArrayList<>();
      for (int i = 0; i < DepartureStationListItems.getLength(); i++) {
        // Each item is read with a null name instead of a child name, giving one string per item
        // in XML order.
        departureStationList.add(WSHelper.getString((Element) DepartureStationListItems.item(i), null, false));
      }
    }
    NodeList ArrivalStationListItems = WSHelper.getElementChildren(element, "ArrivalStationList");
    if (ArrivalStationListItems != null) {
      arrivalStationList = new ArrayList<>();
      for (int i = 0; i < ArrivalStationListItems.getLength(); i++) {
        arrivalStationList.add(WSHelper.getString((Element) ArrivalStationListItems.item(i), null, false));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (beginDate != null) {
      helper.addChild(parent, "ns9:BeginDate", helper.stringValueOf(beginDate), false);
    }
    if (endDate != null) {
      helper.addChild(parent, "ns9:EndDate", helper.stringValueOf(endDate), false);
    }
    if (departureStationList != null) {
      // The extra "ns4:string" argument is passed only for these string lists; the WSObject arrays
      // elsewhere pass none.
      helper.addChildArray(parent, "ns9:DepartureStationList", "ns4:string", departureStationList);
    }
    if (arrivalStationList != null) {
      helper.addChildArray(parent, "ns9:ArrivalStationList", "ns4:string", arrivalStationList);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:LowFareAvailabilityRequest");
    fillXML(helper, element);
    return element;
  }
}
