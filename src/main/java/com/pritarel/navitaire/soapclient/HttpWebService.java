/*
 * Posts a serialized SOAP request over OkHttp and returns the response body as a stream. postWS
 * takes the URL, user agent, booking id and SOAP action from the SoapRequest, not from this
 * object's own fields. Subclasses pick the content type through getContentType and decide through
 * IsSoapActionRequired whether a SOAPAction header is sent. The call runs synchronously through
 * FirebasePerfOkHttpClient.execute, using the client passed to the constructor.
 */
package com.pritarel.navitaire.soapclient;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpWebService {
  private boolean ignoreCertificateErrors = false;

  private String userAgent = "TML-Android";

  private String bookingUUID = null;
  
  private OkHttpClient mHttpClient; 
  
  private static final String HEADER_SOAP_ACTION = "SOAPAction";
  private static final String HEADER_CONTENT_TYPE = "Content-Type";
  private static final String HEADER_USER_AGENT = "User-Agent";
  private static final String HEADER_BOOKING_UUID = "X-Booking";
  
  private static final MediaType XML = MediaType.parse("text/xml; charset=utf-8");
  

  public HttpWebService(OkHttpClient client) {
	  this.mHttpClient = client;
  }
  
  protected String getBookingUUID() {
    return bookingUUID;
  }

  public OkHttpClient getHttpClient() {
	return mHttpClient;
}

public boolean getIgnoreCertificateErrors() {
    return ignoreCertificateErrors;
  }

  protected String getUserAgent() {
    return userAgent;
  }

  /**
   * An empty string here makes postWS use the default text/xml; charset=utf-8 type for the body.
   */
  protected String getContentType(String soapAction) {
    return "";
  }

  protected boolean IsSoapActionRequired() {
    return true;
  }

  protected InputStream postWS(SoapRequest soapRequest, String request)
    throws Exception
  {
	  
	  String serviceUrl = soapRequest.serviceUrl;
	  String contentType = getContentType(soapRequest.soapAction);
	  String userAgent = soapRequest.userAgent;
	  String bookingUUID = soapRequest.bookingUUID;
	  
	  // A non-empty type from a subclass, such as the SOAP 1.2 type with an action parameter, is
	  // parsed here; an empty value falls back to XML.
	  RequestBody body = RequestBody.create(contentType.isEmpty() ? XML : MediaType.parse(contentType), request);

	  Request.Builder mBuilder = new Request.Builder();
	  mBuilder.url(serviceUrl);
	  mBuilder.addHeader(HEADER_CONTENT_TYPE, contentType);
	  mBuilder.addHeader(HEADER_USER_AGENT, userAgent);
	  mBuilder.post(body);
	  
	  Request mHttpRequest = mBuilder.build();
	  
	  // The X-Booking header is added only when the request carries a booking id; the request is
	  // rebuilt because an OkHttp Request cannot be changed in place.
	  if(bookingUUID != null){
		Request.Builder nBuilder = mHttpRequest.newBuilder();
		nBuilder.addHeader(HEADER_BOOKING_UUID, soapRequest.bookingUUID);
		mHttpRequest = nBuilder.build();
	  }
	  
	  if (IsSoapActionRequired()) {
		// drop any existing SOAPAction header before setting it
		Request.Builder nBuilder = mHttpRequest.newBuilder();
		nBuilder.removeHeader(HEADER_SOAP_ACTION);
		nBuilder.addHeader(HEADER_SOAP_ACTION, soapRequest.soapAction);
		mHttpRequest = nBuilder.build();
	  }
	  
	  // The caller reads the returned stream and must close it, because it keeps the OkHttp
	  // response open.
	  return FirebasePerfOkHttpClient.execute(mHttpClient.newCall(mHttpRequest)).body().byteStream();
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
