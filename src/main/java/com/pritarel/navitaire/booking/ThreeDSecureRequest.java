package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class ThreeDSecureRequest extends WSObject {

    /**
     * These names match the first five fields of ThreeDSecure, and fillXML writes them in the same
     * order as that class does.
     */
    private String BrowserAccept;
    private String BrowserUserAgent;
    private String ProxyVia;
    private String RemoteIpAddress;
    private String TermUrl;

    /**
     * A null element gives null instead of an empty request.
     */
    public static ThreeDSecureRequest loadFrom(Element node) throws Exception {
        if (node == null) {
            return null;
        }
        ThreeDSecureRequest obj = new ThreeDSecureRequest();
        obj.load(node);
        return obj;
    }

    @Override
    public void fillXML(WSHelper h, Element node) {
        h.addChildOrEmpty(node, "ns9:BrowserUserAgent", String.valueOf(BrowserUserAgent), false);
        h.addChildOrEmpty(node, "ns9:BrowserAccept", String.valueOf(BrowserAccept), false);
        h.addChildOrEmpty(node, "ns9:RemoteIpAddress", String.valueOf(RemoteIpAddress), false);
        h.addChildOrEmpty(node, "ns9:TermUrl", String.valueOf(TermUrl), false);
        h.addChildOrEmpty(node, "ns9:ProxyVia", String.valueOf(ProxyVia), false);
    }

    public String getBrowserAccept() {
        return BrowserAccept;
    }

    public String getBrowserUserAgent() {
        return BrowserUserAgent;
    }

    public String getProxyVia() {
        return ProxyVia;
    }

    public String getRemoteIpAddress() {
        return RemoteIpAddress;
    }

    public String getTermUrl() {
        return TermUrl;
    }

    /**
     * Overwrites all five fields from children named without the ns9 prefix. Each field takes
     * whatever getString returns, with no default applied here.
     */
    protected void load(Element node) throws Exception {
        BrowserAccept = WSHelper.getString(node, "BrowserAccept", false);
        BrowserUserAgent = WSHelper.getString(node, "BrowserUserAgent", false);
        ProxyVia = WSHelper.getString(node, "ProxyVia", false);
        RemoteIpAddress = WSHelper.getString(node, "RemoteIpAddress", false);
        TermUrl = WSHelper.getString(node, "TermUrl", false);
    }

    public void setBrowserAccept(String browserAccept) {
        this.BrowserAccept = browserAccept;
    }

    public void setBrowserUserAgent(String browserUserAgent) {
        this.BrowserUserAgent = browserUserAgent;
    }

    public void setProxyVia(String proxyVia) {
        this.ProxyVia = proxyVia;
    }

    public void setRemoteIpAddress(String remoteIpAddress) {
        this.RemoteIpAddress = remoteIpAddress;
    }

    public void setTermUrl(String termUrl) {
        this.TermUrl = termUrl;
    }

    @Override
    public Element toXMLElement(WSHelper h, Element parent) {
        Element node = h.createElement("ns9:ThreeDSecureRequest");
        fillXML(h, node);
        return node;
    }
}
