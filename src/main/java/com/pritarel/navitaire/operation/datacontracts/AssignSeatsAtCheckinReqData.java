/*
 * Carries the request data for assigning seats at check-in: a record locator, an optional block
 * type, three optional flags and a list of per-segment seat requests. fillXML writes these as
 * ns9-prefixed children inside the ns11:AssignSeatsAtCheckinReqData element made by toXMLElement.
 * loadFrom with load reads the same fields back, parsing each segment request through
 * SegmentSeatRequest.loadFrom.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.SegmentSeatRequest;
import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AssignSeatsAtCheckinReqData {
    public String recordLocator;
    public NavitaireEnums.UnitHoldType blockType;
    public Boolean sameSeatRequiredOnThruLegs;
    public Boolean assignNoSeatIfAlreadyTaken;
    public Boolean ignoreSeatSSRs;

    public List<SegmentSeatRequest> segmentSeatRequests;

    public AssignSeatsAtCheckinReqData() {
        // The list starts empty rather than null, so load can append to it without a null check.
        segmentSeatRequests = new ArrayList<SegmentSeatRequest>();

    }

    public static AssignSeatsAtCheckinReqData loadFrom(Element el) throws Exception {
        if (el == null || WSHelper.getBooleanNS(el, "nil", true))
            return null;

        AssignSeatsAtCheckinReqData obj = new AssignSeatsAtCheckinReqData();
        obj.load(el);
        return obj;
    }

    public void fillXML(WSHelper xml, Element node) {
        xml.addChild(node, "ns9:RecordLocator", String.valueOf(recordLocator), false);
        // Optional fields left null are omitted from the XML entirely, while RecordLocator is
        // always written.
        if (blockType != null)
            xml.addChild(node, "ns9:BlockType", blockType.name(), false);
        if (sameSeatRequiredOnThruLegs != null)
            xml.addChild(node, "ns9:SameSeatRequiredOnThruLegs", sameSeatRequiredOnThruLegs ? "true" : "false", false);
        if (assignNoSeatIfAlreadyTaken != null)
            xml.addChild(node, "ns9:AssignNoSeatIfAlreadyTaken", assignNoSeatIfAlreadyTaken ? "true" : "false", false);
        if (ignoreSeatSSRs != null)
            xml.addChild(node, "ns9:IgnoreSeatSSRs", ignoreSeatSSRs ? "true" : "false", false);
        if (segmentSeatRequests != null)
            xml.addChildArray(node, "ns9:SegmentSeatRequests", segmentSeatRequests);
    }
    protected void load(Element node) throws Exception {
        recordLocator = WSHelper.getString(node, "RecordLocator", false);
        // BlockType is parsed with valueOf, so load throws when the text names no UnitHoldType
        // constant.
        blockType = NavitaireEnums.UnitHoldType.valueOf(WSHelper.getString(node, "BlockType", false));
        sameSeatRequiredOnThruLegs = WSHelper.getBoolean(node, "SameSeatRequiredOnThruLegs", false);
        assignNoSeatIfAlreadyTaken = WSHelper.getBoolean(node, "AssignNoSeatIfAlreadyTaken", false);
        ignoreSeatSSRs = WSHelper.getBoolean(node, "IgnoreSeatSSRs", false);
        NodeList elements = WSHelper.getElementChildren(node, "SegmentSeatRequests");
        // Each child of SegmentSeatRequests is appended to the existing list, so calling load
        // twice on one object adds the entries again; with no container the list stays as it was.
        if (elements != null) {
            for (int i = 0; i < elements.getLength(); i++)
                segmentSeatRequests.add(SegmentSeatRequest.loadFrom((Element)elements.item(i)));
        }
    }

    public Element toXMLElement(WSHelper xml, Element parent) {
        Element el = xml.createElement("ns11:AssignSeatsAtCheckinReqData");
        fillXML(xml, el);
        return el;
    }
}
