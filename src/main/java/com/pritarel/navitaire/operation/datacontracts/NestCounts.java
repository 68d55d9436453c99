/*
 * Carries the adjusted capacity, lid and sold-seat counts for one travel class. loadFrom and load
 * read these from an element, and toXMLElement and fillXML write them back under ns11 prefixes.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

/**
 * Counts for one travel class. It has no namespace-aware loader.
 */
public class NestCounts extends WSObject {

    public Integer adjustedCapacity;
    public Integer lid;
    public Integer soldSeats;
    public String travelClassCode;

    /**
     * Returns null for a missing element or one whose nil flag is true; otherwise every field is
     * filled by load.
     */
    public static NestCounts loadFrom(Element parent) throws Exception {
        if (parent == null || WSHelper.getBooleanNS(parent, "nil", true)) {
            return null;
        }

        NestCounts item = new NestCounts();
        item.load(parent);
        return item;
    }

    protected void load(final Element item) throws Exception {
        adjustedCapacity = WSHelper.getInteger(item, "AdjustedCapacity", false);
        lid = WSHelper.getInteger(item, "Lid", false);
        soldSeats = WSHelper.getInteger(item, "SoldSeats", false);
        travelClassCode = WSHelper.getString(item, "TravelClassCode", false);
    }

    /**
     * Each field is checked for null and skipped, so an unset count produces no child at all
     * rather than the text null. travelClassCode is written as it stands, without String.valueOf.
     */
    @Override
    public void fillXML(WSHelper helper, Element parent) {
        if (adjustedCapacity != null) {
            helper.addChild(parent, "ns11:AdjustedCapacity", String.valueOf(adjustedCapacity), false);
        }
        if (lid != null) {
            helper.addChild(parent, "ns11:Lid", String.valueOf(lid), false);
        }
        if (soldSeats != null) {
            helper.addChild(parent, "ns11:SoldSeats", String.valueOf(soldSeats), false);
        }
        if (travelClassCode != null) {
            helper.addChild(parent, "ns11:TravelClassCode", travelClassCode, false);
        }
    }

    /**
     * The element is built without touching parent; attaching it is the caller's job.
     */
    @Override
    public Element toXMLElement(WSHelper helper, Element parent) {
        Element element = helper.createElement("ns11:NestCounts");
        fillXML(helper, element);
        return element;
    }

}
