/*
 * Serializes one passenger's check-in request into an ns11:CheckInPaxRequest element and can read
 * it back from a DOM element. Only the unqualified loadFrom path exists for reading.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.common.Name;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class CheckInPaxRequest
    extends WSObject
{

    public Name name;
    public String verifiedDocs;
    public Boolean verifiedID;
    public Long passengerID;
    public String iATCISeatPreference;

    public static CheckInPaxRequest loadFrom(Element value)
        throws Exception
    {
        if ((value == null)||WSHelper.getBooleanNS(value, "nil", true))
            return null;
        CheckInPaxRequest obj = new CheckInPaxRequest();
        obj.load(value);
        return obj;
    }

    @Override
    public void fillXML(WSHelper wsh, Element node) {
        // Name is written before the scalar fields and skipped when null. VerifiedID becomes
        // "false" when unset, while the other scalars pass through String.valueOf.
        if (this.name != null) { wsh.addChildNode(node, "ns11:Name", null, this.name); }
        wsh.addChild(node, "ns11:VerifiedDocs", String.valueOf(this.verifiedDocs), false);
        wsh.addChild(node, "ns11:VerifiedID", Boolean.TRUE.equals(this.verifiedID)?"true":"false", false);
        wsh.addChild(node, "ns11:PassengerID", String.valueOf(this.passengerID), false);
        wsh.addChild(node, "ns11:IATCISeatPreference", String.valueOf(this.iATCISeatPreference), false);    
    }

    protected void load(Element node) 
        throws Exception
    {
        name = Name.loadFrom(WSHelper.getElement(node, "Name"));
        verifiedDocs = WSHelper.getString(node, "VerifiedDocs", false);
        verifiedID = WSHelper.getBoolean(node, "VerifiedID", false);
        // passengerID is read as a Long, matching the numeric text fillXML writes through
        // String.valueOf.
        passengerID = WSHelper.getLong(node, "PassengerID", false);
        iATCISeatPreference = WSHelper.getString(node, "IATCISeatPreference", false);
    }

    @Override
    public Element toXMLElement(WSHelper wsh, Element parent) {
        Element curr = wsh.createElement("ns11:CheckInPaxRequest");       
        this.fillXML(wsh, curr);       
        return curr;
    }
}
