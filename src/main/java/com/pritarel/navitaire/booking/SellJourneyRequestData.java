/*
 * Describes a sell request made of full journey objects rather than keys, together with the
 * passenger count and the currency. load reads the Journeys children through SellJourney.loadFrom
 * and then the two scalar values. fillXML writes them back in the same order: the journey list
 * through WSHelper.addChildArray under ns9:Journeys, then PaxCount and CurrencyCode.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SellJourneyRequestData extends WSObject {
    private String _CurrencyCode;
    private Integer _PaxCount;
    private List<SellJourney> _Journeys;

    /**
     * The list starts empty so load can append parsed journeys and callers can add journeys
     * through getJourneys.
     */
    public SellJourneyRequestData() {
        this._Journeys = new ArrayList<SellJourney>();
    }

    public static SellJourneyRequestData loadFrom(Element source) throws Exception {
        if (source == null)
            return null;

        SellJourneyRequestData target = new SellJourneyRequestData();
        target.load(source);
        return target;
    }

    @Override
    public void fillXML(WSHelper w, Element el) {
        // A null list leaves out the Journeys element, while an empty list is still passed to
        // addChildArray.
        if (_Journeys != null) {
            w.addChildArray(el, "ns9:Journeys", _Journeys);
        }

        w.addChild(el, "ns9:PaxCount", String.valueOf(_PaxCount), false);
        w.addChild(el, "ns9:CurrencyCode", String.valueOf(_CurrencyCode), false);
    }

    public String getCurrencyCode() {
        return _CurrencyCode;
    }

    public List<SellJourney> getJourneys() {
        return _Journeys;
    }

    public Integer getPaxCount() {
        return _PaxCount;
    }

    protected void load(Element source) throws Exception {
        // Every element child of Journeys is turned into one SellJourney, which in turn loads its
        // own segments. The whole journey tree is therefore built here, in document order.
        NodeList items = WSHelper.getElementChildren(source, "Journeys");
        if (items != null) {
            for (int i = 0; i < items.getLength(); i++) {
                Element child = (Element) items.item(i);
                this._Journeys.add(SellJourney.loadFrom(child));
            }
        }

        this.setPaxCount(WSHelper.getInteger(source, "PaxCount", false));
        this.setCurrencyCode(WSHelper.getString(source, "CurrencyCode", false));
    }

    public void setCurrencyCode(String val) {
        _CurrencyCode = val;
    }

    public void setJourneys(List<SellJourney> val) {
        _Journeys = val;
    }

    public void setPaxCount(Integer val) {
        _PaxCount = val;
    }

    @Override
    public Element toXMLElement(WSHelper w, Element source) {
        Element el = w.createElement("ns9:SellJourneyRequestData");
        this.fillXML(w, el);
        return el;
    }
}
