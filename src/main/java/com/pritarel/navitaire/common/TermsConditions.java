/*
 * Maps one terms-and-conditions entry between a DOM element and five public fields. The static
 * loadFrom and loadFromNS build an instance and fill it through load or loadNS, which differ only
 * in using the namespace-aware WSHelper getters. toXMLElement creates an ns8:TermsConditions
 * element, and fillXML writes the same five fields back into it as ns8-prefixed children.
 */
package com.pritarel.navitaire.common;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class TermsConditions extends WSObject {
    public String termsConditionsCode;
    public String cultureCode;
    public String description;
    public String terms;
    public Integer displaySequence;

    public static TermsConditions loadFrom(Element el) throws Exception {
        // A null element, or one that getBooleanNS reports as nil, gives null rather than an empty
        // object, so callers must null-check the result.
        if (el == null || WSHelper.getBooleanNS(el, "nil", true))
            return null;

        TermsConditions obj = new TermsConditions();
        obj.load(el);
        return obj;
    }
    public static TermsConditions loadFromNS(Element el) throws Exception {
        if (el == null || WSHelper.getBooleanNS(el, "nil", true))
            return null;

        TermsConditions obj = new TermsConditions();
        obj.loadNS(el);
        return obj;
    }
    public void fillXML(WSHelper xml, Element node) {
        xml.addChild(node, "ns8:TermsConditionsCode", String.valueOf(termsConditionsCode), false);
        xml.addChild(node, "ns8:CultureCode", String.valueOf(cultureCode), false);
        xml.addChild(node, "ns8:Description", String.valueOf(description), false);
        xml.addChild(node, "ns8:Terms", String.valueOf(terms), false);
        xml.addChild(node, "ns8:DisplaySequence", String.valueOf(displaySequence), false);
    }
    protected void load(Element node) throws Exception {
        termsConditionsCode = WSHelper.getString(node, "TermsConditionsCode", false);
        cultureCode = WSHelper.getString(node, "CultureCode", false);
        description = WSHelper.getString(node, "Description", false);
        terms = WSHelper.getString(node, "Terms", false);
        displaySequence = WSHelper.getInteger(node, "DisplaySequence", false);
    }

    protected void loadNS(Element node) throws Exception {
        termsConditionsCode = WSHelper.getStringNS(node, "TermsConditionsCode", false);
        cultureCode = WSHelper.getStringNS(node, "CultureCode", false);
        description = WSHelper.getStringNS(node, "Description", false);
        terms = WSHelper.getStringNS(node, "Terms", false);
        displaySequence = WSHelper.getIntegerNS(node, "DisplaySequence", false);
    }

    public Element toXMLElement(WSHelper xml, Element parent) {
        // The element is created from xml's document but not attached to anything; parent is
        // unused here, so the caller must append the returned element.
        Element el = xml.createElement("ns8:TermsConditions");
        fillXML(xml, el);
        return el;
    }
}
