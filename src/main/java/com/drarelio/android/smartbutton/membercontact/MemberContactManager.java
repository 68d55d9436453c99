/*
 * Calls the MemberContact service's FetchMemberEmailAddress operation. It fills the request with
 * the security token, the account id and the internal member number, serialises it under the
 * request root, and sends it. The email-address result is then unwrapped from the first child of
 * the response body.
 */
package com.drarelio.android.smartbutton.membercontact;

import com.drarelio.android.smartbutton.SmartButtonSoapService;
import com.pritarel.navitaire.soapclient.SoapRequest;
import com.pritarel.navitaire.soapclient.WSHelper;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;

/**
 * SOAP client for the loyalty programme's MemberContact service, in the shape of LoyaltyMemberManager: the
 * ns4 prefix is bound by SmartButtonSoapService.
 */
public class MemberContactManager extends SmartButtonSoapService {

    public MemberContactManager(OkHttpClient session, String baseUrl) {
        super(session, baseUrl, "MemberContact");
    }

    /**
     * Returns the FetchMemberEmailAddress operation's result, whatever the method name says.
     */
    public FetchMemberEmailAddressReturn fetchMemberAccountPhoneNumber(String username, String securityToken, Integer memberNumber) throws Exception {
        // The action is the MemberContact namespace followed by /FetchMemberEmailAddress, matching
        // the request class built below.
        SoapRequest req = buildSoapRequest(namespace + "/FetchMemberEmailAddress");
        WSHelper helper = new WSHelper(req.document);
        MemberContact_FetchMemberEmailAddress requestObj = new MemberContact_FetchMemberEmailAddress();
        requestObj.setWSSecurityToken(securityToken);
        requestObj.setMemberAccountId(username);
        requestObj.setSBInternalMemberId(memberNumber);
        req.method = requestObj.toXMLElement(helper, req.root);
        // The cast expects the body's first child to be the response element.
        Element elemResponse = (Element) getSoapResponse(req).body.getFirstChild();
        return MemberContact_FetchMemberEmailAddressResponse.loadFrom(elemResponse).getFetchMemberEmailAddressResult();
    }
}
