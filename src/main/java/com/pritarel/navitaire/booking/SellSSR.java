/*
 * Wraps one SSRRequest: load reads the SSRRequest child through SSRRequest.loadFrom, and fillXML
 * writes it back as an ns9 node only when it is set.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import org.w3c.dom.Element;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class SellSSR extends WSObject {

  private SSRRequest _SSRRequest;

  public static SellSSR loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    SellSSR obj = new SellSSR();
    obj.load(element);
    return obj;
  }

  public SSRRequest getSSRRequest() {
    return _SSRRequest;
  }

  public void setSSRRequest(SSRRequest value) {
    _SSRRequest = value;
  }

  @Override
  protected void load(Element element) throws Exception {
    // Null when the child is absent or nil-flagged, so the wrapper can exist with no request
    // inside it.
    _SSRRequest = SSRRequest.loadFrom(WSHelper.getElement(element, "SSRRequest"));
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_SSRRequest != null) {
      helper.addChildNode(parent, "ns9:SSRRequest", null, _SSRRequest);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    // parent is not used; the new ns9:SellSSR element is returned detached.
    Element element = helper.createElement("ns9:SellSSR");
    fillXML(helper, element);
    return element;
  }
}
