/*
 * Unwraps the reply of the fetch call. loadFrom reads the FetchLoyaltyMemberAccountIdsResult child
 * into a RespFetchLoyaltyMemberAccountIds, which LoyaltyMemberManager returns through the getter.
 * In the other direction, toXMLElement and fillXML write the result under
 * ns8:FetchLoyaltyMemberAccountIdsResponse and leave it out when it is null.
 */
package com.drarelio.android.smartbutton.loyaltymemeber;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class LoyaltyMember_FetchLoyaltyMemberAccountIdsResponse extends WSObject {

    public LoyaltyMember_FetchLoyaltyMemberAccountIdsResponse() {
    }

    /**
     * A null element gives null. Otherwise a new object is created and filled by load.
     */
    public static LoyaltyMember_FetchLoyaltyMemberAccountIdsResponse loadFrom(Element objElem) throws Exception {
        if (objElem == null)
            return null;
        LoyaltyMember_FetchLoyaltyMemberAccountIdsResponse obj = new LoyaltyMember_FetchLoyaltyMemberAccountIdsResponse();
        obj.load(objElem);
        return obj;
    }

    public void fillXML(WSHelper helper, Element objElem) {
        if (_FetchLoyaltyMemberAccountIdsResult != null)
            helper.addChildNode(objElem, "ns8:FetchLoyaltyMemberAccountIdsResult", null, _FetchLoyaltyMemberAccountIdsResult);
    }

    public RespFetchLoyaltyMemberAccountIds getFetchLoyaltyMemberAccountIdsResult() {
        return _FetchLoyaltyMemberAccountIdsResult;
    }

    protected void load(Element objElem) throws Exception {
        // Finds the result by its unprefixed local name. RespFetchLoyaltyMemberAccountIds.loadFrom
        // returns null for a null element.
        setFetchLoyaltyMemberAccountIdsResult(RespFetchLoyaltyMemberAccountIds.loadFrom(WSHelper.getElement(objElem, "FetchLoyaltyMemberAccountIdsResult")));
    }

    public void setFetchLoyaltyMemberAccountIdsResult(RespFetchLoyaltyMemberAccountIds _FetchLoyaltyMemberAccountIdsResult) {
        this._FetchLoyaltyMemberAccountIdsResult = _FetchLoyaltyMemberAccountIdsResult;
    }

    public Element toXMLElement(WSHelper helper, Element objElem) {
        Element root = helper.createElement("ns8:FetchLoyaltyMemberAccountIdsResponse");
        fillXML(helper, root);
        return root;
    }

    private RespFetchLoyaltyMemberAccountIds _FetchLoyaltyMemberAccountIdsResult;
}
