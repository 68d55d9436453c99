package com.pritarel.navitaire.soapclient;

import org.w3c.dom.Element;

/**
 * Base of the SOAP data contracts: each one writes itself into an element and reads itself back.
 */
public abstract class WSObject {

  public abstract void fillXML(WSHelper helper, Element parent);

  public abstract Element toXMLElement(WSHelper helper, Element parent);

  protected void load(Element element) throws Exception {
  }
}
