/*
 * Gives each SOAP client of the loyalty services its endpoint and namespace, both derived from one
 * service name, and declares the four prefixes its envelopes use, either as DOM attributes or as a
 * literal string.
 */
package com.drarelio.android.smartbutton;

import com.pritarel.navitaire.soapclient.SoapWebService;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;

/**
 * SOAP client base for the loyalty programme's services whose request and response classes bind the ns4 prefix
 * to the service's namespace.
 */
public abstract class SmartButtonSoapService extends SoapWebService {

    protected final String namespace;

    protected SmartButtonSoapService(OkHttpClient session, String baseUrl, String service) {
        // For service "Member", the endpoint is baseUrl followed by /Services/Member.asmx, and the
        // namespace below ends in the same name.
        super(session, baseUrl + "/Services/" + service + ".asmx");
        namespace = "https://app.smartbutton.com/Services/" + service;
    }

    protected void appendNamespaces(Element envelope) {
        envelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        envelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        envelope.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        envelope.setAttribute("xmlns:ns4", namespace);
    }

    protected String getNamespaces() {
        // Starts with a space so it can follow an element name, and must stay in step with
        // appendNamespaces.
        return " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" \r\n xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" \r\n xmlns:ns4=\"" + namespace + "\" \r\n";
    }
}
