/*
 * Wraps one ReqFetchLoyaltyMemberAccountIds as the operation element of the fetch call.
 * toXMLElement creates ns8:FetchLoyaltyMemberAccountIds, and fillXML nests the request under
 * ns8:preqFetchLoyaltyMemberAccountIds. loadFrom reads that child back into a request object.
 * LoyaltyMemberManager sets the request and uses the built element as the SOAP method.
 */
package com.drarelio.android.smartbutton.loyaltymemeber;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class LoyaltyMember_FetchLoyaltyMemberAccountIds extends WSObject {

    public LoyaltyMember_FetchLoyaltyMemberAccountIds() {
    }
    public static LoyaltyMember_FetchLoyaltyMemberAccountIds loadFrom(Element objElem) throws Exception {
        if (objElem == null)
            return null;
        LoyaltyMember_FetchLoyaltyMemberAccountIds obj = new LoyaltyMember_FetchLoyaltyMemberAccountIds();
        obj.load(objElem);
        return obj;
    }
    public void fillXML(WSHelper helper, Element objElem) {
        // When no request is set, the wrapper is sent as an empty element.
        if (_preqFetchLoyaltyMemberAccountIds != null)
            helper.addChildNode(objElem, "ns8:preqFetchLoyaltyMemberAccountIds", null, _preqFetchLoyaltyMemberAccountIds);
    }
    public ReqFetchLoyaltyMemberAccountIds getpreqFetchLoyaltyMemberAccountIds() {
        return _preqFetchLoyaltyMemberAccountIds;
    }
    protected void load(Element objElem) throws Exception {
        // The child element is passed to ReqFetchLoyaltyMemberAccountIds.loadFrom, which returns
        // null for a null element. In that case the field is left null.
        setpreqFetchLoyaltyMemberAccountIds(ReqFetchLoyaltyMemberAccountIds.loadFrom(WSHelper.getElement(objElem, "preqFetchLoyaltyMemberAccountIds")));
    }
    public void setpreqFetchLoyaltyMemberAccountIds(ReqFetchLoyaltyMemberAccountIds _preqFetchLoyaltyMemberAccountIds) {
        this._preqFetchLoyaltyMemberAccountIds = _preqFetchLoyaltyMemberAccountIds;
    }
    public Element toXMLElement(WSHelper helper, Element objElem) {
        Element root = helper.createElement("ns8:FetchLoyaltyMemberAccountIds");
        fillXML(helper, root);
        return root;
    }
    /**
     * The wrapper's only state. fillXML serializes it and load replaces it.
     */
    private ReqFetchLoyaltyMemberAccountIds _preqFetchLoyaltyMemberAccountIds;
}
