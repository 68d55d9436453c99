/*
 * Builds the data for a cancel request from three nested parts (fee, journey and SSR cancel data)
 * plus a CancelBy string. Callers set the parts they need through the setters. `fillXML` then
 * writes each non-null part as a child element in fee, journey, CancelBy, SSR order, and
 * `toXMLElement` wraps them in ns9:CancelRequestData. `load` does the reverse, passing each nested
 * element to that type's `loadFrom`.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class CancelRequestData extends WSObject {

  private FeeCancelData _FeeCancelData;

  private JourneyCancelData _JourneyCancelData;

  private String _CancelBy;
  private SSRRequest _SSRRequest;

  public static CancelRequestData loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    CancelRequestData obj = new CancelRequestData();
    obj.load(element);
    return obj;
  }

  public String getCancelBy() {
    return _CancelBy;
  }

  /**
   * No check is made on the value; setting null drops the CancelBy element from the output.
   */
  public void setCancelBy(String value) {
    _CancelBy = value;
  }

  public SSRRequest getSSRRequest() {
    return _SSRRequest;
  }

  public void setSSRRequest(SSRRequest value) {
    _SSRRequest = value;
  }

  public JourneyCancelData getJourneyCancelData() {
    return _JourneyCancelData;
  }

  public void setJourneyCancelData(JourneyCancelData value) {
    _JourneyCancelData = value;
  }

  public FeeCancelData getFeeCancelData() {
    return _FeeCancelData;
  }

  public void setFeeCancelData(FeeCancelData value) {
    _FeeCancelData = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // Each field is overwritten with whatever the nested `loadFrom` returns, so `load` replaces
    // any part set earlier through the setters.
    _FeeCancelData = FeeCancelData.loadFrom(WSHelper.getElement(element, "FeeCancelData"));
    _JourneyCancelData = JourneyCancelData.loadFrom(WSHelper.getElement(element, "JourneyCancelData"));
    _CancelBy = WSHelper.getString(element, "CancelBy", false);
    _SSRRequest = SSRRequest.loadFrom(WSHelper.getElement(element, "SSRRequest"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_FeeCancelData != null) {
      helper.addChildNode(parent, "ns9:FeeCancelData", null, _FeeCancelData);
    }
    if (_JourneyCancelData != null) {
      helper.addChildNode(parent, "ns9:JourneyCancelData", null, _JourneyCancelData);
    }
    // CancelBy is the only plain text child; the other three are nested objects passed to
    // `addChildNode`.
    if (_CancelBy != null) {
      helper.addChild(parent, "ns9:CancelBy", String.valueOf(_CancelBy), false);
    }
    if (_SSRRequest != null) {
      helper.addChildNode(parent, "ns9:SSRRequest", null, _SSRRequest);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:CancelRequestData");
    fillXML(helper, element);
    return element;
  }
}
