/*
 * Wraps a single SellJourneyByKeyRequestData so it can be nested in a sell request as an
 * ns9:SellJourneyByKeyRequest element. load delegates the one child to
 * SellJourneyByKeyRequestData.loadFrom, and fillXML hands the held object to WSHelper.addChildNode
 * for writing.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class SellJourneyByKeyRequest extends WSObject {
    private SellJourneyByKeyRequestData _SellJourneyByKeyRequestData;

    public static SellJourneyByKeyRequest loadFrom(Element source) throws Exception {
        if (source == null)
            return null;

        SellJourneyByKeyRequest target = new SellJourneyByKeyRequest();
        target.load(source);
        return target;
    }

    @Override
    public void fillXML(WSHelper w, Element el) {
        // When no data object is set, the wrapper is written as an empty element.
        if (_SellJourneyByKeyRequestData != null) {
            w.addChildNode(el, "ns9:SellJourneyByKeyRequestData", null, _SellJourneyByKeyRequestData);
        }
    }

    public SellJourneyByKeyRequestData getSellJourneyByKeyRequestData() {
        return _SellJourneyByKeyRequestData;
    }

    protected void load(Element source) throws Exception {
        // If getElement yields null for a missing child, loadFrom returns null and the field stays
        // unset.
        this.setSellJourneyByKeyRequestData(SellJourneyByKeyRequestData.loadFrom(WSHelper.getElement(source, "SellJourneyByKeyRequestData")));
    }

    public void setSellJourneyByKeyRequestData(SellJourneyByKeyRequestData val) {
        _SellJourneyByKeyRequestData = val;
    }

    @Override
    public Element toXMLElement(WSHelper w, Element source) {
        Element el = w.createElement("ns9:SellJourneyByKeyRequest");
        this.fillXML(w, el);
        return el;
    }
}
