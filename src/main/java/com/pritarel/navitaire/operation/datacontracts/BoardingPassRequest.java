/*
 * Holds the fields of a boarding-pass request and converts them to and from DOM elements. The
 * static loadFrom and loadFromNS factories create an instance and delegate to load or loadNS.
 * Those methods read the scalar children directly and hand the Name and InventoryLegKey children
 * to those classes' own factories. toXMLElement wraps fillXML to produce an
 * ns8:BoardingPassRequest element whose children mix the ns8 and ns11 prefixes.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.common.InventoryLegKey;
import com.pritarel.navitaire.common.Name;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class BoardingPassRequest
    extends WSObject
{

    public String cultureCode;
    public NavitaireEnums.BarCodeType barCodeType;
    public String recordLocator;
    public Name name;
    public InventoryLegKey inventoryLegKey;
    public Boolean bySegment;
    public Date currentTime;

    public static BoardingPassRequest loadFrom(Element value)
        throws Exception
    {
        // A null or nil-flagged element yields null rather than an empty request.
        if ((value == null)||WSHelper.getBooleanNS(value, "nil", true))
            return null;
        BoardingPassRequest obj = new BoardingPassRequest();
        obj.load(value);
        return obj;
    }

    public static BoardingPassRequest loadFromNS(Element value)
	throws Exception
	{
		if ((value == null)||WSHelper.getBooleanNS(value, "nil", true))
			return null;
		BoardingPassRequest obj = new BoardingPassRequest();
		obj.loadNS(value);
		return obj;
	}

    @Override
    public void fillXML(WSHelper wsh, Element node) {
        wsh.addChild(node, "ns8:CultureCode", String.valueOf(this.cultureCode), false);
        // barCodeType must be set before serializing, because calling name() on a null enum throws
        // NullPointerException; the constant's declared name is the text written.
        wsh.addChild(node, "ns11:BarCodeType", this.barCodeType.name(), false);
        wsh.addChild(node, "ns11:RecordLocator", String.valueOf(this.recordLocator), false);
        // Nested contracts are added only when present, so an unset name or leg key leaves the
        // element out entirely instead of writing an empty one.
        if (this.name != null) { wsh.addChildNode(node, "ns11:Name", null, this.name); }
        if (this.inventoryLegKey != null) { wsh.addChildNode(node, "ns11:InventoryLegKey", null, this.inventoryLegKey); }
        // An unset bySegment is written as false: null gives "false", and Boolean.TRUE gives
        // "true".
        wsh.addChild(node, "ns11:BySegment", Boolean.TRUE.equals(this.bySegment)?"true":"false", false);
        wsh.addChild(node, "ns11:CurrentTime", wsh.stringValueOf(this.currentTime), false);
    }

    protected void load(Element node) 
        throws Exception
    {
        cultureCode = WSHelper.getString(node, "CultureCode", false);
        // Enum valueOf needs the exact constant name and throws IllegalArgumentException on any
        // other text, or NullPointerException if the getter returns null, so a bad bar-code value
        // fails the whole load.
        barCodeType = NavitaireEnums.BarCodeType.valueOf(WSHelper.getString(node, "BarCodeType", false));
        recordLocator = WSHelper.getString(node, "RecordLocator", false);
        name = Name.loadFrom(WSHelper.getElement(node, "Name"));
        inventoryLegKey = InventoryLegKey.loadFrom(WSHelper.getElement(node, "InventoryLegKey"));
        bySegment = WSHelper.getBoolean(node, "BySegment", false);
        currentTime = WSHelper.getDate(node, "CurrentTime", false);
    }

    protected void loadNS(Element node) 
        throws Exception
    {
        cultureCode = WSHelper.getStringNS(node, "CultureCode", false);
        barCodeType = NavitaireEnums.BarCodeType.valueOf(WSHelper.getStringNS(node, "BarCodeType", false));
        recordLocator = WSHelper.getStringNS(node, "RecordLocator", false);
        // Nested elements are looked up by the Common data-contracts namespace URI, while the
        // scalar children are read by the NS getters without an explicit URI.
        name = Name.loadFromNS(WSHelper.getElementNS(node, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Name"));
        inventoryLegKey = InventoryLegKey.loadFromNS(WSHelper.getElementNS(node, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "InventoryLegKey"));
        bySegment = WSHelper.getBooleanNS(node, "BySegment", false);
        currentTime = WSHelper.getDateNS(node, "CurrentTime", false);
    }

    @Override
    public Element toXMLElement(WSHelper wsh, Element parent) {
        Element curr = wsh.createElement("ns8:BoardingPassRequest");       
        this.fillXML(wsh, curr);
        
        return curr;
    }
}
