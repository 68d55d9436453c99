package com.pritarel.navitaire;

import com.pritarel.navitaire.session.Signature;
import com.pritarel.navitaire.soapclient.SoapRequest;
import com.pritarel.navitaire.soapclient.SoapWebService;
import com.pritarel.navitaire.soapclient.WSHelper;

import okhttp3.OkHttpClient;

/**
 * A Navitaire manager service: a SOAP service whose signed calls carry the session signature as a
 * header element.
 */
public abstract class NavitaireSoapWebService extends SoapWebService {

  public NavitaireSoapWebService(OkHttpClient httpClient, String serviceUrl) {
    super(httpClient, serviceUrl);
  }

  protected void addSignature(String signature, WSHelper helper, SoapRequest request) {
    Signature header = new Signature();
    header.setSignature(signature);
    request.headers.add(header.toXMLElement(helper, request.root));
  }
}
