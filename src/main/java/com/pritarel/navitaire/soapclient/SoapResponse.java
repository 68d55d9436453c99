/*
 * Holds a parsed SOAP reply's envelope, header and body elements, plus the response as a string.
 */
package com.pritarel.navitaire.soapclient;

import org.w3c.dom.Element;

public class SoapResponse
{
  public Element document;
  public Element header;
  public Element body;
  public String httpResponse;
}
