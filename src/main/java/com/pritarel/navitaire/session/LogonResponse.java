/*
 * Reads the Signature text out of a logon response element. It can also write that text back as an
 * unprefixed LogonResponse element with one Signature child.
 */
package com.pritarel.navitaire.session;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class LogonResponse extends WSObject {
  private String _Signature;
  
  /**
   * SessionManager.logon passes the first child node of the SOAP body here; a null element gives
   * null instead of an instance.
   */
  public static LogonResponse loadFrom(Element el) throws Exception {
    if (el == null) {
      return null;
    }
    LogonResponse obj = new LogonResponse();
    obj.load(el);
    return obj;
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    helper.addChild(parent, "Signature", String.valueOf(_Signature), false);
  }

  public String getSignature() {
    return _Signature;
  }

  protected void load(Element n) throws Exception {
    setSignature(WSHelper.getString(n,"Signature",false));
  }

  public void setSignature(String newValue) {
    _Signature = newValue;
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element el = helper.createElement("LogonResponse");
    fillXML(helper, el);
    return el;
  }
}
