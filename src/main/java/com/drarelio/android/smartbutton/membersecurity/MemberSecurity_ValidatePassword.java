/*
 * Models the request of a password validation SOAP call, carrying a security token, a member
 * account id, an internal member id and the password. loadFrom and load read these four values out
 * of a DOM element. toXMLElement creates an ns4:ValidatePassword element, and fillXML appends the
 * four values to it as ns4-prefixed children.
 */
package com.drarelio.android.smartbutton.membersecurity;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

@SuppressWarnings("serial")
public class MemberSecurity_ValidatePassword extends WSObject {
    private String _WSSecurityToken;
    private String _MemberAccountId;
    private Integer _SBInternalMemberId;
    private String _MemberPassword;

    /**
     * Returns null for a null element instead of throwing, so callers can pass the result of an
     * element lookup straight in.
     */
    public static MemberSecurity_ValidatePassword loadFrom(Element element) throws Exception {
        if(element == null) {
            return null;
        }
        MemberSecurity_ValidatePassword result = new MemberSecurity_ValidatePassword();
        result.load(element);
        return result;
    }

    public void fillXML(WSHelper helper, Element element) {
        // Children are added in the fixed order token, account id, internal id, password, and each
        // value is passed through String.valueOf before it is written.
        helper.addChild(element, "ns4:WSSecurityToken", String.valueOf(_WSSecurityToken), false);
        helper.addChild(element, "ns4:MemberAccountId", String.valueOf(_MemberAccountId), false);
        helper.addChild(element, "ns4:SBInternalMemberId", String.valueOf(_SBInternalMemberId), false);
        helper.addChild(element, "ns4:MemberPassword", String.valueOf(_MemberPassword), false);
    }

    public String getMemberAccountId() {
        return _MemberAccountId;
    }

    public String getMemberPassword() {
        return _MemberPassword;
    }

    public Integer getSBInternalMemberId() {
        return _SBInternalMemberId;
    }

    public String getWSSecurityToken() {
        return _WSSecurityToken;
    }

    /**
     * Looks children up by local name, without the ns4 prefix that fillXML writes.
     */
    protected void load(Element element) throws Exception {
        setWSSecurityToken(WSHelper.getString(element, "WSSecurityToken", false));
        setMemberAccountId(WSHelper.getString(element, "MemberAccountId", false));
        setSBInternalMemberId(WSHelper.getInteger(element, "SBInternalMemberId", false));
        setMemberPassword(WSHelper.getString(element, "MemberPassword", false));
    }

    public void setMemberAccountId(String value) {
        this._MemberAccountId = value;
    }

    public void setMemberPassword(String value) {
        this._MemberPassword = value;
    }

    public void setSBInternalMemberId(Integer value) {
        this._SBInternalMemberId = value;
    }

    public void setWSSecurityToken(String value) {
        this._WSSecurityToken = value;
    }

    public Element toXMLElement(WSHelper helper, Element element) {
        // The element argument is replaced by a fresh element, so only the returned value carries
        // the filled content.
        element = helper.createElement("ns4:ValidatePassword");
        fillXML(helper, element);
        return element;
    }
}
