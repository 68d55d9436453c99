/*
 * Models a booking passenger on top of StateMessage. load first lets the superclass read its part,
 * then reads the infant, number, fees, type info, weight category, discount code, travel
 * documents, names and program data. fillXML writes them back in the same order, after the
 * superclass's children. Convenience getters derive a display name and a passenger type from the
 * first name entry and the type info, returning null or an empty string instead of failing when
 * those are absent.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class Passenger extends StateMessage {

  /**
   * Only some fields have setters; the number, fees, discount code, passenger info and program can
   * be set only through load.
   */
  private PassengerInfant _Infant;
  private Integer _PassengerNumber;
  private List<PassengerFee> _PassengerFees;
  private PassengerTypeInfo _PassengerTypeInfo;
  private String _PaxDiscountCode;
  private List<PassengerTravelDocument> _PassengerTravelDocuments;
  private List<BookingName> _Names;
  private PassengerInfo _PassengerInfo;
  private PassengerProgram _PassengerProgram;
  /**
   * Kept alongside the single _PassengerInfo field; the two are read and written separately, so
   * nothing keeps them in step.
   */
  private List<PassengerInfo> _PassengerInfos;

  public static Passenger loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    Passenger obj = new Passenger();
    obj.load(element);
    return obj;
  }

  public PassengerInfant getInfant() {
    return _Infant;
  }

  public void setInfant(PassengerInfant value) {
    _Infant = value;
  }

  public Integer getPassengerNumber() {
    return _PassengerNumber;
  }

  public List<PassengerFee> getPassengerFees() {
    return _PassengerFees;
  }

  public PassengerTypeInfo getPassengerTypeInfo() {
    return _PassengerTypeInfo;
  }

  public void setPassengerTypeInfo(PassengerTypeInfo value) {
    _PassengerTypeInfo = value;
  }

  public String getPaxDiscountCode() {
    return _PaxDiscountCode;
  }

  public List<PassengerTravelDocument> getPassengerTravelDocuments() {
    return _PassengerTravelDocuments;
  }

  public void setPassengerTravelDocuments(List<PassengerTravelDocument> value) {
    _PassengerTravelDocuments = value;
  }

  public List<BookingName> getNames() {
    return _Names;
  }

  public void setNames(List<BookingName> value) {
    _Names = value;
  }

  public PassengerInfo getPassengerInfo() {
    return _PassengerInfo;
  }

  public PassengerProgram getPassengerProgram() {
    return _PassengerProgram;
  }

  public List<PassengerInfo> getPassengerInfos() {
    return _PassengerInfos;
  }

  /** The passenger's first name entry, as the booking holds it. */
  public BookingName getBookingName() {
    // Returns the first entry of _Names, or null when the list is null or empty; every name getter
    // here ignores later entries.
    return _Names == null || _Names.isEmpty() ? null : _Names.get(0);
  }

  public String getFirstName() {
    return getBookingName() == null ? null : getBookingName().getFirstName();
  }

  public String getLastName() {
    return getBookingName() == null ? null : getBookingName().getLastName();
  }

  /** "First Last", as shown in lists. */
  public String getDisplayNames() {
    // With no name entry the result is "" rather than null. With one, string concatenation prints
    // a missing part as "null", so first name "Ann" with no last name gives "Ann null".
    return getBookingName() == null ? "" : getFirstName() + " " + getLastName();
  }

  public String getPaxType() {
    // Returns null when no type info was loaded or set, rather than failing.
    return _PassengerTypeInfo == null ? null : _PassengerTypeInfo.getPaxType();
  }

  @Override
  protected void load(Element element) throws Exception {
    // StateMessage's load runs first; the fields below are then filled from the same element.
    super.load(element);
    _Infant = PassengerInfant.loadFrom(WSHelper.getElement(element, "Infant"));
    _PassengerNumber = WSHelper.getInteger(element, "PassengerNumber", false);
    // Each list follows one rule: it is created only when getElementChildren returns a node list,
    // so a missing wrapper leaves it null and a present one rebuilds it from scratch, one loadFrom
    // per item in XML order.
    NodeList PassengerFeesItems = WSHelper.getElementChildren(element, "PassengerFees");
    if (PassengerFeesItems != null) {
      _PassengerFees = new ArrayList<>();
      for (int i = 0; i < PassengerFeesItems.getLength(); i++) {
        _PassengerFees.add(PassengerFee.loadFrom((Element) PassengerFeesItems.item(i)));
      }
    }
    _PassengerTypeInfo = PassengerTypeInfo.loadFrom(WSHelper.getElement(element, "PassengerTypeInfo"));
    NodeList PassengerTypeInfosItems = WSHelper.getElementChildren(element, "PassengerTypeInfos");
    if (PassengerTypeInfosItems != null) {
      _PassengerTypeInfos = new ArrayList<>();
      for (int i = 0; i < PassengerTypeInfosItems.getLength(); i++) {
        _PassengerTypeInfos.add(PassengerTypeInfo.loadFrom((Element) PassengerTypeInfosItems.item(i)));
      }
    }
    // WeightCategory and the PassengerTypeInfos list are read between the type info and the
    // discount code, matching the order in which fillXML writes them.
    _WeightCategory = WeightCategory.loadFrom(WSHelper.getElement(element, "WeightCategory"));
    _PaxDiscountCode = WSHelper.getString(element, "PaxDiscountCode", false);
    NodeList PassengerTravelDocumentsItems = WSHelper.getElementChildren(element, "PassengerTravelDocuments");
    if (PassengerTravelDocumentsItems != null) {
      _PassengerTravelDocuments = new ArrayList<>();
      for (int i = 0; i < PassengerTravelDocumentsItems.getLength(); i++) {
        _PassengerTravelDocuments.add(PassengerTravelDocument.loadFrom((Element) PassengerTravelDocumentsItems.item(i)));
      }
    }
    NodeList NamesItems = WSHelper.getElementChildren(element, "Names");
    if (NamesItems != null) {
      _Names = new ArrayList<>();
      for (int i = 0; i < NamesItems.getLength(); i++) {
        _Names.add(BookingName.loadFrom((Element) NamesItems.item(i)));
      }
    }
    _PassengerInfo = PassengerInfo.loadFrom(WSHelper.getElement(element, "PassengerInfo"));
    _PassengerProgram = PassengerProgram.loadFrom(WSHelper.getElement(element, "PassengerProgram"));
    NodeList PassengerInfosItems = WSHelper.getElementChildren(element, "PassengerInfos");
    if (PassengerInfosItems != null) {
      _PassengerInfos = new ArrayList<>();
      for (int i = 0; i < PassengerInfosItems.getLength(); i++) {
        _PassengerInfos.add(PassengerInfo.loadFrom((Element) PassengerInfosItems.item(i)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // Superclass children are written first, so the StateMessage part comes before all passenger
    // elements in the output.
    super.fillXML(helper, parent);
    // Nested single objects go to addChildNode without a null check, while the number, discount
    // code and lists are skipped when null.
    helper.addChildNode(parent, "ns9:Infant", null, _Infant);
    if (_PassengerNumber != null) {
      helper.addChild(parent, "ns9:PassengerNumber", String.valueOf(_PassengerNumber), false);
    }
    if (_PassengerFees != null) {
      helper.addChildArray(parent, "ns9:PassengerFees", _PassengerFees);
    }
    helper.addChildNode(parent, "ns9:PassengerTypeInfo", null, _PassengerTypeInfo);
    if (_PassengerTypeInfos != null) {
      helper.addChildArray(parent, "ns9:PassengerTypeInfos", _PassengerTypeInfos);
    }
    helper.addChildNode(parent, "ns9:WeightCategory", null, _WeightCategory);
    if (_PaxDiscountCode != null) {
      helper.addChild(parent, "ns9:PaxDiscountCode", String.valueOf(_PaxDiscountCode), false);
    }
    if (_PassengerTravelDocuments != null) {
      helper.addChildArray(parent, "ns9:PassengerTravelDocuments", _PassengerTravelDocuments);
    }
    if (_Names != null) {
      helper.addChildArray(parent, "ns9:Names", _Names);
    }
    helper.addChildNode(parent, "ns9:PassengerInfo", null, _PassengerInfo);
    helper.addChildNode(parent, "ns9:PassengerProgram", null, _PassengerProgram);
    if (_PassengerInfos != null) {
      helper.addChildArray(parent, "ns9:PassengerInfos", _PassengerInfos);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:Passenger");
    fillXML(helper, element);
    return element;
  }

  /**
   * Declared after the methods but used by load and fillXML like the fields at the top; both stay
   * null until load runs or, for the weight category, the setter is called.
   */
  private List<PassengerTypeInfo> _PassengerTypeInfos;
  private WeightCategory _WeightCategory;

  public List<PassengerTypeInfo> getPassengerTypeInfos() {
    return _PassengerTypeInfos;
  }

  public WeightCategory getWeightCategory() {
    return _WeightCategory;
  }

  public void setWeightCategory(WeightCategory value) {
    _WeightCategory = value;
  }
}
