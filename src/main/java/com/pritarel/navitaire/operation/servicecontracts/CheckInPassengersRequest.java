/*
 * Builds the check-in request for several passengers on one leg. load reads nothing, so loadFrom
 * gives an instance with null fields and an empty list. fillXML nests the data two levels down,
 * under CheckInMultiplePassengerRequestList and then CheckInMultiplePassengerRequest. That
 * innermost element holds the record locator, the leg key, the lift status and the passenger list,
 * in that order.
 */
package com.pritarel.navitaire.operation.servicecontracts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.common.InventoryLegKey;
import com.pritarel.navitaire.operation.datacontracts.CheckInPaxRequest;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: the passengers checked in on one leg.
 */
public class CheckInPassengersRequest extends WSObject {

  public String recordLocator;
  /** The leg the passengers are checked in on. */
  public InventoryLegKey inventoryLegKey;
  /** CheckedIn checks the passengers in; Default undoes it. */
  public NavitaireEnums.LiftStatus liftStatus;
  /**
   * The list starts empty, so fillXML can pass it to addChildArray without a null check. Assigning
   * null to it removes that guarantee.
   */
  public List<CheckInPaxRequest> checkInPaxRequestList = new ArrayList<>();

  public static CheckInPassengersRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    CheckInPassengersRequest obj = new CheckInPassengersRequest();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // The data element is filled completely before it is placed in the list wrapper, and the
    // wrapper is attached to parent last.
    Element data = helper.createElement("ns11:CheckInMultiplePassengerRequest");
    if (recordLocator != null) {
      helper.addChild(data, "ns11:RecordLocator", recordLocator, false);
    }
    if (inventoryLegKey != null) {
      // The leg key builds its own element through toXMLElement and is appended directly, so that
      // element's name comes from InventoryLegKey.
      data.appendChild(inventoryLegKey.toXMLElement(helper, data));
    }
    if (liftStatus != null) {
      // The enum constant's name is sent as text, so a status of CheckedIn is written as
      // "CheckedIn". A null status omits the child.
      helper.addChild(data, "ns11:LiftStatus", liftStatus.name(), false);
    }
    // The passenger list is always written, even when it is empty.
    helper.addChildArray(data, "ns11:CheckInPaxRequestList", checkInPaxRequestList);
    Element list = helper.createElement("ns11:CheckInMultiplePassengerRequestList");
    list.appendChild(data);
    parent.appendChild(list);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns11:CheckInPassengersRequest");
    fillXML(helper, element);
    return element;
  }
}
