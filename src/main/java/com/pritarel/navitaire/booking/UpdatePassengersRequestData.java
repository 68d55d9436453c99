/*
 * Holds the passengers to update and a flag that waives the name-change fee, stored in Passengers
 * and WaiveNameChangeFee children. The list follows the null-means-absent rule in both directions.
 * The flag is a primitive boolean, so it is always written and is never absent on output.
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
public class UpdatePassengersRequestData extends WSObject {

  private List<Passenger> _Passengers;
  private boolean _WaiveNameChangeFee;

  public static UpdatePassengersRequestData loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    UpdatePassengersRequestData obj = new UpdatePassengersRequestData();
    obj.load(element);
    return obj;
  }

  public List<Passenger> getPassengers() {
    return _Passengers;
  }

  public void setPassengers(List<Passenger> value) {
    _Passengers = value;
  }

  public boolean getWaiveNameChangeFee() {
    return _WaiveNameChangeFee;
  }

  public void setWaiveNameChangeFee(boolean value) {
    _WaiveNameChangeFee = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // A null result from the helper leaves the list null. Otherwise a new list is built with one
    // Passenger.loadFrom result per child, in document order.
    NodeList PassengersItems = WSHelper.getElementChildren(element, "Passengers");
    if (PassengersItems != null) {
      _Passengers = new ArrayList<>();
      for (int i = 0; i < PassengersItems.getLength(); i++) {
        _Passengers.add(Passenger.loadFrom((Element) PassengersItems.item(i)));
      }
    }
    // Boolean.TRUE.equals turns a null or false result into false, so a missing element reads the
    // same as an explicit false.
    _WaiveNameChangeFee = Boolean.TRUE.equals(WSHelper.getBoolean(element, "WaiveNameChangeFee", false));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_Passengers != null) {
      helper.addChildArray(parent, "ns9:Passengers", _Passengers);
    }
    // This child is written every time, as "true" or "false"; a fresh instance sends "false".
    helper.addChild(parent, "ns9:WaiveNameChangeFee", String.valueOf(_WaiveNameChangeFee), false);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:UpdatePassengersRequestData");
    fillXML(helper, element);
    return element;
  }
}
