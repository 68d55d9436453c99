package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

/**
 * Read-only counts for one travel class. It has no writer, no WSObject base and no namespace-aware
 * loader.
 */
public class NestCounts {

    public Integer adjustedCapacity;
    public Integer lid;
    public Integer soldSeats;
    public String travelClassCode;

    /**
     * Returns null for an absent or nil-flagged element.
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

}
