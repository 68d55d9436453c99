package com.drarelio.android.smartbutton.membersecurity;

import com.drarelio.android.smartbutton.SmartButtonSoapService;
import com.pritarel.navitaire.soapclient.SoapRequest;
import com.pritarel.navitaire.soapclient.WSHelper;

import okhttp3.OkHttpClient;

import org.w3c.dom.Element;

/**
 * SOAP client for the loyalty programme's MemberSecurity service, in the shape of LoyaltyMemberManager: the
 * ns4 prefix is bound by SmartButtonSoapService.
 */
public class MemberSecurityManager extends SmartButtonSoapService {

    public MemberSecurityManager(OkHttpClient session, String baseUrl) {
        super(session, baseUrl, "MemberSecurity");
    }

    /** The request contract has no field for the user agent, so it is not sent. */
    public ValidatePasswordReturn validatePassword(String username, String password, Integer memberNumber, String userAgent) throws Exception {
        SoapRequest req = buildSoapRequest(namespace + "/ValidatePassword");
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
