/*
 * Maps a boarding-pass authorization record between DOM elements and this object's public fields.
 * Reading goes through a static factory, either loadFrom for unqualified child lookup or
 * loadFromNS for the namespace-aware WSHelper getters. The factory creates an instance and fills
 * every field from the same-named children. Writing goes through toXMLElement, which creates an
 * ns8:BoardingPassAuthorization element and hands it to fillXML to add the five children.
 * Instances hold no state beyond these fields.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class BoardingPassAuthorization
    extends WSObject
{

    public String boardingPassPrintText;
    public String authorizationStatus;
    public String driverName;
    public String screeningTypeCode;
    public Boolean isInfant;

    /**
     * Returns null for a missing element or one WSHelper reads as nil, so callers must null-check
     * the result; otherwise load sets every field.
     */
    public static BoardingPassAuthorization loadFrom(Element value)
        throws Exception
    {
        if ((value == null)||WSHelper.getBooleanNS(value, "nil", true))
            return null;
        BoardingPassAuthorization obj = new BoardingPassAuthorization();
        obj.load(value);
        return obj;
    }

    public static BoardingPassAuthorization loadFromNS(Element value)
	throws Exception
	{
		if ((value == null)||WSHelper.getBooleanNS(value, "nil", true))
			return null;
		BoardingPassAuthorization obj = new BoardingPassAuthorization();
		obj.loadNS(value);
		return obj;
	}

    @Override
    public void fillXML(WSHelper wsh, Element node) {
        // All five children get the ns8 prefix, and each value becomes text through
        // String.valueOf, so isInfant goes out as the Boolean's string form rather than through
        // the true/false mapping other contracts use.
        wsh.addChild(node, "ns8:IsInfant", String.valueOf(this.isInfant), false);
        wsh.addChild(node, "ns8:AuthorizationStatus", String.valueOf(this.authorizationStatus), false);
        wsh.addChild(node, "ns8:DriverName", String.valueOf(this.driverName), false);
        wsh.addChild(node, "ns8:BoardingPassPrintText", String.valueOf(this.boardingPassPrintText), false);
        wsh.addChild(node, "ns8:ScreeningTypeCode", String.valueOf(this.screeningTypeCode), false);
    }

    protected void load(Element node) 
        throws Exception
    {
        isInfant = WSHelper.getBoolean(node, "IsInfant", false);
        authorizationStatus = WSHelper.getString(node, "AuthorizationStatus", false);
        driverName = WSHelper.getString(node, "DriverName", false);
        boardingPassPrintText = WSHelper.getString(node, "BoardingPassPrintText", false);
        screeningTypeCode = WSHelper.getString(node, "ScreeningTypeCode", false);
    }

    protected void loadNS(Element node) 
        throws Exception
    {
        // Reads the same five fields as load, but through the namespace-aware getters; in this
        // file only loadFromNS calls it.
        isInfant = WSHelper.getBooleanNS(node, "IsInfant", false);
        authorizationStatus = WSHelper.getStringNS(node, "AuthorizationStatus", false);
        driverName = WSHelper.getStringNS(node, "DriverName", false);
        boardingPassPrintText = WSHelper.getStringNS(node, "BoardingPassPrintText", false);
        screeningTypeCode = WSHelper.getStringNS(node, "ScreeningTypeCode", false);
    }

    @Override
    public Element toXMLElement(WSHelper wsh, Element parent) {
        Element curr = wsh.createElement("ns8:BoardingPassAuthorization");       
        this.fillXML(wsh, curr);       
        return curr;
    }
}
