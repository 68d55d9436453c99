/*
 * Maps one account-id record between a DOM element and four fields. loadFrom reads the child
 * values into the fields through the setters. toXMLElement builds an ns7:dsAccountIds element, and
 * fillXML writes the same four values back as its children. RespFetchLoyaltyMemberAccountIds
 * builds one of these for each dsAccountIds row it finds in a response. The ns7 prefix relies on
 * the binding that LoyaltyMemberManager declares on the envelope.
 */
package com.drarelio.android.smartbutton.loyaltymemeber;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class DsAccountIds extends WSObject {

    public DsAccountIds() {
    }

    /**
     * A null element gives null rather than an empty object, so a missing row becomes a null
     * result instead of reaching load.
     */
    public static DsAccountIds loadFrom(Element objElem) throws Exception {
        if (objElem == null)
            return null;
        DsAccountIds obj = new DsAccountIds();
        obj.load(objElem);
        return obj;
    }

    /**
     * Children are written with the ns7 prefix in a fixed order: the external reference, the id,
     * then the two inactive flags. Each value is turned into text with String.valueOf.
     */
    public void fillXML(WSHelper helper, Element objElem) {
        helper.addChild(objElem, "ns7:AccountIdTypeExternalReference", String.valueOf(_AccountIdTypeExternalReference), false);
        helper.addChild(objElem, "ns7:AccountId", String.valueOf(_AccountId), false);
        helper.addChild(objElem, "ns7:IsInactive", String.valueOf(_IsInactive), false);
        helper.addChild(objElem, "ns7:IsInactiveForDevices", String.valueOf(_IsInactiveForDevices), false);
    }

    public String getAccountId() {
        return _AccountId;
    }

    public String getAccountIdTypeExternalReference() {
        return _AccountIdTypeExternalReference;
    }

    public Integer getIsInactive() {
        return _IsInactive;
    }

    public Integer getIsInactiveForDevices() {
        return _IsInactiveForDevices;
    }

    /**
     * Reads children by their unprefixed names and passes false for each lookup, so the names here
     * differ from the prefixed names fillXML writes.
     */
    protected void load(Element objElem) throws Exception {
        setAccountIdTypeExternalReference(WSHelper.getString(objElem, "AccountIdTypeExternalReference", false));
        setAccountId(WSHelper.getString(objElem, "AccountId", false));
        setIsInactive(WSHelper.getInteger(objElem, "IsInactive", false));
        setIsInactiveForDevices(WSHelper.getInteger(objElem, "IsInactiveForDevices", false));
    }

    public void setAccountId(String _AccountId) {
        this._AccountId = _AccountId;
    }

    public void setAccountIdTypeExternalReference(String _AccountIdTypeExternalReference) {
        this._AccountIdTypeExternalReference = _AccountIdTypeExternalReference;
    }

    public void setIsInactive(Integer _IsInactive) {
        this._IsInactive = _IsInactive;
    }

    public void setIsInactiveForDevices(Integer _IsInactiveForDevices) {
        this._IsInactiveForDevices = _IsInactiveForDevices;
    }

    /**
     * Builds a new ns7:dsAccountIds root from the helper's document and fills it. Attaching the
     * root to a parent is left to the caller.
     */
    public Element toXMLElement(WSHelper helper, Element objElem) {
        Element root = helper.createElement("ns7:dsAccountIds");
        fillXML(helper, root);
        return root;
    }

    private String _AccountId;
    private String _AccountIdTypeExternalReference;
    /**
     * Both inactive flags are read with WSHelper.getInteger and written back as decimal text by
     * fillXML.
     */
    private Integer _IsInactive;
    private Integer _IsInactiveForDevices;
}
