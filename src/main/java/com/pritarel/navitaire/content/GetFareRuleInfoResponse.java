/*
 * Wraps the response of the fare-rule call. loadFrom reads the FareRuleInfo child into a
 * FareRuleInfo, and the class is only read from XML, since its toXMLElement returns null.
 */
package com.pritarel.navitaire.content;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class GetFareRuleInfoResponse extends WSObject {
    private FareRuleInfo fareRuleInfo;

    public static GetFareRuleInfoResponse loadFrom(Element el) throws Exception {
        if (el == null)
            return null;

        GetFareRuleInfoResponse obj = new GetFareRuleInfoResponse();
        obj.load(el);
        return obj;
    }

    public FareRuleInfo getFareRuleInfo() {
        return fareRuleInfo;
    }

    protected void load(Element node) throws Exception {
        // FareRuleInfo.loadFrom returns null for a null element, so fareRuleInfo stays null when
        // getElement yields null for an absent child.
        fareRuleInfo = FareRuleInfo.loadFrom(WSHelper.getElement(node, "FareRuleInfo"));
    }

    public void setFareRuleInfo(FareRuleInfo value) {
        fareRuleInfo = value;
    }

    @Override
    public void fillXML(WSHelper xml, Element node) {

    }

    @Override
    public Element toXMLElement(WSHelper xml, Element parent) {
        return null;
    }
}
