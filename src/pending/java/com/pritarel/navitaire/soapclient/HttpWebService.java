package com.pritarel.navitaire.soapclient;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import g2.a0;
import g2.b0;
import g2.v;
import g2.x;

import java.io.InputStream;

/**
 * Posts a SOAP payload over HTTP and returns the raw response stream.
 */
public class HttpWebService {
  private boolean ignoreCertificateErrors = false;

  private String userAgent = "TML-Android";

  private String bookingUUID = null;
  
  private x mHttpClient; 
  
  private static final String HEADER_SOAP_ACTION = "SOAPAction";
  private static final String HEADER_CONTENT_TYPE = "Content-Type";
  private static final String HEADER_USER_AGENT = "User-Agent";
  private static final String HEADER_BOOKING_UUID = "X-Booking";
  
  private static final v XML = v.a("text/xml; charset=utf-8");
  

  public HttpWebService(x client) {
	  this.mHttpClient = client;
  }
  
  protected String getBookingUUID() {
    return bookingUUID;
  }

  public x getHttpClient() {
	return mHttpClient;
}

public boolean getIgnoreCertificateErrors() {
    return ignoreCertificateErrors;
  }

  protected String getUserAgent() {
    return userAgent;
  }

  /**
   * The base type sends an empty Content-Type; subclasses supply the real one.
   */
  protected String getContentType(String soapAction) {
    return "";
  }

  /**
   * When true, the action goes in a separate SOAPAction header.
   */
  protected boolean IsSoapActionRequired() {
    return true;
  }

  /**
   * The URL, user agent and booking id come from soapRequest, not from this object's own fields.
   */
  protected InputStream postWS(SoapRequest soapRequest, String request)
    throws Exception
  {
	  
	  String serviceUrl = soapRequest.serviceUrl;
	  String contentType = getContentType(soapRequest.soapAction);
	  String userAgent = soapRequest.userAgent;
	  String bookingUUID = soapRequest.bookingUUID;
	  
	  b0 body = b0.create(XML, request);

	  a0.a mBuilder = new a0.a();
	  mBuilder.b(serviceUrl);
	  mBuilder.a(HEADER_CONTENT_TYPE, contentType);
	  mBuilder.a(HEADER_USER_AGENT, userAgent);
	  mBuilder.b(body);
	  
	  a0 mHttpRequest = mBuilder.a();
	  
	  // The X-Booking header is sent only when a booking id is set on the request.
	  if(bookingUUID != null){
		a0.a nBuilder = mHttpRequest.g();
		nBuilder.a(HEADER_BOOKING_UUID, soapRequest.bookingUUID);
		mHttpRequest = nBuilder.a();
	  }
	  
	  if (IsSoapActionRequired()) {
		// drop any existing SOAPAction header before setting it
		a0.a nBuilder = mHttpRequest.g();
		nBuilder.a(HEADER_SOAP_ACTION);
		nBuilder.a(HEADER_SOAP_ACTION, soapRequest.soapAction);
		mHttpRequest = nBuilder.a();
	  }
	  
	  // The call runs through FirebasePerfOkHttpClient so Firebase Performance Monitoring records
	  // it.
	  return FirebasePerfOkHttpClient.execute(mHttpClient.a(mHttpRequest)).a().a();
  }

  public void setBookingUUID(String book) {
    bookingUUID = book;
  }

  public void setIgnoreCertificateErrors(boolean ignoreCertificateErrors) {
    this.ignoreCertificateErrors = ignoreCertificateErrors;
  }

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }
}
