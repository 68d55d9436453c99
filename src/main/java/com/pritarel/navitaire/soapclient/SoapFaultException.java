/*
 * Exception carrying a SOAP fault's code, its text and the raw HTTP response, with the fault code
 * also used as the exception message.
 */
package com.pritarel.navitaire.soapclient;

public class SoapFaultException extends Exception
{
  private static final long serialVersionUID = 1L;
  private String faultCode;
  private String faultString;
  private String httpResponse;

  public SoapFaultException(String faultCode, String faultString, String httpResponse)
  {
    super(faultCode);
    this.faultCode = faultCode;
    this.faultString = faultString;
    this.httpResponse = httpResponse;
  }

  public String getFaultCode() {
    return faultCode;
  }

  public String getFaultString() {
    return faultString;
  }

  public String getHttpResponse() {
    return httpResponse;
  }
}
