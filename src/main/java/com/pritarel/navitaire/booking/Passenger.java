package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.common.Name;
import com.pritarel.navitaire.soapclient.WSHelper;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class Passenger extends StateMessage {

  private PassengerInfant _Infant;
  private Integer _PassengerNumber;
  private List<PassengerFee> _PassengerFees;
  private PassengerTypeInfo _PassengerTypeInfo;
  private String _PaxDiscountCode;
  private List<PassengerTravelDocument> _PassengerTravelDocuments;
  private List<BookingName> _Names;
  private PassengerInfo _PassengerInfo;
  private String _LastName;
  private String _FirstName;
  private String _DisplayNames;
  private String _PassengerProgram;
  private String _PaxType;
  private BookingName _BookingName;
  private List<PassengerInfo> _PassengerInfos;
  public Name Name;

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

  public PassengerInfo getPassengerInfo() {
    return _PassengerInfo;
  }

  public String getLastName() {
    return _LastName;
  }

  public String getFirstName() {
    return _FirstName;
  }

  public String getDisplayNames() {
    return _DisplayNames;
  }

  public String getPassengerProgram() {
    return _PassengerProgram;
  }

  public String getPaxType() {
    return _PaxType;
  }

  public BookingName getBookingName() {
    return _BookingName;
  }

  public List<PassengerInfo> getPassengerInfos() {
    return _PassengerInfos;
  }

  @Override
  protected void load(Element element) throws Exception {
    super.load(element);
    _Infant = PassengerInfant.loadFrom(WSHelper.getElement(element, "Infant"));
    _PassengerNumber = WSHelper.getInteger(element, "PassengerNumber", false);
    NodeList PassengerFeesItems = WSHelper.getElementChildren(element, "PassengerFees");
    if (PassengerFeesItems != null) {
      _PassengerFees = new ArrayList<>();
      for (int i = 0; i < PassengerFeesItems.getLength(); i++) {
        _PassengerFees.add(PassengerFee.loadFrom((Element) PassengerFeesItems.item(i)));
      }
    }
    _PassengerTypeInfo = PassengerTypeInfo.loadFrom(WSHelper.getElement(element, "PassengerTypeInfo"));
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
    _LastName = WSHelper.getString(element, "LastName", false);
    _FirstName = WSHelper.getString(element, "FirstName", false);
    _DisplayNames = WSHelper.getString(element, "DisplayNames", false);
    _PassengerProgram = WSHelper.getString(element, "PassengerProgram", false);
    _PaxType = WSHelper.getString(element, "PaxType", false);
    _BookingName = BookingName.loadFrom(WSHelper.getElement(element, "BookingName"));
    NodeList PassengerInfosItems = WSHelper.getElementChildren(element, "PassengerInfos");
    if (PassengerInfosItems != null) {
      _PassengerInfos = new ArrayList<>();
      for (int i = 0; i < PassengerInfosItems.getLength(); i++) {
        _PassengerInfos.add(PassengerInfo.loadFrom((Element) PassengerInfosItems.item(i)));
      }
    }
    Name = Name.loadFrom(WSHelper.getElement(element, "Name"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    super.fillXML(helper, parent);
    helper.addChildNode(parent, "ns9:Infant", null, _Infant);
    if (_PassengerNumber != null) {
      helper.addChild(parent, "ns9:PassengerNumber", String.valueOf(_PassengerNumber), false);
    }
    if (_PassengerFees != null) {
      helper.addChildArray(parent, "ns9:PassengerFees", _PassengerFees);
    }
    helper.addChildNode(parent, "ns9:PassengerTypeInfo", null, _PassengerTypeInfo);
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
    if (_LastName != null) {
      helper.addChild(parent, "ns9:LastName", String.valueOf(_LastName), false);
    }
    if (_FirstName != null) {
      helper.addChild(parent, "ns9:FirstName", String.valueOf(_FirstName), false);
    }
    if (_DisplayNames != null) {
      helper.addChild(parent, "ns9:DisplayNames", String.valueOf(_DisplayNames), false);
    }
    if (_PassengerProgram != null) {
      helper.addChild(parent, "ns9:PassengerProgram", String.valueOf(_PassengerProgram), false);
    }
    if (_PaxType != null) {
      helper.addChild(parent, "ns9:PaxType", String.valueOf(_PaxType), false);
    }
    helper.addChildNode(parent, "ns9:BookingName", null, _BookingName);
    if (_PassengerInfos != null) {
      helper.addChildArray(parent, "ns9:PassengerInfos", _PassengerInfos);
    }
    helper.addChildNode(parent, "ns9:Name", null, Name);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:Passenger");
    fillXML(helper, element);
    return element;
  }
}
