/*
 * Carries the two inputs of the fetch call, a security token and an account id. fillXML writes
 * them as ns8:SecurityToken and ns8:AccountId, and load reads the same names back without the
 * prefix. The object is sent nested inside the LoyaltyMember_FetchLoyaltyMemberAccountIds wrapper.
 */
package com.drarelio.android.smartbutton.loyaltymemeber;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class ReqFetchLoyaltyMemberAccountIds extends WSObject {

    public ReqFetchLoyaltyMemberAccountIds() {
    }
    public static ReqFetchLoyaltyMemberAccountIds loadFrom(Element objElem) throws Exception {
        if (objElem == null)
            return null;
        ReqFetchLoyaltyMemberAccountIds obj = new ReqFetchLoyaltyMemberAccountIds();
        obj.load(objElem);
        return obj;
    }
    public void fillXML(WSHelper helper, Element objElem) {
        // The token is written before the account id, which sets the child order in the request
        // XML. Both values go through String.valueOf.
        helper.addChild(objElem, "ns8:SecurityToken", String.valueOf(_SecurityToken), false);
        helper.addChild(objElem, "ns8:AccountId", String.valueOf(_AccountId), false);
    }
    public String getAccountId() {
        return _AccountId;
    }
    public String getSecurityToken() {
        return _SecurityToken;
    }
    protected void load(Element objElem) throws Exception {
        setSecurityToken(WSHelper.getString(objElem, "SecurityToken", false));
        setAccountId(WSHelper.getString(objElem, "AccountId", false));
    }
    public void setAccountId(String _AccountId) {
        this._AccountId = _AccountId;
    }
    public void setSecurityToken(String _SecurityToken) {
        this._SecurityToken = _SecurityToken;
    }
    public Element toXMLElement(WSHelper helper, Element objElem) {
        // Builds a separate ns8:reqFetchLoyaltyMemberAccountIds root. The wrapper instead places
        // this object through addChildNode under its own element name.
        Element root = helper.createElement("ns8:reqFetchLoyaltyMemberAccountIds");
        fillXML(helper, root);
        return root;
    }
    private String _AccountId;
    private String _SecurityToken;
}
