/*
 * Represents one bar-coded boarding pass: a record locator, a bar code, the segments it covers,
 * the passenger name and an infant flag. load pulls each value from its child element and hands
 * BarCode, Name and each segment to their own loadFrom. fillXML writes them back under the ns11
 * prefix in the same order. Each BarCodedBoardingPassSegment holds its legs, so loading a pass
 * loads the whole tree.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.common.Name;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class BarCodedBoardingPass extends WSObject {

  public String recordLocator;
  public BarCode barCode;
  public List<BarCodedBoardingPassSegment> segments;
  public Name name;
  public boolean infantBoardingPass;

  public static BarCodedBoardingPass loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    BarCodedBoardingPass obj = new BarCodedBoardingPass();
    obj.load(element);
    return obj;
  }

  /**
   * Delegates to loadFrom, with the same null result for a null or nil element.
   */
  public static BarCodedBoardingPass loadFromNS(Element element) throws Exception {
    return loadFrom(element);
  }

  @Override
  protected void load(Element element) throws Exception {
    recordLocator = WSHelper.getString(element, "RecordLocator", false);
    barCode = BarCode.loadFrom(WSHelper.getElement(element, "BarCode"));
    // A null result from the helper leaves segments null. Otherwise each child becomes one entry,
    // in document order, and a nil child gives a null entry because
    // BarCodedBoardingPassSegment.loadFrom returns null for it.
    NodeList SegmentsItems = WSHelper.getElementChildren(element, "Segments");
    if (SegmentsItems != null) {
      segments = new ArrayList<>();
      for (int i = 0; i < SegmentsItems.getLength(); i++) {
        segments.add(BarCodedBoardingPassSegment.loadFrom((Element) SegmentsItems.item(i)));
      }
    }
    name = Name.loadFrom(WSHelper.getElement(element, "Name"));
    // A missing or non-true value becomes false, because only Boolean.TRUE passes the equals test.
    infantBoardingPass = Boolean.TRUE.equals(WSHelper.getBoolean(element, "InfantBoardingPass", false));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (recordLocator != null) {
      helper.addChild(parent, "ns11:RecordLocator", String.valueOf(recordLocator), false);
    }
    // Unlike the optional strings and lists, BarCode and Name reach addChildNode without a null
    // check, so how a null is written is up to the helper.
    helper.addChildNode(parent, "ns11:BarCode", null, barCode);
    if (segments != null) {
      helper.addChildArray(parent, "ns11:Segments", segments);
    }
    helper.addChildNode(parent, "ns11:Name", null, name);
    // The flag is always written, as "true" or "false".
    helper.addChild(parent, "ns11:InfantBoardingPass", String.valueOf(infantBoardingPass), false);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns11:BarCodedBoardingPass");
    fillXML(helper, element);
    return element;
  }
}
