/*
 * Reads one leg's check-in result: the leg key, the return-flight fields and a per-passenger
 * response list. loadFrom creates the instance, whose constructor has already made an empty list.
 * load then fills the fields and appends one CheckInPaxResponse for each child of
 * CheckInPaxResponseList.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.booking.FlightDesignator;
import com.pritarel.navitaire.common.InventoryLegKey;
import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CheckInMultiplePassengerResponse
{

    public InventoryLegKey inventoryLegKey;
    public FlightDesignator returnFlightDesignator;
    public String returnDepartureStation;
    public String returnArrivalStation;
    /**
     * Never null after construction; it stays empty when the element has no
     * CheckInPaxResponseList.
     */
    public List<CheckInPaxResponse> checkInPaxResponseList;

    public CheckInMultiplePassengerResponse() {
        checkInPaxResponseList = new ArrayList<CheckInPaxResponse>();
    }

    public static CheckInMultiplePassengerResponse loadFrom(Element value)
        throws Exception
    {
        if (value == null)
            return null;
        CheckInMultiplePassengerResponse obj = new CheckInMultiplePassengerResponse();
        obj.load(value);
        return obj;
    }

    protected void load(Element node) 
        throws Exception
    {
        inventoryLegKey = InventoryLegKey.loadFrom(WSHelper.getElement(node, "InventoryLegKey"));
        returnFlightDesignator = FlightDesignator.loadFrom(WSHelper.getElement(node, "ReturnFlightDesignator"));
        returnDepartureStation = WSHelper.getString(node, "ReturnDepartureStation", false);
        returnArrivalStation = WSHelper.getString(node, "ReturnArrivalStation", false);
        NodeList list = WSHelper.getElementChildren(node, "CheckInPaxResponseList");
        if (list != null)
	        for (int i = 0; i < list.getLength(); i++) {
	            Element paxResponseElement = (Element)list.item(i);
	            // Entries may be null, since CheckInPaxResponse.loadFrom returns null for a
	            // nil-flagged child. For example, three children with the middle one nil give a
	            // list of size three with null at index 1.
	            checkInPaxResponseList.add(CheckInPaxResponse.loadFrom(paxResponseElement));
	        }
    }

}
