/*
 * Calls the remote session service over SOAP. Both calls build a request with buildSoapRequest
 * from a SOAP action URI, create a WSHelper over that request's document, store the body element
 * in soapRequest.method, and then send it with getSoapResponse. logon wraps the given credentials
 * in a LogonRequest and returns the Signature text read from the reply. logout sends an empty
 * LogoutRequest after adding the given signature. The ns7 and ns9 prefixes used by the request
 * classes are declared here.
 */
package com.pritarel.navitaire.session;

import com.pritarel.navitaire.NavitaireSoapWebService;
import com.pritarel.navitaire.soapclient.SoapRequest;
import com.pritarel.navitaire.soapclient.SoapResponse;
import com.pritarel.navitaire.soapclient.WSHelper;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;

public class SessionManager extends NavitaireSoapWebService
  implements ISessionManager
{
  public SessionManager(OkHttpClient httpClient, String serviceUrl)
  {
    // The path is joined without a separator check, so a serviceUrl that ends in a slash yields a
    // double slash before SessionManager.svc.
    super(httpClient, serviceUrl + "/SessionManager.svc");
  }

  /**
   * Declares, on a DOM element, the same nine prefixes that getNamespaces returns as text; a
   * prefix added in one place needs adding in the other.
   */
  protected void appendNamespaces(Element root)
  {
    root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
    root.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
    root.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
    root.setAttribute("xmlns:ns4", "http://schemas.navitaire.com/WebServices/DataContracts/Common");
    root.setAttribute("xmlns:ns5", "http://schemas.navitaire.com/WebServices/DataContracts/Common/Enumerations");
    root.setAttribute("xmlns:ns6", "http://schemas.microsoft.com/2003/10/Serialization/");
    root.setAttribute("xmlns:ns7", "http://schemas.navitaire.com/WebServices/DataContracts/Session");
    root.setAttribute("xmlns", "http://schemas.navitaire.com/WebServices");
    root.setAttribute("xmlns:ns9", "http://schemas.navitaire.com/WebServices/ServiceContracts/SessionService");
  }
  
  @Override
  protected String getNamespaces() {
    // Each declaration starts with a space and ends with a space and CRLF, so the text can sit
    // directly after an element name.
    return " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n" +
        " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" \r\n" +
        " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" \r\n" +
        " xmlns:ns4=\"http://schemas.navitaire.com/WebServices/DataContracts/Common\" \r\n" +
        " xmlns:ns5=\"http://schemas.navitaire.com/WebServices/DataContracts/Common/Enumerations\" \r\n" +
        " xmlns:ns6=\"http://schemas.microsoft.com/2003/10/Serialization/\" \r\n" +
        " xmlns:ns7=\"http://schemas.navitaire.com/WebServices/DataContracts/Session\" \r\n" +
        " xmlns=\"http://schemas.navitaire.com/WebServices\" \r\n" +
        " xmlns:ns9=\"http://schemas.navitaire.com/WebServices/ServiceContracts/SessionService\" \r\n";
  }

  public String logon(LogonRequestData logonRequestData)
    throws Exception
  {
    SoapRequest soapRequest = buildSoapRequest("http://schemas.navitaire.com/WebServices/ISessionManager/Logon");

    WSHelper helper = new WSHelper(soapRequest.document);

    LogonRequest l = new LogonRequest();
    l.setlogonRequestData(logonRequestData);

    // Storing the element in soapRequest.method is how the body content reaches getSoapResponse;
    // the root argument is not used by toXMLElement.
    soapRequest.method = l.toXMLElement(helper, soapRequest.root);

    SoapResponse response = getSoapResponse(soapRequest);

    // The first child of the body is cast to Element. If the body has no child, loadFrom returns
    // null and the next line throws NullPointerException.
    LogonResponse logonResponse = LogonResponse.loadFrom((Element)response.body.getFirstChild());
    return logonResponse.getSignature();
  }

  public void logout(String signature) throws Exception {
    SoapRequest soapRequest = buildSoapRequest("http://schemas.navitaire.com/WebServices/ISessionManager/Logout");

    WSHelper helper = new WSHelper(soapRequest.document);

    // The signature is added to the request before the empty logout body element is set.
    addSignature(signature, helper, soapRequest);

    LogoutRequest l = new LogoutRequest();
    soapRequest.method = l.toXMLElement(helper, soapRequest.root);

    // The reply content is discarded, and only exceptions from getSoapResponse reach the caller.
    getSoapResponse(soapRequest);
  }
}
