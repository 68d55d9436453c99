package com.pritarel.navitaire;

import com.pritarel.navitaire.session.Signature;
import com.pritarel.navitaire.soapclient.SoapRequest;
import com.pritarel.navitaire.soapclient.SoapWebService;
import com.pritarel.navitaire.soapclient.WSHelper;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;

/**
 * A Navitaire manager service: a SOAP service whose signed calls carry the session signature as a
 * header element.
 */
public abstract class NavitaireSoapWebService extends SoapWebService {

  public NavitaireSoapWebService(OkHttpClient httpClient, String serviceUrl) {
    super(httpClient, serviceUrl);
  }

  private String contractVersion;

  /**
   * What every call of this service carries: the User-Agent, the contract version (a header
   * element beside the signature) and the device's id (the X-Booking HTTP header).
   */
  public void setHeaders(String userAgent, String contractVersion, String bookingUUID) {
    setUserAgent(userAgent);
    this.contractVersion = contractVersion;
    setBookingUUID(bookingUUID);
  }

  protected void addSignature(String signature, WSHelper helper, SoapRequest request) {
    if (contractVersion != null) {
      Element version = helper.createElement("ContractVersion");
      helper.setText(version, contractVersion);
      request.headers.add(version);
    }
    Signature header = new Signature();
    header.setSignature(signature);
    request.headers.add(header.toXMLElement(helper, request.root));
  }
}
