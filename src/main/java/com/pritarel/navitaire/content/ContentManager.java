/*
 * Client for the content SOAP service. getFareRuleInfo builds a request through the inherited
 * buildSoapRequest, signs it, sets the serialized request as the method element, sends it with
 * getSoapResponse and parses the body's first child into a GetFareRuleInfoResponse. The prefixes
 * declared by appendNamespaces and getNamespaces are the ones the data-contract classes write,
 * such as con1 in FareRuleInfo.
 */
package com.pritarel.navitaire.content;

import com.pritarel.navitaire.NavitaireSoapWebService;
import com.pritarel.navitaire.soapclient.SoapRequest;
import com.pritarel.navitaire.soapclient.WSHelper;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;

public class ContentManager extends NavitaireSoapWebService implements IContentManager {

    @Override
    protected void appendNamespaces(Element node) {
        node.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        node.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        node.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        node.setAttribute("xmlns", "http://schemas.navitaire.com/WebServices");
        node.setAttribute("xmlns:book", "http://schemas.navitaire.com/WebServices/DataContracts/Booking");
        node.setAttribute("xmlns:con", "http://schemas.navitaire.com/WebServices/ServiceContracts/ContentService");
        node.setAttribute("xmlns:con1", "http://schemas.navitaire.com/WebServices/DataContracts/Content");

    }
    public ContentManager(OkHttpClient ntc, String baseUrl) {
        // The service path is appended to baseUrl as given, so a baseUrl ending in a slash yields
        // a double slash before ContentManager.svc.
        super(ntc, baseUrl + "/ContentManager.svc");
    }
    @Override
    public GetFareRuleInfoResponse getFareRuleInfo(String signature, GetFareRuleInfoRequest paramRequest) throws Exception {
        SoapRequest req = buildSoapRequest("http://schemas.navitaire.com/WebServices/IContentManager/GetFareRuleInfo");
        WSHelper xml = new WSHelper(req.document);
        // The signature and the method element are both built on req.document through the same
        // WSHelper, so they belong to one DOM.
        addSignature(signature, xml, req);
        req.method = paramRequest.toXMLElement(xml, req.root);
        return GetFareRuleInfoResponse.loadFrom((Element)getSoapResponse(req).body.getFirstChild());
    }

    @Override
    protected String getNamespaces() {
        // Holds the same seven declarations as appendNamespaces in text form, so a prefix added to
        // one must be added to the other.
        return " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" \r\n xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" \r\n xmlns=\"http://schemas.navitaire.com/WebServices\" \r\n xmlns:book=\"http://schemas.navitaire.com/WebServices/DataContracts/Booking\" \r\n xmlns:con=\"http://schemas.navitaire.com/WebServices/ServiceContracts/ContentService\" \r\n xmlns:con1=\"http://schemas.navitaire.com/WebServices/DataContracts/Content\" \r\n";
    }
}
