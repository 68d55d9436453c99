/*
 * Wraps a single LogonRequestData as the ns9:LogonRequest element of a logon call. It writes that
 * element through WSHelper and can read it back from a DOM element.
 */
package com.pritarel.navitaire.session;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class LogonRequest extends WSObject {
  private LogonRequestData _logonRequestData;

  public static LogonRequest loadFrom(Element el)
      throws Exception {
    if (el == null) {
      return null;
    }
    LogonRequest obj = new LogonRequest();
    obj.load(el);
    return obj;
  }
  
  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // With no data set, the LogonRequest element is written with no children.
    if (_logonRequestData != null)
      helper.addChildNode(parent, "ns9:logonRequestData", null, _logonRequestData);
  }

  public LogonRequestData getlogonRequestData() {
    return _logonRequestData;
  }

  protected void load(Element n)
    throws Exception {
    // The child is looked up by the unprefixed name logonRequestData, although it is written as
    // ns9:logonRequestData; when loadFrom gets a null element the field is set to null.
    setlogonRequestData(LogonRequestData.loadFrom(WSHelper.getElement(n, "logonRequestData")));
  }

  public void setlogonRequestData(LogonRequestData newValue) {
    _logonRequestData = newValue;
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element el = helper.createElement("ns9:LogonRequest");
    fillXML(helper, el);
    return el;
  }
}
