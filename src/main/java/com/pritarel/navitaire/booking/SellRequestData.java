/*
 * Chooses what a sell request sells: a SellBy value plus any of four nested requests, namely
 * journey by key, full journey, special service, or fee. load reads SellBy and then each nested
 * request through its own loadFrom. fillXML writes SellBy first, then the nested requests in the
 * same order: SellJourneyByKeyRequest, SellJourneyRequest, SellSSR, SellFee. SellBy is kept as
 * text and can be set either raw or from NavitaireEnums.SellBy.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class SellRequestData extends WSObject {
    private String _SellBy;
    private SellFee _SellFee;
    private SellJourneyByKeyRequest _SellJourneyByKeyRequest;
    private SellJourneyRequest _SellJourneyRequest;
    private SellSSR _SellSSR;

    public static SellRequestData loadFrom(Element source) throws Exception {
        if (source == null)
            return null;

        SellRequestData target = new SellRequestData();
        target.load(source);
        return target;
    }

    @Override
    public void fillXML(WSHelper w, Element el) {
        // SellBy is written in every case, while each of the four nested requests is written only
        // when set. A request holding only a journey-by-key part therefore carries SellBy and that
        // one child.
        w.addChild(el, "ns9:SellBy", String.valueOf(_SellBy), false);

        if(_SellJourneyByKeyRequest != null) {
            w.addChildNode(el, "ns9:SellJourneyByKeyRequest", null, _SellJourneyByKeyRequest);
        }
        if(_SellJourneyRequest != null) {
            w.addChildNode(el, "ns9:SellJourneyRequest", null, _SellJourneyRequest);
        }
        if(_SellSSR != null) {
            w.addChildNode(el, "ns9:SellSSR", null, _SellSSR);
        }
        if(_SellFee != null) {
            w.addChildNode(el, "ns9:SellFee", null, _SellFee);
        }
    }

    public String getSellBy() {
        return this._SellBy;
    }

    public SellFee getSellFee() {
        return this._SellFee;
    }

    public SellJourneyByKeyRequest getSellJourneyByKeyRequest() {
        return this._SellJourneyByKeyRequest;
    }

    public SellJourneyRequest getSellJourneyRequest() {
        return this._SellJourneyRequest;
    }

    public SellSSR getSellSSR() {
        return _SellSSR;
    }

    protected void load(Element source) throws Exception {
        this.setSellBy(WSHelper.getString(source, "SellBy", false));
        // Each nested part is optional. When its element is absent and getElement yields null, the
        // matching loadFrom returns null and the field stays null, which later keeps fillXML from
        // writing it.
        this.setSellJourneyByKeyRequest(SellJourneyByKeyRequest.loadFrom(WSHelper.getElement(source, "SellJourneyByKeyRequest")));
        this.setSellJourneyRequest(SellJourneyRequest.loadFrom(WSHelper.getElement(source, "SellJourneyRequest")));
        this.setSellSSR(SellSSR.loadFrom(WSHelper.getElement(source, "SellSSR")));
        this.setSellFee(SellFee.loadFrom(WSHelper.getElement(source, "SellFee")));
    }

    /**
     * Sets the raw SellBy value.
     */
    public void setSellBy(String val) {
        _SellBy = val;
    }

    /**
     * Sets SellBy from the enum's string form.
     */
    public void setSellBy(NavitaireEnums.SellBy val) {
        // The enum argument must not be null, since toString is called on it. The stored text is
        // what fillXML writes as SellBy.
        _SellBy = val.toString();
    }

    public void setSellFee(SellFee val) {
        _SellFee=val;
    }

    public void setSellJourneyByKeyRequest(SellJourneyByKeyRequest val) {
        _SellJourneyByKeyRequest=val;
    }

    public void setSellJourneyRequest(SellJourneyRequest val) {
        _SellJourneyRequest=val;
    }

    public void setSellSSR(SellSSR val) {
        _SellSSR = val;
    }

    @Override
    public Element toXMLElement(WSHelper w, Element source) {
        Element el = w.createElement("ns9:SellRequestData");
        this.fillXML(w, el);
        return el;
    }
}
