/*
 * Client for the LoyaltyMember SOAP service. The constructor fixes the endpoint under the given
 * base URL. A call builds an envelope, wraps its request object in a method element, sends it
 * through the inherited SoapWebService and unwraps the reply. The one operation here,
 * fetchLoyaltyMemberAccountIds, sends a ReqFetchLoyaltyMemberAccountIds inside an
 * ns8:FetchLoyaltyMemberAccountIds wrapper and returns the RespFetchLoyaltyMemberAccountIds read
 * from the response wrapper. Both namespace methods bind the prefixes ns4 to ns8 that the data
 * classes use in their element names.
 */
package com.drarelio.android.smartbutton.loyaltymemeber;

import com.pritarel.navitaire.soapclient.SoapRequest;
import com.pritarel.navitaire.soapclient.SoapWebService;
import com.pritarel.navitaire.soapclient.WSHelper;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;

public class LoyaltyMemberManager extends SoapWebService {

    public LoyaltyMemberManager(OkHttpClient session, String baseUrl) {
        super(session, baseUrl + "/Services/LoyaltyMember.asmx");
    }

    /**
     * ns7 and ns8 must stay bound here because DsAccountIds, the request classes and the response
     * classes all emit elements with those prefixes.
     */
    protected void appendNamespaces(Element envelope) {
        envelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        envelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        envelope.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        envelope.setAttribute("xmlns:ns4", "https://app.smartbutton.com/Services/dsAccountEmailAddresses.xsd");
        envelope.setAttribute("xmlns:ns5", "https://app.smartbutton.com/Services/dsAccountAddresses.xsd");
        envelope.setAttribute("xmlns:ns6", "https://app.smartbutton.com/Services/dsAccountPhoneNumbers.xsd");
        envelope.setAttribute("xmlns:ns7", "https://app.smartbutton.com/Services/dsAccountIds.xsd");
        envelope.setAttribute("xmlns:ns8", "https://app.smartbutton.com/Services/LoyaltyMember");
    }

    public RespFetchLoyaltyMemberAccountIds fetchLoyaltyMemberAccountIds(
            ReqFetchLoyaltyMemberAccountIds preqFetchLoyaltyMemberAccountIds)
            throws Exception {
        // The URI names the FetchLoyaltyMemberAccountIds operation for the request that the base
        // class builds.
        SoapRequest req = buildSoapRequest(
                "https://app.smartbutton.com/Services/LoyaltyMember/FetchLoyaltyMemberAccountIds");
        // The helper works on the request's own document, so the elements it creates can be placed
        // into req.
        WSHelper helper = new WSHelper(req.document);
        LoyaltyMember_FetchLoyaltyMemberAccountIds requestObj = new LoyaltyMember_FetchLoyaltyMemberAccountIds();
        requestObj.setpreqFetchLoyaltyMemberAccountIds(preqFetchLoyaltyMemberAccountIds);
        // The wrapper element becomes req.method. The wrapper's fillXML nests the request object
        // inside it, or leaves it out if the request is null.
        req.method = requestObj.toXMLElement(helper, req.root);
        Element respElement = getSoapResponse(req).body;
        // The first child of the SOAP body is taken as the FetchLoyaltyMemberAccountIdsResponse
        // wrapper element.
        Element elemResponse = (Element) respElement.getFirstChild();
        LoyaltyMember_FetchLoyaltyMemberAccountIdsResponse respObj = LoyaltyMember_FetchLoyaltyMemberAccountIdsResponse
                .loadFrom(elemResponse);
        // Only the inner result object is returned; the wrapper object is dropped.
        return respObj.getFetchLoyaltyMemberAccountIdsResult();
    }

    /**
     * Holds the same eight prefix bindings as appendNamespaces as a string separated by CRLF. Both
     * methods need the same edit when a namespace changes.
     */
    protected String getNamespaces() {
        return " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" \r\n xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" \r\n xmlns:ns4=\"https://app.smartbutton.com/Services/dsAccountEmailAddresses.xsd\" \r\n xmlns:ns5=\"https://app.smartbutton.com/Services/dsAccountAddresses.xsd\" \r\n xmlns:ns6=\"https://app.smartbutton.com/Services/dsAccountPhoneNumbers.xsd\" \r\n xmlns:ns7=\"https://app.smartbutton.com/Services/dsAccountIds.xsd\" \r\n xmlns:ns8=\"https://app.smartbutton.com/Services/LoyaltyMember\" \r\n";
    }

}
