/*
 * Maps one special-service-request entry of a manifest leg between a DOM element and plain public
 * fields, in both directions. Reading goes through the static loadFrom or loadFromNS factories,
 * which return null for an absent or nil element and otherwise fill a fresh instance through load
 * or loadNS. Writing goes through toXMLElement, which creates an ns8 ManifestLegSSR element and
 * hands it to fillXML to add one child per field.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class ManifestLegSSR extends WSObject {

    public Short legNumber;
    public Long passengerID;
    public Long segmentID;
    public String sSRCode;
    public String sSRDetail;
    public String note;
    public Short sSRNumber;

    /**
     * Returns null rather than an empty object when the element is missing or its nil flag, read
     * with WSHelper.getBooleanNS, is true, so callers must check the result for null.
     */
    public static ManifestLegSSR loadFrom(Element parent) throws Exception {
        if (parent == null || WSHelper.getBooleanNS(parent, "nil", true)) {
            return null;
        }

        ManifestLegSSR item = new ManifestLegSSR();
        item.load(parent);
        return item;
    }

    /**
     * Same null rule as loadFrom, but the fields are read through loadNS and its namespace-aware
     * getters.
     */
    public static ManifestLegSSR loadFromNS(Element parent) throws Exception {
        if (parent == null || WSHelper.getBooleanNS(parent, "nil", true)) {
            return null;
        }

        ManifestLegSSR item = new ManifestLegSSR();
        item.loadNS(parent);
        return item;
    }

    /**
     * Every field is written in a fixed order with no null guard: String.valueOf turns a null
     * field into the text null, so an unset note reaches addChild as "null".
     */
    public void fillXML(WSHelper h, Element item) {
        h.addChild(item, "ns8:LegNumber", String.valueOf(this.legNumber), false);
        h.addChild(item, "ns8:PassengerID", String.valueOf(this.passengerID), false);
        h.addChild(item, "ns8:SegmentID", String.valueOf(this.segmentID), false);
        h.addChild(item, "ns8:SSRCode", String.valueOf(this.sSRCode), false);
        h.addChild(item, "ns8:SSRDetail", String.valueOf(this.sSRDetail), false);
        h.addChild(item, "ns8:Note", String.valueOf(this.note), false);
        h.addChild(item, "ns8:SSRNumber", String.valueOf(this.sSRNumber), false);
    }

    protected void load(final Element item) throws Exception {
        legNumber = WSHelper.getShort(item, "LegNumber", false);
        passengerID = WSHelper.getLong(item, "PassengerID", false);
        segmentID = WSHelper.getLong(item, "SegmentID", false);
        sSRCode = WSHelper.getString(item, "SSRCode", false);
        sSRDetail = WSHelper.getString(item, "SSRDetail", false);
        note = WSHelper.getString(item, "Note", false);
        sSRNumber = WSHelper.getShort(item, "SSRNumber", false);
    }

    /**
     * Unlike the other fields, the two Short fields are read with the plain getShort here as well.
     */
    protected void loadNS(final Element item) throws Exception {
        legNumber = WSHelper.getShort(item, "LegNumber", false);
        passengerID = WSHelper.getLongNS(item, "PassengerID", false);
        segmentID = WSHelper.getLongNS(item, "SegmentID", false);
        sSRCode = WSHelper.getStringNS(item, "SSRCode", false);
        sSRDetail = WSHelper.getStringNS(item, "SSRDetail", false);
        note = WSHelper.getStringNS(item, "Note", false);
        sSRNumber = WSHelper.getShort(item, "SSRNumber", false);
    }

    /**
     * The parent argument is not used; the new element is returned unattached, so the caller must
     * append it.
     */
    public Element toXMLElement(WSHelper h, Element parent) {
        Element item = h.createElement("ns8:ManifestLegSSR");
        fillXML(h, item);
        return item;
    }

}
