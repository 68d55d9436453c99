/*
 * Describes one seat: its type, grid position and size, designators, availability, group, set,
 * equipment properties and whether it can be assigned. The object is read-only: loadFrom returns
 * null for a null or nil element, otherwise load fills every field from its child. fillXML writes
 * the fields back in declaration order, skipping null ones, and toXMLElement wraps them in an
 * unattached ns9:SeatInfo element.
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
public class SeatInfo extends WSObject {

  private String _SeatType;
  private Integer _X;
  private Integer _Y;
  private String _SeatDesignator;
  private String _Text;
  private String _CompartmentDesignator;
  private Integer _Width;
  private Integer _Height;
  private String _SeatAvailability;
  private Integer _SeatGroup;
  private List<EquipmentProperty> _PropertyList;
  private Integer _SeatSet;
  /**
   * Primitive, so it is false unless load reads a true value, and fillXML writes it every time.
   */
  private boolean _Assignable;

  public static SeatInfo loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SeatInfo obj = new SeatInfo();
    obj.load(element);
    return obj;
  }

  public String getSeatType() {
    return _SeatType;
  }

  public Integer getX() {
    return _X;
  }

  public Integer getY() {
    return _Y;
  }

  public String getSeatDesignator() {
    return _SeatDesignator;
  }

  public String getText() {
    return _Text;
  }

  public String getCompartmentDesignator() {
    return _CompartmentDesignator;
  }

  public Integer getWidth() {
    return _Width;
  }

  public Integer getHeight() {
    return _Height;
  }

  public String getSeatAvailability() {
    return _SeatAvailability;
  }

  public Integer getSeatGroup() {
    return _SeatGroup;
  }

  public List<EquipmentProperty> getPropertyList() {
    return _PropertyList;
  }

  public Integer getSeatSet() {
    return _SeatSet;
  }

  public boolean getAssignable() {
    return _Assignable;
  }

  @Override
  protected void load(Element element) throws Exception {
    _SeatType = WSHelper.getString(element, "SeatType", false);
    _X = WSHelper.getInteger(element, "X", false);
    _Y = WSHelper.getInteger(element, "Y", false);
    _SeatDesignator = WSHelper.getString(element, "SeatDesignator", false);
    _Text = WSHelper.getString(element, "Text", false);
    _CompartmentDesignator = WSHelper.getString(element, "CompartmentDesignator", false);
    _Width = WSHelper.getInteger(element, "Width", false);
    _Height = WSHelper.getInteger(element, "Height", false);
    _SeatAvailability = WSHelper.getString(element, "SeatAvailability", false);
    _SeatGroup = WSHelper.getInteger(element, "SeatGroup", false);
    // A null node list leaves the property list null; otherwise each item is parsed by
    // EquipmentProperty.loadFrom in node-list order.
    NodeList PropertyListItems = WSHelper.getElementChildren(element, "PropertyList");
    if (PropertyListItems != null) {
      _PropertyList = new ArrayList<>();
      for (int i = 0; i < PropertyListItems.getLength(); i++) {
        _PropertyList.add(EquipmentProperty.loadFrom((Element) PropertyListItems.item(i)));
      }
    }
    _SeatSet = WSHelper.getInteger(element, "SeatSet", false);
    // A missing or null Boolean becomes false, so a seat with no Assignable child is written back
    // with Assignable false.
    _Assignable = Boolean.TRUE.equals(WSHelper.getBoolean(element, "Assignable", false));
  }

  /**
   * Only Assignable is written unconditionally; every other scalar is skipped when null, and the
   * property list is skipped only when null, not when empty.
   */
  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_SeatType != null) {
      helper.addChild(parent, "ns9:SeatType", String.valueOf(_SeatType), false);
    }
    if (_X != null) {
      helper.addChild(parent, "ns9:X", String.valueOf(_X), false);
    }
    if (_Y != null) {
      helper.addChild(parent, "ns9:Y", String.valueOf(_Y), false);
    }
    if (_SeatDesignator != null) {
      helper.addChild(parent, "ns9:SeatDesignator", String.valueOf(_SeatDesignator), false);
    }
    if (_Text != null) {
      helper.addChild(parent, "ns9:Text", String.valueOf(_Text), false);
    }
    if (_CompartmentDesignator != null) {
      helper.addChild(parent, "ns9:CompartmentDesignator", String.valueOf(_CompartmentDesignator), false);
    }
    if (_Width != null) {
      helper.addChild(parent, "ns9:Width", String.valueOf(_Width), false);
    }
    if (_Height != null) {
      helper.addChild(parent, "ns9:Height", String.valueOf(_Height), false);
    }
    if (_SeatAvailability != null) {
      helper.addChild(parent, "ns9:SeatAvailability", String.valueOf(_SeatAvailability), false);
    }
    if (_SeatGroup != null) {
      helper.addChild(parent, "ns9:SeatGroup", String.valueOf(_SeatGroup), false);
    }
    if (_PropertyList != null) {
      helper.addChildArray(parent, "ns9:PropertyList", _PropertyList);
    }
    if (_SeatSet != null) {
      helper.addChild(parent, "ns9:SeatSet", String.valueOf(_SeatSet), false);
    }
    helper.addChild(parent, "ns9:Assignable", String.valueOf(_Assignable), false);
  }

  /**
   * The parent argument is not used; the caller must append the returned element itself.
   */
  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:SeatInfo");
    fillXML(helper, element);
    return element;
  }
}
