/*
 * Describes one compartment: a designator, an integer length and width, and the list of seats it
 * holds. `load` reads the scalar children, then builds the seat list by calling
 * `SeatInfo.loadFrom` on each child of the Seats element in document order. Values are exposed
 * through getters only. `fillXML` writes back the non-null values, with the seats as an ns9:Seats
 * array, and `toXMLElement` wraps them in ns9:CompartmentInfo.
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
public class CompartmentInfo extends WSObject {

  private String _CompartmentDesignator;
  /**
   * Uses Integer rather than int, so a missing Length or Width stays null instead of becoming 0.
   */
  private Integer _Length;
  private Integer _Width;
  private List<SeatInfo> _Seats;

  public static CompartmentInfo loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    CompartmentInfo obj = new CompartmentInfo();
    obj.load(element);
    return obj;
  }

  public String getCompartmentDesignator() {
    return _CompartmentDesignator;
  }

  public Integer getLength() {
    return _Length;
  }

  public Integer getWidth() {
    return _Width;
  }

  public List<SeatInfo> getSeats() {
    return _Seats;
  }

  @Override
  protected void load(Element element) throws Exception {
    _CompartmentDesignator = WSHelper.getString(element, "CompartmentDesignator", false);
    _Length = WSHelper.getInteger(element, "Length", false);
    _Width = WSHelper.getInteger(element, "Width", false);
    // When `getElementChildren` returns null, `_Seats` stays null rather than empty, and `fillXML`
    // then leaves out the Seats element altogether.
    NodeList SeatsItems = WSHelper.getElementChildren(element, "Seats");
    if (SeatsItems != null) {
      _Seats = new ArrayList<>();
      for (int i = 0; i < SeatsItems.getLength(); i++) {
        // Each node is cast to Element and loaded in turn, so the list gets one entry per node and
        // keeps their order.
        _Seats.add(SeatInfo.loadFrom((Element) SeatsItems.item(i)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_CompartmentDesignator != null) {
      helper.addChild(parent, "ns9:CompartmentDesignator", String.valueOf(_CompartmentDesignator), false);
    }
    if (_Length != null) {
      helper.addChild(parent, "ns9:Length", String.valueOf(_Length), false);
    }
    if (_Width != null) {
      helper.addChild(parent, "ns9:Width", String.valueOf(_Width), false);
    }
    if (_Seats != null) {
      helper.addChildArray(parent, "ns9:Seats", _Seats);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:CompartmentInfo");
    fillXML(helper, element);
    return element;
  }
}
