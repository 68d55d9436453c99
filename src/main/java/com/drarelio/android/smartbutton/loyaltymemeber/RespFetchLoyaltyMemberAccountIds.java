/*
 * Parses the fetch result. load reads the integer ReturnCode, then goes down from AccountIds to
 * its diffgram child and turns each dsAccountIds element there into a DsAccountIds added to the
 * held list. fillXML writes only ReturnCode, so toXMLElement leaves the account rows out.
 */
package com.drarelio.android.smartbutton.loyaltymemeber;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RespFetchLoyaltyMemberAccountIds extends WSObject {

    public RespFetchLoyaltyMemberAccountIds() {
    }

    public static RespFetchLoyaltyMemberAccountIds loadFrom(Element objElem) throws Exception {
        if (objElem == null)
            return null;
        RespFetchLoyaltyMemberAccountIds obj = new RespFetchLoyaltyMemberAccountIds();
        obj.load(objElem);
        return obj;
    }

    public void fillXML(WSHelper helper, Element objElem) {
        helper.addChild(objElem, "ns8:ReturnCode", String.valueOf(_ReturnCode), false);
    }

    public List<DsAccountIds> getAccountIds() {
        return _dsaccountIds;
    }

    public Integer getReturnCode() {
        return _ReturnCode;
    }

    /**
     * Rows are appended in NodeList order to the list already held. For example, three
     * dsAccountIds elements give three entries in document order.
     */
    protected void load(Element objElem) throws Exception {
        setReturnCode(WSHelper.getInteger(objElem, "ReturnCode", false));

        // The rows sit two levels down, under AccountIds and then diffgram.
        Element accountIdsElem = WSHelper.getElement(objElem, "AccountIds");
        Element diffGramElem = WSHelper.getElement(accountIdsElem, "diffgram");
        NodeList list = WSHelper.getElementChildren(diffGramElem, "dsAccountIds");

        // A null list leaves the account list unchanged, which is empty for an object made by
        // loadFrom.
        if (list != null) {
            for (int i = 0; i < list.getLength(); i++) {
                Element iElem = (Element) list.item(i);
                // Each listed node is cast to Element and parsed by DsAccountIds.loadFrom.
                _dsaccountIds.add(DsAccountIds.loadFrom(iElem));
            }
        }

    }

    /**
     * Replaces the held list, so a later load appends to the list passed in here.
     */
    public void setAccountIds(List<DsAccountIds> _dsaccountIds) {
        this._dsaccountIds = _dsaccountIds;
    }

    public void setReturnCode(Integer _ReturnCode) {
        this._ReturnCode = _ReturnCode;
    }

    public Element toXMLElement(WSHelper helper, Element objElem) {
        Element root = helper.createElement("ns8:respFetchLoyaltyMemberAccountIds");
        fillXML(helper, root);
        return root;
    }

    private Integer _ReturnCode;
    /**
     * Starts as an empty ArrayList, so load can append without a null check and a freshly built
     * object returns an empty list.
     */
    private List<DsAccountIds> _dsaccountIds = new ArrayList<DsAccountIds>();
}
