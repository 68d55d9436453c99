package com.pritarel.navitaire.soapclient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;

/**
 * A SOAP 1.1 service at one URL: builds the envelope of a call (namespaces, header elements, the
 * method element), posts it and parses the reply; a Fault in the reply body is thrown as a
 * SoapFaultException.
 */
public abstract class SoapWebService extends HttpWebService {

  private final String serviceUrl;

  public SoapWebService(OkHttpClient httpClient, String serviceUrl) {
    super(httpClient);
    this.serviceUrl = serviceUrl;
  }

  /**
   * Declares on the envelope the prefixes that the request elements use; services override it
   * with their own set. By default only the envelope's own prefix.
   */
  protected void appendNamespaces(Element root) {
    root.setAttribute("xmlns:soap", getSoapEnvelopeNS());
  }

  protected String getSoapEnvelopeNS() {
    return "http://schemas.xmlsoap.org/soap/envelope/";
  }

  /** The same declarations as appendNamespaces, in the text form of the envelope's start tag. */
  protected String getNamespaces() {
    try {
      Element root = XmlDocumentBuilder.newDocument().createElement("soap:Envelope");
      appendNamespaces(root);
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < root.getAttributes().getLength(); i++) {
        sb.append(' ').append(root.getAttributes().item(i).getNodeName()).append("=\"")
            .append(root.getAttributes().item(i).getNodeValue()).append("\" \r\n");
      }
      return sb.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  protected String getContentType(String soapAction) {
    return "text/xml; charset=utf-8";
  }

  public SoapRequest buildSoapRequest(String soapAction) throws Exception {
    SoapRequest request = new SoapRequest();
    request.document = XmlDocumentBuilder.newDocument();
    request.soapAction = soapAction;
    request.isSoapActionRequired = IsSoapActionRequired();
    request.serviceUrl = serviceUrl;
    request.userAgent = getUserAgent();
    request.bookingUUID = getBookingUUID();
    request.root = request.createElement("soap:Envelope");
    appendNamespaces(request.root);
    request.document.appendChild(request.root);
    request.header = request.createElement("soap:Header");
    return request;
  }

  /** Puts the header elements (if any) and the method element into the envelope. */
  protected void addHeaderAndBody(SoapRequest request) {
    if (!request.headers.isEmpty()) {
      for (Element header : request.headers) {
        request.header.appendChild(header);
      }
      request.root.appendChild(request.header);
    }
    Element body = request.createElement("soap:Body");
    if (request.method != null) {
      body.appendChild(request.method);
    }
    request.root.appendChild(body);
  }

  public SoapResponse getSoapResponse(SoapRequest request) throws Exception {
    addHeaderAndBody(request);
    request.rawHttpRequest = WSHelper.getString(request.document);
    InputStream in = postWS(request, request.rawHttpRequest);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    try {
      for (int n; (n = in.read(buffer)) > 0; ) {
        bytes.write(buffer, 0, n);
      }
    } finally {
      in.close();
    }
    return getSoapResponseFromString(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
  }

  /** Reads a SOAP reply that came as text (e.g. through the middleware); a fault throws. */
  public SoapResponse getSoapResponseFromString(String reply) throws Exception {
    SoapResponse response = new SoapResponse();
    response.httpResponse = reply;
    response.document = XmlDocumentBuilder.parseDocument(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    response.header = WSHelper.getElement(response.document, "Header");
    response.body = WSHelper.getElement(response.document, "Body");
    if (response.body == null) {
      throw new SoapFaultException("Client", "No SOAP body in the reply", response.httpResponse);
    }
    Element fault = WSHelper.getElement(response.body, "Fault");
    if (fault != null) {
      throw new SoapFaultException(WSHelper.getString(fault, "faultcode", false),
          WSHelper.getString(fault, "faultstring", false), response.httpResponse);
    }
    return response;
  }
}
