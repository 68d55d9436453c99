package com.drarelio.android.smartbutton.membersecurity;

import com.pritarel.navitaire.soapclient.SoapRequest;
import com.pritarel.navitaire.soapclient.SoapWebService;
import com.pritarel.navitaire.soapclient.WSHelper;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;

/**
 * SOAP client for the loyalty programme's MemberSecurity service, in the shape of LoyaltyMemberManager: the
 * ns4 prefix of the request and response classes is bound to the service's namespace.
 */
public class MemberSecurityManager extends SoapWebService {

    private static final String NAMESPACE = "https://app.smartbutton.com/Services/MemberSecurity";

    public MemberSecurityManager(OkHttpClient session, String baseUrl) {
        super(session, baseUrl + "/Services/MemberSecurity.asmx");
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

    /** The request contract has no field for the user agent, so it is not sent. */
    public ValidatePasswordReturn validatePassword(String username, String password, Integer memberNumber, String userAgent) throws Exception {
        SoapRequest req = buildSoapRequest(NAMESPACE + "/ValidatePassword");
        WSHelper helper = new WSHelper(req.document);
        MemberSecurity_ValidatePassword requestObj = new MemberSecurity_ValidatePassword();
        requestObj.setMemberAccountId(username);
        requestObj.setMemberPassword(password);
        requestObj.setSBInternalMemberId(memberNumber);
        req.method = requestObj.toXMLElement(helper, req.root);
        Element elemResponse = (Element) getSoapResponse(req).body.getFirstChild();
        return MemberSecurity_ValidatePasswordResponse.loadFrom(elemResponse).getValidatePasswordResult();
    }
}
