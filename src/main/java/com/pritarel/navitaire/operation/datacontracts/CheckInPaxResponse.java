/*
 * Reads one passenger's check-in outcome: identity, prompts, boarding zone, boarding-pass text for
 * the passenger and the infant, and a list of errors. loadFrom builds the object and load fills
 * it, turning each child of ErrorList into a CheckInError.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.common.Name;
import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CheckInPaxResponse
{

    public Long passengerID;
    public Name name;
    public String connectingMsg;
    public Boolean promptForSameDayReturnSeatAssign;
    public Boolean isSelecteePax;
    public Short boardingZone;
    public String paxBPPR;
    public String infBPPR;
    /**
     * Created empty in the constructor, so an absent ErrorList leaves it empty rather than null,
     * and callers can test isEmpty() to see whether any errors were read.
     */
    public List<CheckInError> errorList;

    public CheckInPaxResponse() {
        errorList = new ArrayList<CheckInError>();
    }

    public static CheckInPaxResponse loadFrom(Element value)
        throws Exception
    {
        // Null is returned for a missing or nil-flagged element, and
        // CheckInMultiplePassengerResponse stores that null in its list as it is.
        if ((value == null)||WSHelper.getBooleanNS(value, "nil", true))
            return null;
        CheckInPaxResponse obj = new CheckInPaxResponse();
        obj.load(value);
        return obj;
    }

    protected void load(Element node) 
        throws Exception
    {
        passengerID = WSHelper.getLong(node, "PassengerID", false);
        name = Name.loadFrom(WSHelper.getElement(node, "Name"));
        connectingMsg = WSHelper.getString(node, "ConnectingMsg", false);
        promptForSameDayReturnSeatAssign = WSHelper.getBoolean(node, "PromptForSameDayReturnSeatAssign", false);
        isSelecteePax = WSHelper.getBoolean(node, "IsSelecteePax", false);
        boardingZone = WSHelper.getShort(node, "BoardingZone", false);
        paxBPPR = WSHelper.getString(node, "PaxBPPR", false);
        infBPPR = WSHelper.getString(node, "InfBPPR", false);
        NodeList list = WSHelper.getElementChildren(node, "ErrorList");
        if (list != null) {
	        for (int i = 0; i < list.getLength(); i++) {
	            Element errorElement = (Element)list.item(i);
	            errorList.add(CheckInError.loadFrom(errorElement));
	        }
        }
    }

}
