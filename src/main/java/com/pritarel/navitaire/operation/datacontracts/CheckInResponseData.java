/*
 * Maps a check-in result between a DOM element and public fields. loadFrom and loadFromNS each
 * build a fresh instance and fill it from child elements, using plain-name or namespace-aware
 * lookup respectively. fillXML writes the fields back as ns8-prefixed children, and toXMLElement
 * wraps those children in a CheckInResponseData element. Both factories return null for a missing
 * element or one whose nil flag reads true, so callers must handle a null result.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.booking.FlightDesignator;
import com.pritarel.navitaire.common.Name;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class CheckInResponseData extends WSObject {

    public Name name;
    public String returnDepartureStation;
    public String returnArrivalStation;
    public String connectingMsg;
    public Boolean promptForSameDayReturnSeatAssign;
    public Boolean isSelecteePax;
    public Short boardingZone;
    public FlightDesignator returnFlightDesignator;
    public String paxBPPR;
    public String infBPPR;


    /**
     * This factory uses plain-name lookup. A null element, or one whose nil flag reads true
     * through getBooleanNS, gives null rather than an empty object; otherwise a new instance is
     * filled by load.
     */
    public static CheckInResponseData loadFrom(Element e) throws Exception
    {
        if (e == null || WSHelper.getBooleanNS(e, "nil", true))
        {
            return null;
        }
        CheckInResponseData ret = new CheckInResponseData();
        ret.load(e);
        return ret;
    }

    /**
     * This follows the same null and nil rule as loadFrom, but fills the instance through loadNS,
     * so the Name child is looked up in the Common data-contracts namespace.
     */
    public static CheckInResponseData loadFromNS(Element e) throws Exception
    {
        if (e == null || WSHelper.getBooleanNS(e, "nil", true))
        {
            return null;
        }
        CheckInResponseData ret = new CheckInResponseData();
        ret.loadNS(e);
        return ret;
    }

    @Override
    public void fillXML(WSHelper helper, Element elem) {
        // Name is the only child that is left out when its field is null; every other child is
        // always written.
        if (name != null) {
            helper.addChildNode(elem, "ns8:Name", null, name);
        }
        // Concatenating with "" turns each value into text, so a null String or Short is written
        // as the text null rather than omitted.
        helper.addChild(elem, "ns8:ReturnDepartureStation", returnDepartureStation + "", false);
        helper.addChild(elem, "ns8:ReturnArrivalStation", returnArrivalStation + "", false);
        helper.addChild(elem, "ns8:ConnectingMsg", connectingMsg + "", false);
        // Both Boolean fields are written as "false" when they are null.
        helper.addChild(elem, "ns8:PromptForSameDayReturnSeatAssign", Boolean.TRUE.equals(promptForSameDayReturnSeatAssign)?"true":"false", false);
        helper.addChild(elem, "ns8:IsSelecteePax", Boolean.TRUE.equals(isSelecteePax)?"true":"false", false);
        helper.addChild(elem, "ns8:BoardingZone", boardingZone + "", false);


        helper.addChild(elem, "ns8:PaxBPPR", paxBPPR + "", false);
        helper.addChild(elem, "ns8:InfBPPR", infBPPR + "", false);
    }

    /**
     * Each lookup starts from e itself, so the order of these reads does not affect the values
     * loaded.
     */
    protected void load(Element e) throws Exception
    {
        name = Name.loadFrom(WSHelper.getElement(e, "Name"));
        returnDepartureStation = WSHelper.getString(e, "ReturnDepartureStation", false);
        returnArrivalStation = WSHelper.getString(e, "ReturnArrivalStation", false);
        connectingMsg = WSHelper.getString(e, "ConnectingMsg", false);
        promptForSameDayReturnSeatAssign = WSHelper.getBoolean(e, "PromptForSameDayReturnSeatAssign", false);
        isSelecteePax = WSHelper.getBoolean(e, "IsSelecteePax", false);
        boardingZone = WSHelper.getShort(e, "BoardingZone", false);

        paxBPPR = WSHelper.getString(e, "PaxBPPR", false);
        infBPPR = WSHelper.getString(e, "InfBPPR", false);
    }

    protected void loadNS(Element e) throws Exception
    {
        // Only Name is looked up with an explicit namespace URI; the other children go through the
        // NS variants of the helpers without one.
        name = Name.loadFromNS(WSHelper.getElementNS(e, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Name"));
        returnDepartureStation = WSHelper.getStringNS(e, "ReturnDepartureStation", false);
        returnArrivalStation = WSHelper.getStringNS(e, "ReturnArrivalStation", false);
        connectingMsg = WSHelper.getStringNS(e, "ConnectingMsg", false);
        promptForSameDayReturnSeatAssign = WSHelper.getBooleanNS(e, "PromptForSameDayReturnSeatAssign", false);
        isSelecteePax = WSHelper.getBooleanNS(e, "IsSelecteePax", false);
        boardingZone = WSHelper.getShort(e, "BoardingZone", false);

        paxBPPR = WSHelper.getStringNS(e, "PaxBPPR", false);
        infBPPR = WSHelper.getStringNS(e, "InfBPPR", false);
    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parent) {
        Element elem = helper.createElement("ns8:CheckInResponseData");
        fillXML(helper, elem);
        return elem;
    }
}
