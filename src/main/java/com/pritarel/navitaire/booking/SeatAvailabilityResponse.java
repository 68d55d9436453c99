/*
 * Holds the result of a seat availability query as two independent lists, equipment information
 * and seat-group passenger fees. loadFrom returns null for a null or nil element, otherwise load
 * fills each list by calling the item type's loadFrom on every child. fillXML writes the lists
 * back in the same order through addChildArray, and toXMLElement wraps them in an unattached
 * ns9:SeatAvailabilityResponse element.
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
public class SeatAvailabilityResponse extends WSObject {

  private List<EquipmentInfo> _EquipmentInfos;
  private List<SeatGroupPassengerFee> _SeatGroupPassengerFees;

  public static SeatAvailabilityResponse loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SeatAvailabilityResponse obj = new SeatAvailabilityResponse();
    obj.load(element);
    return obj;
  }

  public List<EquipmentInfo> getEquipmentInfos() {
    return _EquipmentInfos;
  }

  public List<SeatGroupPassengerFee> getSeatGroupPassengerFees() {
    return _SeatGroupPassengerFees;
  }

  @Override
  protected void load(Element element) throws Exception {
    // Each list is set only when its node list is non-null, so one list can be populated while the
    // other stays null; getters return null in that case, not an empty list.
    NodeList EquipmentInfosItems = WSHelper.getElementChildren(element, "EquipmentInfos");
    if (EquipmentInfosItems != null) {
      _EquipmentInfos = new ArrayList<>();
      for (int i = 0; i < EquipmentInfosItems.getLength(); i++) {
        _EquipmentInfos.add(EquipmentInfo.loadFrom((Element) EquipmentInfosItems.item(i)));
      }
    }
    NodeList SeatGroupPassengerFeesItems = WSHelper.getElementChildren(element, "SeatGroupPassengerFees");
    if (SeatGroupPassengerFeesItems != null) {
      _SeatGroupPassengerFees = new ArrayList<>();
      for (int i = 0; i < SeatGroupPassengerFeesItems.getLength(); i++) {
        _SeatGroupPassengerFees.add(SeatGroupPassengerFee.loadFrom((Element) SeatGroupPassengerFeesItems.item(i)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // A null list is skipped, while an empty list is still passed to addChildArray.
    if (_EquipmentInfos != null) {
      helper.addChildArray(parent, "ns9:EquipmentInfos", _EquipmentInfos);
    }
    if (_SeatGroupPassengerFees != null) {
      helper.addChildArray(parent, "ns9:SeatGroupPassengerFees", _SeatGroupPassengerFees);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:SeatAvailabilityResponse");
    fillXML(helper, element);
    return element;
  }
}
