/*
 * Calls the voucher lookup operation over SOAP through the shared web-service base class.
 * getVoucherInfo builds a request carrying the operation's action, attaches the signature, and
 * serializes the request under the root. It then parses the first child of the reply body.
 */
package com.pritarel.navitaire.voucher;

import com.pritarel.navitaire.NavitaireSoapWebService;
import com.pritarel.navitaire.soapclient.SoapRequest;
import com.pritarel.navitaire.soapclient.WSHelper;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;

/**
 * Client for the VoucherManager service: looks a voucher up by its reference.
 */
public class VoucherManager extends NavitaireSoapWebService {

    public VoucherManager(OkHttpClient client, String baseUrl) {
        // The service path is appended as is, so baseUrl is expected without a trailing slash.
        super(client, baseUrl + "/VoucherManager.svc");
    }

    @Override
    protected void appendNamespaces(Element root) {
        root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        root.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        root.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        root.setAttribute("xmlns", "http://schemas.navitaire.com/WebServices");
        // The ns8 and ns9 prefixes declared here are the ones the data contracts put in their
        // element names, such as ns9 in Voucher.
        root.setAttribute("xmlns:ns8", "http://schemas.navitaire.com/WebServices/DataContracts/Common");
        root.setAttribute("xmlns:ns9", "http://schemas.navitaire.com/WebServices/DataContracts/Voucher");
    }

    public GetVoucherInfoResponse getVoucherInfo(String signature, GetVoucherInfoRequest request) throws Exception {
        SoapRequest soap = buildSoapRequest("http://schemas.navitaire.com/WebServices/IVoucherManager/GetVoucherInfo");
        // The helper is bound to the request's document, so the elements it creates belong to that
        // document.
        WSHelper helper = new WSHelper(soap.document);
        addSignature(signature, helper, soap);
        soap.method = request.toXMLElement(helper, soap.root);
        return GetVoucherInfoResponse.loadFrom((Element) getSoapResponse(soap).body.getFirstChild());
    }
}
