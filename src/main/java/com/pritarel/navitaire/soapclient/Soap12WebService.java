/*
 * Adapts requests to SOAP 1.2. The action travels as a parameter of the Content-Type, no
 * SOAPAction header is sent, and the 2003/05 envelope namespace is used.
 */
package com.pritarel.navitaire.soapclient;

import okhttp3.OkHttpClient;

public class Soap12WebService extends SoapWebService
{
  public Soap12WebService(OkHttpClient httpClient, String serviceUrl)
  {
    super(httpClient, serviceUrl);
  }

  protected String getContentType(String soapAction) {
    if (soapAction != null) {
      // With action A the type reads application/soap+xml; charset=utf-8; action="A", and a null
      // action leaves out the parameter.
      return "application/soap+xml; charset=utf-8; action=\"" + soapAction + "\"";
    }
    return "application/soap+xml; charset=utf-8";
  }

  protected boolean IsSoapActionRequired()
  {
    return false;
  }

  protected String getSoapEnvelopeNS()
  {
    return "http://www.w3.org/2003/05/soap-envelope";
  }
}
