/*
 * Wraps a single BoardingPassRequest as the request for bar-coded boarding passes. load reads the
 * BoardingPassRequest child through that type's loadFrom, and fillXML writes it back under ns11,
 * so the nested type decides the content.
 */
package com.pritarel.navitaire.operation.servicecontracts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import com.pritarel.navitaire.operation.datacontracts.BoardingPassRequest;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class GetBarCodedBoardingPassesRequest extends WSObject {

  public BoardingPassRequest boardingPassRequest;

  /**
   * Returns null for a null element or for one the helper reports as nil. Otherwise load fills the
   * one nested field.
   */
  public static GetBarCodedBoardingPassesRequest loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    GetBarCodedBoardingPassesRequest obj = new GetBarCodedBoardingPassesRequest();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    // No null check follows, so the field holds whatever BoardingPassRequest.loadFrom returns for
    // the lookup result.
    boardingPassRequest = BoardingPassRequest.loadFrom(WSHelper.getElement(element, "BoardingPassRequest"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    helper.addChildNode(parent, "ns11:BoardingPassRequest", null, boardingPassRequest);
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // The parent argument is not used, and the element is returned without being attached to it.
    Element element = helper.createElement("ns11:GetBarCodedBoardingPassesRequest");
    fillXML(helper, element);
    return element;
  }
}
