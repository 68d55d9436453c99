package com.drarelio.android.smartbutton.membercontact;

import com.pritarel.navitaire.soapclient.SoapRequest;
import com.pritarel.navitaire.soapclient.SoapWebService;
import com.pritarel.navitaire.soapclient.WSHelper;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;

/**
 * SOAP client for the loyalty programme's MemberContact service, in the shape of LoyaltyMemberManager: the
 * ns4 prefix of the request and response classes is bound to the service's namespace.
 */
public class MemberContactManager extends SoapWebService {

    private static final String NAMESPACE = "https://app.smartbutton.com/Services/MemberContact";

    public MemberContactManager(OkHttpClient session, String baseUrl) {
        super(session, baseUrl + "/Services/MemberContact.asmx");
    }

    protected void appendNamespaces(Element envelope) {
        envelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        envelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        envelope.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        envelope.setAttribute("xmlns:ns4", NAMESPACE);
    }

    protected String getNamespaces() {
        return " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" \r\n xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" \r\n xmlns:ns4=\"" + NAMESPACE + "\" \r\n";
    }

    public FetchMemberEmailAddressReturn fetchMemberAccountPhoneNumber(String username, String securityToken, Integer memberNumber) throws Exception {
        SoapRequest req = buildSoapRequest(NAMESPACE + "/FetchMemberEmailAddress");
        WSHelper helper = new WSHelper(req.document);
        MemberContact_FetchMemberEmailAddress requestObj = new MemberContact_FetchMemberEmailAddress();
        requestObj.setWSSecurityToken(securityToken);
        requestObj.setMemberAccountId(username);
        requestObj.setSBInternalMemberId(memberNumber);
        req.method = requestObj.toXMLElement(helper, req.root);
        Element elemResponse = (Element) getSoapResponse(req).body.getFirstChild();
        return MemberContact_FetchMemberEmailAddressResponse.loadFrom(elemResponse).getFetchMemberEmailAddressResult();
    }
}
