/*
 * Carries a session signature as the text of an unprefixed Signature element. load reads that text
 * from the given element, and fillXML writes it back.
 */
package com.pritarel.navitaire.session;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class Signature extends WSObject {
  private String _Signature;

  public static Signature loadFrom(Element el) throws Exception {
    if (el == null) {
      return null;
    }
    Signature obj = new Signature();
    obj.load(el);
    return obj;
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    // The text is set on the given element itself, not on a child, and a null signature is written
    // as the text "null".
    helper.setText(parent, String.valueOf(_Signature));   
  }

  public String getSignature() {
    return _Signature;
  }

  protected void load(Element n) throws Exception {
    setSignature(WSHelper.getString(n, null, false));

  }

  public void setSignature(String newValue) {
    _Signature = newValue;
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element el = helper.createElement("Signature");
    fillXML(helper, el);
    return el;
  }
}
