/*
 * Produces the ns9:LogoutRequest element for the logout call. It has no fields, so fillXML and
 * load do nothing, and SessionManager.logout adds the signature separately through addSignature.
 */
package com.pritarel.navitaire.session;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class LogoutRequest extends WSObject {
  public static LogoutRequest loadFrom(Element el) throws Exception {
    if (el == null) {
      return null;
    }
    LogoutRequest obj = new LogoutRequest();
    obj.load(el);
    return obj;
  }

  public Element toXMLElement(WSHelper helper, Element parent) {
    Element el = helper.createElement("ns9:LogoutRequest");
    fillXML(helper, el);
    return el;
  }

  public void fillXML(WSHelper helper, Element parent) {
  }

  protected void load(Element n) throws Exception {
  }
}
