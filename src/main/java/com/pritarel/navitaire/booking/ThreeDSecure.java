/*
 * Holds a payment's browser details and 3-D Secure validation results as public fields, and
 * converts them to and from a DOM element. loadFrom builds a new instance and fills it from a
 * received element through load. toXMLElement creates an ns9:ThreeDSecure element and fills it
 * through fillXML. Both paths find fields by child name, so the two sides share only the field
 * values.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class ThreeDSecure extends WSObject {

    /**
     * The fields are public with no accessors, so callers set them directly before serializing.
     * load overwrites all fifteen of them.
     */
    public String BrowserAccept;
    public String BrowserUserAgent;
    public String ProxyVia;
    public String RemoteIpAddress;
    public String TermUrl;
    public String ValidationTDSAcsUrl;
    /**
     * The two flags are primitives, so an instance that was never loaded still hands the text
     * false for them to addChildOrEmpty.
     */
    public boolean ValidationTDSApplicable;
    public String ValidationTDSAuthResult;
    public String ValidationTDSCavv;
    public String ValidationTDSCavvAlgorithm;
    public String ValidationTDSEci;
    public String ValidationTDSPaReq;
    public String ValidationTDSPaRes;
    public boolean ValidationTDSSuccessful;
    public String ValidationTDSXid;

    /**
     * A null element gives null instead of an empty object, so an absent node yields no
     * ThreeDSecure.
     */
    public static ThreeDSecure loadFrom(Element node) throws Exception{
        if (node == null) {
            return null;
        }
        ThreeDSecure obj = new ThreeDSecure();
        obj.load(node);
        return obj;
    }

    /**
     * Appends one child per field in a fixed order, which differs from both the declaration order
     * and the load order. Each value passes through String.valueOf, so a null string field goes on
     * as the text null, and a flag goes on as true or false.
     */
    public void fillXML(WSHelper h, Element node) {
        h.addChildOrEmpty(node, "ns9:BrowserUserAgent", String.valueOf(BrowserUserAgent), false);
        h.addChildOrEmpty(node, "ns9:BrowserAccept", String.valueOf(BrowserAccept), false);
        h.addChildOrEmpty(node, "ns9:RemoteIpAddress", String.valueOf(RemoteIpAddress), false);
        h.addChildOrEmpty(node, "ns9:TermUrl", String.valueOf(TermUrl), false);
        h.addChildOrEmpty(node, "ns9:ProxyVia", String.valueOf(ProxyVia), false);
        h.addChildOrEmpty(node, "ns9:ValidationTDSApplicable", String.valueOf(ValidationTDSApplicable), false);
        h.addChildOrEmpty(node, "ns9:ValidationTDSPaReq", String.valueOf(ValidationTDSPaReq), false);
        h.addChildOrEmpty(node, "ns9:ValidationTDSAcsUrl", String.valueOf(ValidationTDSAcsUrl), false);
        h.addChildOrEmpty(node, "ns9:ValidationTDSPaRes", String.valueOf(ValidationTDSPaRes), false);
        h.addChildOrEmpty(node, "ns9:ValidationTDSSuccessful", String.valueOf(ValidationTDSSuccessful), false);
        h.addChildOrEmpty(node, "ns9:ValidationTDSAuthResult", String.valueOf(ValidationTDSAuthResult), false);
        h.addChildOrEmpty(node, "ns9:ValidationTDSCavv", String.valueOf(ValidationTDSCavv), false);
        h.addChildOrEmpty(node, "ns9:ValidationTDSCavvAlgorithm", String.valueOf(ValidationTDSCavvAlgorithm), false);
        h.addChildOrEmpty(node, "ns9:ValidationTDSEci", String.valueOf(ValidationTDSEci), false);
        h.addChildOrEmpty(node, "ns9:ValidationTDSXid", String.valueOf(ValidationTDSXid), false);
    }

    /**
     * Each field is read from the child with the same name, without the ns9 prefix, so the order
     * of these reads does not change the result. The two flags are unboxed with booleanValue from
     * the Boolean that getBoolean returns.
     */
    protected void load(Element node) throws Exception {
        BrowserUserAgent = WSHelper.getString(node, "BrowserUserAgent", false);
        BrowserAccept = WSHelper.getString(node, "BrowserAccept", false);
        ProxyVia = WSHelper.getString(node, "ProxyVia", false);
        RemoteIpAddress = WSHelper.getString(node, "RemoteIpAddress", false);
        TermUrl = WSHelper.getString(node, "TermUrl", false);
        ValidationTDSAcsUrl = WSHelper.getString(node, "ValidationTDSAcsUrl", false);
        ValidationTDSPaReq = WSHelper.getString(node, "ValidationTDSPaReq", false);
        ValidationTDSCavv = WSHelper.getString(node, "ValidationTDSCavv", false);
        ValidationTDSCavvAlgorithm = WSHelper.getString(node, "ValidationTDSCavvAlgorithm", false);
        ValidationTDSEci = WSHelper.getString(node, "ValidationTDSEci", false);
        ValidationTDSXid = WSHelper.getString(node, "ValidationTDSXid", false);
        ValidationTDSApplicable = WSHelper.getBoolean(node, "ValidationTDSApplicable", false).booleanValue();
        ValidationTDSSuccessful = WSHelper.getBoolean(node, "ValidationTDSSuccessful", false).booleanValue();
        ValidationTDSAuthResult = WSHelper.getString(node, "ValidationTDSAuthResult", false);
        ValidationTDSPaRes = WSHelper.getString(node, "ValidationTDSPaRes", false);
    }

    public Element toXMLElement(WSHelper h, Element parent) {
        Element node = h.createElement("ns9:ThreeDSecure");
        fillXML(h, node);
        return node;
    }
}
