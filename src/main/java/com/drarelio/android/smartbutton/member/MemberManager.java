/*
 * Calls the Member service's FetchMemberCore operation and returns its typed result. The request
 * object carries the token, the account id and the internal member number, is serialised under the
 * request root, and is then sent.
 */
package com.drarelio.android.smartbutton.member;

import com.drarelio.android.smartbutton.SmartButtonSoapService;
import com.pritarel.navitaire.soapclient.SoapRequest;
import com.pritarel.navitaire.soapclient.WSHelper;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;

/**
 * SOAP client for the loyalty programme's Member service, in the shape of LoyaltyMemberManager: the
 * ns4 prefix is bound by SmartButtonSoapService.
 */
public class MemberManager extends SmartButtonSoapService {

    public MemberManager(OkHttpClient session, String baseUrl) {
        super(session, baseUrl, "Member");
    }

    public FetchMemberCoreReturn fetchMemberCore(String username, String securityToken, Integer memberNumber) throws Exception {
        // The action is the service namespace plus the operation name, for example the Member
        // namespace followed by /FetchMemberCore.
        SoapRequest req = buildSoapRequest(namespace + "/FetchMemberCore");
        WSHelper helper = new WSHelper(req.document);
        Member_FetchMemberCore requestObj = new Member_FetchMemberCore();
        requestObj.setWSSecurityToken(securityToken);
        requestObj.setMemberAccountId(username);
        requestObj.setSBInternalMemberId(memberNumber);
        // The serialised element is stored on req before getSoapResponse sends it.
        req.method = requestObj.toXMLElement(helper, req.root);
        // The body's first child is cast to Element, so a text node there would fail the cast.
        Element elemResponse = (Element) getSoapResponse(req).body.getFirstChild();
        return Member_FetchMemberCoreResponse.loadFrom(elemResponse).getFetchMemberCoreResult();
    }
}
