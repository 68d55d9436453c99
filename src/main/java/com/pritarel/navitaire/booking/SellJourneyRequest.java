/*
 * Wraps a single SellJourneyRequestData so it can appear inside a sell request as an
 * ns9:SellJourneyRequest element. Reading delegates the one child to
 * SellJourneyRequestData.loadFrom, and writing passes the held object to WSHelper.addChildNode,
 * which builds the nested element from it.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class SellJourneyRequest extends WSObject {
    private SellJourneyRequestData _SellJourneyRequestData;

    public static SellJourneyRequest loadFrom(Element source) throws Exception {
        if (source == null)
            return null;

        SellJourneyRequest target = new SellJourneyRequest();
        target.load(source);
        return target;
    }

    @Override
    public void fillXML(WSHelper w, Element el) {
        // Without a data object, the wrapper element is produced with no children.
        if (_SellJourneyRequestData != null) {
            w.addChildNode(el, "ns9:SellJourneyRequestData", null, this._SellJourneyRequestData);
        }
    }

    public SellJourneyRequestData getSellJourneyRequestData() {
        return this._SellJourneyRequestData;
    }

    protected void load(Element source) throws Exception {
        // A null from getElement makes loadFrom return null, so the data stays unset.
        this.setSellJourneyRequestData(SellJourneyRequestData.loadFrom(WSHelper.getElement(source, "SellJourneyRequestData")));
    }

    public void setSellJourneyRequestData(SellJourneyRequestData val) {
        _SellJourneyRequestData = val;
    }

    @Override
    public Element toXMLElement(WSHelper w, Element source) {
        Element el = w.createElement("ns9:SellJourneyRequest");
        this.fillXML(w, el);
        return el;
    }
}
