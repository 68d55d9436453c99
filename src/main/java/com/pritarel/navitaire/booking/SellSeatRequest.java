/*
 * Represents a seat-sell call made of six Boolean option flags, two string options and a list of
 * per-segment seat requests. load reads each value by child name, and fillXML writes the non-null
 * ones back under ns9 in the same order. The segment list is loaded through
 * SegmentSeatRequest.loadFrom and written through addChildArray.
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
public class SellSeatRequest extends WSObject {

  /**
   * The option flags are Boolean objects, so each has three states: true, false, or null, which
   * means not set and left out of the XML.
   */
  private Boolean _IgnoreWarnings;
  private Boolean _SkipValidation;
  private Boolean _CheckSeatFee;
  /**
   * SeatAssignmentMode and ChannelType are kept as plain strings, and no set of allowed values is
   * checked here.
   */
  private String _SeatAssignmentMode;
  private Boolean _ReserveOnly;
  private Boolean _IncludeInactive;
  private String _ChannelType;
  private Boolean _SellFull;
  /**
   * Null when no SegmentSeatRequests child was read or set.
   */
  private List<SegmentSeatRequest> _SegmentSeatRequests;

  /**
   * Returns null for a missing or nil-flagged element; otherwise it returns a new request filled
   * by load.
   */
  public static SellSeatRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SellSeatRequest obj = new SellSeatRequest();
    obj.load(element);
    return obj;
  }

  /**
   * The getters return the stored Boolean, which can be null, so unboxing it in a boolean context
   * can throw NullPointerException.
   */
  public Boolean getIgnoreWarnings() {
    return _IgnoreWarnings;
  }

  public void setIgnoreWarnings(Boolean value) {
    _IgnoreWarnings = value;
  }

  public Boolean getSkipValidation() {
    return _SkipValidation;
  }

  public void setSkipValidation(Boolean value) {
    _SkipValidation = value;
  }

  public Boolean getCheckSeatFee() {
    return _CheckSeatFee;
  }

  public void setCheckSeatFee(Boolean value) {
    _CheckSeatFee = value;
  }

  public String getSeatAssignmentMode() {
    return _SeatAssignmentMode;
  }

  public void setSeatAssignmentMode(String value) {
    _SeatAssignmentMode = value;
  }

  public Boolean getReserveOnly() {
    return _ReserveOnly;
  }

  public void setReserveOnly(Boolean value) {
    _ReserveOnly = value;
  }

  public Boolean getIncludeInactive() {
    return _IncludeInactive;
  }

  public void setIncludeInactive(Boolean value) {
    _IncludeInactive = value;
  }

  public String getChannelType() {
    return _ChannelType;
  }

  public void setChannelType(String value) {
    _ChannelType = value;
  }

  public Boolean getSellFull() {
    return _SellFull;
  }

  public void setSellFull(Boolean value) {
    _SellFull = value;
  }

  public List<SegmentSeatRequest> getSegmentSeatRequests() {
    return _SegmentSeatRequests;
  }

  /**
   * The list is stored as given, not copied, so entries added to it later are still written by
   * fillXML.
   */
  public void setSegmentSeatRequests(List<SegmentSeatRequest> value) {
    _SegmentSeatRequests = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    _IgnoreWarnings = WSHelper.getBoolean(element, "IgnoreWarnings", false);
    _SkipValidation = WSHelper.getBoolean(element, "SkipValidation", false);
    _CheckSeatFee = WSHelper.getBoolean(element, "CheckSeatFee", false);
    _SeatAssignmentMode = WSHelper.getString(element, "SeatAssignmentMode", false);
    _ReserveOnly = WSHelper.getBoolean(element, "ReserveOnly", false);
    _IncludeInactive = WSHelper.getBoolean(element, "IncludeInactive", false);
    _ChannelType = WSHelper.getString(element, "ChannelType", false);
    _SellFull = WSHelper.getBoolean(element, "SellFull", false);
    // An absent list child leaves the list null, while a nil-flagged item adds a null entry to the
    // list.
    NodeList SegmentSeatRequestsItems = WSHelper.getElementChildren(element, "SegmentSeatRequests");
    if (SegmentSeatRequestsItems != null) {
      _SegmentSeatRequests = new ArrayList<>();
      for (int i = 0; i < SegmentSeatRequestsItems.getLength(); i++) {
        _SegmentSeatRequests.add(SegmentSeatRequest.loadFrom((Element) SegmentSeatRequestsItems.item(i)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // String.valueOf on a Boolean gives "true" or "false", so IgnoreWarnings set to TRUE is
    // written as an ns9:IgnoreWarnings child with the text "true".
    if (_IgnoreWarnings != null) {
      helper.addChild(parent, "ns9:IgnoreWarnings", String.valueOf(_IgnoreWarnings), false);
    }
    if (_SkipValidation != null) {
      helper.addChild(parent, "ns9:SkipValidation", String.valueOf(_SkipValidation), false);
    }
    if (_CheckSeatFee != null) {
      helper.addChild(parent, "ns9:CheckSeatFee", String.valueOf(_CheckSeatFee), false);
    }
    if (_SeatAssignmentMode != null) {
      helper.addChild(parent, "ns9:SeatAssignmentMode", String.valueOf(_SeatAssignmentMode), false);
    }
    if (_ReserveOnly != null) {
      helper.addChild(parent, "ns9:ReserveOnly", String.valueOf(_ReserveOnly), false);
    }
    if (_IncludeInactive != null) {
      helper.addChild(parent, "ns9:IncludeInactive", String.valueOf(_IncludeInactive), false);
    }
    if (_ChannelType != null) {
      helper.addChild(parent, "ns9:ChannelType", String.valueOf(_ChannelType), false);
    }
    if (_SellFull != null) {
      helper.addChild(parent, "ns9:SellFull", String.valueOf(_SellFull), false);
    }
    // An empty but non-null list still reaches addChildArray, unlike a null list, which writes
    // nothing.
    if (_SegmentSeatRequests != null) {
      helper.addChildArray(parent, "ns9:SegmentSeatRequests", _SegmentSeatRequests);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // parent is not used; the filled ns9:SellSeatRequest element is returned without being
    // appended.
    Element element = helper.createElement("ns9:SellSeatRequest");
    fillXML(helper, element);
    return element;
  }
}
