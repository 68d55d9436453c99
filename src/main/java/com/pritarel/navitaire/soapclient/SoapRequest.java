/*
 * Mutable holder for one outgoing SOAP call: the DOM document and elements under construction,
 * plus the transport values that postWS reads.
 */
package com.pritarel.navitaire.soapclient;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SoapRequest
{
  public Document document;
  public String methodName;
  public boolean isSoapActionRequired;
  public String soapAction;
  public String serviceUrl;
  public String rawHttpRequest;
  public String userAgent;
  public String bookingUUID;
  public Element header;
  public List<Element> headers = new ArrayList<>();
  public Element method;
  public Element root;

  /**
   * The document field must be set first, or this throws NullPointerException.
   */
  public Element createElement(String tag)
  {
    return this.document.createElement(tag);
  }
}
