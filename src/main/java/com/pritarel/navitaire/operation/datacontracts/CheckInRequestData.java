/*
 * Holds the options for a check-in call and converts them between DOM elements and fields. Callers
 * either set the public fields and call toXMLElement, which creates an ns11:CheckInRequestData
 * element and fills it through fillXML, or read an existing element through loadFrom or
 * loadFromNS. Both read paths set every field, including the nested Name and InventoryLegKey,
 * which are parsed by those classes' own factories. fillXML writes the children in a fixed order
 * that differs from the order the fields are declared in.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.common.InventoryLegKey;
import com.pritarel.navitaire.common.Name;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class CheckInRequestData
    extends WSObject
{

    public String recordLocator;
    public InventoryLegKey inventoryLegKey;
    public Name name;
    /**
     * Required for serialization, since fillXML calls name() on it without a null check.
     */
    public NavitaireEnums.LiftStatus liftStatus;
    /**
     * The Boolean options below are nullable, and fillXML sends null as false, so reading an
     * element and writing it back can turn an absent flag into an explicit false.
     */
    public Boolean bySegment;
    public String passengerStatusCode;
    public String verifiedDocs;
    public Boolean checkSameDayReturn;
    public Boolean checkinAll;
    public Boolean printSameDayReturn;
    public Boolean seatRequired;
    public Boolean retrieveBoardingZone;
    public Boolean allowPartialCheckIn;
    public Boolean otherAirlineCheckin;
    public String checkInDestination;
    public Boolean verifiedID;
    public Boolean overrideESTAReq;

    public static CheckInRequestData loadFrom(Element value)
        throws Exception
    {
        // Both factories return null for a null or nil-flagged element. They differ only in which
        // fill method runs: load for unqualified lookups, or loadNS for namespace-aware ones.
        if ((value == null)||WSHelper.getBooleanNS(value, "nil", true))
            return null;
        CheckInRequestData obj = new CheckInRequestData();
        obj.load(value);
        return obj;
    }
    
    public static CheckInRequestData loadFromNS(Element value)
	throws Exception
	{
		if ((value == null)||WSHelper.getBooleanNS(value, "nil", true))
			return null;
		CheckInRequestData obj = new CheckInRequestData();
		obj.loadNS(value);
		return obj;
	}

    @Override
    public void fillXML(WSHelper wsh, Element node) {
        wsh.addChild(node, "ns11:RecordLocator", String.valueOf(this.recordLocator), false);
        // Name and InventoryLegKey are written only when set, with Name first; a null value leaves
        // the child out rather than writing an empty element.
        if (this.name != null) { wsh.addChildNode(node, "ns11:Name", null, this.name); }
        if (this.inventoryLegKey != null) { wsh.addChildNode(node, "ns11:InventoryLegKey", null, this.inventoryLegKey); }
        // liftStatus.name() writes the enum constant's declared name, the same text that load and
        // loadNS pass to valueOf, so a written value reads back to the same constant.
        wsh.addChild(node, "ns11:LiftStatus", this.liftStatus.name(), false);
        // Each Boolean flag is written as the literal text "true" or "false"; an unset one as "false".
        wsh.addChild(node, "ns11:BySegment", Boolean.TRUE.equals(this.bySegment)?"true":"false", false);
        // String fields go through String.valueOf rather than the true/false mapping used for the
        // flags.
        wsh.addChild(node, "ns11:PassengerStatusCode", String.valueOf(this.passengerStatusCode), false);
        wsh.addChild(node, "ns11:VerifiedDocs", String.valueOf(this.verifiedDocs), false);
        wsh.addChild(node, "ns11:CheckSameDayReturn", Boolean.TRUE.equals(this.checkSameDayReturn)?"true":"false", false);
        wsh.addChild(node, "ns11:CheckinAll", Boolean.TRUE.equals(this.checkinAll)?"true":"false", false);
        wsh.addChild(node, "ns11:PrintSameDayReturn", Boolean.TRUE.equals(this.printSameDayReturn)?"true":"false", false);
        wsh.addChild(node, "ns11:SeatRequired", Boolean.TRUE.equals(this.seatRequired)?"true":"false", false);
        wsh.addChild(node, "ns11:RetrieveBoardingZone", Boolean.TRUE.equals(this.retrieveBoardingZone)?"true":"false", false);
        wsh.addChild(node, "ns11:AllowPartialCheckIn", Boolean.TRUE.equals(this.allowPartialCheckIn)?"true":"false", false);
        wsh.addChild(node, "ns11:OtherAirlineCheckin", Boolean.TRUE.equals(this.otherAirlineCheckin)?"true":"false", false);
        wsh.addChild(node, "ns11:CheckInDestination", String.valueOf(this.checkInDestination), false);
        wsh.addChild(node, "ns11:VerifiedID", Boolean.TRUE.equals(this.verifiedID)?"true":"false", false);
        wsh.addChild(node, "ns11:OverrideESTAReq", Boolean.TRUE.equals(this.overrideESTAReq)?"true":"false", false);
    }

    protected void load(Element node) 
        throws Exception
    {
        recordLocator = WSHelper.getString(node, "RecordLocator", false);
        name = Name.loadFrom(WSHelper.getElement(node, "Name"));
        inventoryLegKey = InventoryLegKey.loadFrom(WSHelper.getElement(node, "InventoryLegKey"));
        // valueOf accepts only an exact constant name and throws IllegalArgumentException
        // otherwise, so an unknown lift status aborts the load; the fields already set stay on an
        // object that loadFrom never returns.
        liftStatus = NavitaireEnums.LiftStatus.valueOf(WSHelper.getString(node, "LiftStatus", false));
        bySegment = WSHelper.getBoolean(node, "BySegment", false);
        passengerStatusCode = WSHelper.getString(node, "PassengerStatusCode", false);
        verifiedDocs = WSHelper.getString(node, "VerifiedDocs", false);
        checkSameDayReturn = WSHelper.getBoolean(node, "CheckSameDayReturn", false);
        checkinAll = WSHelper.getBoolean(node, "CheckinAll", false);
        printSameDayReturn = WSHelper.getBoolean(node, "PrintSameDayReturn", false);
        seatRequired = WSHelper.getBoolean(node, "SeatRequired", false);
        retrieveBoardingZone = WSHelper.getBoolean(node, "RetrieveBoardingZone", false);
        allowPartialCheckIn = WSHelper.getBoolean(node, "AllowPartialCheckIn", false);
        otherAirlineCheckin = WSHelper.getBoolean(node, "OtherAirlineCheckin", false);
        checkInDestination = WSHelper.getString(node, "CheckInDestination", false);
        verifiedID = WSHelper.getBoolean(node, "VerifiedID", false);
        overrideESTAReq = WSHelper.getBoolean(node, "OverrideESTAReq", false);
    }
    
    /**
     * Mirrors load field by field but uses the NS getters. When adding a field, keep load and
     * loadNS in step and add the matching line to fillXML.
     */
    protected void loadNS(Element node) 
	    throws Exception
	{
	    recordLocator = WSHelper.getStringNS(node, "RecordLocator", false);
	    // Nested contracts are fetched by the Common data-contracts namespace URI, while the
	    // scalar children are read by the NS getters without one.
	    name = Name.loadFromNS(WSHelper.getElementNS(node, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Name"));
	    inventoryLegKey = InventoryLegKey.loadFromNS(WSHelper.getElementNS(node, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "InventoryLegKey"));
	    liftStatus = NavitaireEnums.LiftStatus.valueOf(WSHelper.getStringNS(node, "LiftStatus", false));
	    bySegment = WSHelper.getBooleanNS(node, "BySegment", false);
	    passengerStatusCode = WSHelper.getStringNS(node, "PassengerStatusCode", false);
	    verifiedDocs = WSHelper.getStringNS(node, "VerifiedDocs", false);
	    checkSameDayReturn = WSHelper.getBooleanNS(node, "CheckSameDayReturn", false);
	    checkinAll = WSHelper.getBooleanNS(node, "CheckinAll", false);
	    printSameDayReturn = WSHelper.getBooleanNS(node, "PrintSameDayReturn", false);
	    seatRequired = WSHelper.getBooleanNS(node, "SeatRequired", false);
	    retrieveBoardingZone = WSHelper.getBooleanNS(node, "RetrieveBoardingZone", false);
	    allowPartialCheckIn = WSHelper.getBooleanNS(node, "AllowPartialCheckIn", false);
	    otherAirlineCheckin = WSHelper.getBooleanNS(node, "OtherAirlineCheckin", false);
	    checkInDestination = WSHelper.getStringNS(node, "CheckInDestination", false);
	    verifiedID = WSHelper.getBooleanNS(node, "VerifiedID", false);
	    overrideESTAReq = WSHelper.getBooleanNS(node, "OverrideESTAReq", false);
	}

    @Override
    public Element toXMLElement(WSHelper wsh, Element parent) {
        Element curr = wsh.createElement("ns11:CheckInRequestData");       
        this.fillXML(wsh, curr);
        
        return curr;
    }
}
