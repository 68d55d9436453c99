/*
 * Holds the journey sell key, fare sell key and standby priority code for one journey sold by key,
 * as one entry of a sell-by-key request's JourneySellKeys list. loadFrom builds an instance from
 * an element by reading the three text values. toXMLElement wraps them in an ns9:SellKeyList
 * element through fillXML.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class SellKeyList extends WSObject {
    private String _FareSellKey;
    private String _JourneySellKey;
    private String _StandbyPriorityCode;

    /**
     * Returns null for a null element; otherwise it returns a new instance filled by load.
     */
    public static SellKeyList loadFrom(Element source) throws Exception {
        if (source == null)
            return null;

        SellKeyList target = new SellKeyList();
        target.load(source);
        return target;
    }

    @Override
    public void fillXML(WSHelper w, Element el) {
        // All three children are written in every case, in the order JourneySellKey, FareSellKey,
        // StandbyPriorityCode, which matches the order load reads them in.
        w.addChild(el, "ns9:JourneySellKey", String.valueOf(_JourneySellKey), false);
        w.addChild(el, "ns9:FareSellKey", String.valueOf(_FareSellKey), false);
        w.addChild(el, "ns9:StandbyPriorityCode", String.valueOf(_StandbyPriorityCode), false);
    }

    public String getFareSellKey() {
        return _FareSellKey;
    }

    public String getJourneySellKey() {
        return _JourneySellKey;
    }

    public String getStandbyPriorityCode() {
        return _StandbyPriorityCode;
    }

    protected void load(Element source) throws Exception {
        this.setJourneySellKey(WSHelper.getString(source, "JourneySellKey", false));
        this.setFareSellKey(WSHelper.getString(source, "FareSellKey", false));
        this.setStandbyPriorityCode(WSHelper.getString(source, "StandbyPriorityCode", false));
    }

    public void setFareSellKey(String val) {
        _FareSellKey = val;
    }

    public void setJourneySellKey(String val) {
        _JourneySellKey = val;
    }

    public void setStandbyPriorityCode(String val) {
        _StandbyPriorityCode = val;
    }

    @Override
    public Element toXMLElement(WSHelper w, Element source) {
        Element el = w.createElement("ns9:SellKeyList");
        this.fillXML(w, el);
        return el;
    }
}
