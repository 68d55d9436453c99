/*
 * Top-level reader for a check-in response, producing one CheckInMultiplePassengerResponse for
 * each child of CheckInMultiplePassengerResponseList. Each of those in turn reads its own
 * passenger list, and each passenger reads its own error list.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CheckInPassengersResponseData
{

    /**
     * Initialized empty by the constructor, so a response without the list element still yields an
     * empty list rather than null.
     */
    public List<CheckInMultiplePassengerResponse> checkInMultiplePassengerResponseList;

    public CheckInPassengersResponseData() {
        checkInMultiplePassengerResponseList = new ArrayList<CheckInMultiplePassengerResponse>();
    }

    public static CheckInPassengersResponseData loadFrom(Element value)
        throws Exception
    {
        if (value == null)
            return null;
        CheckInPassengersResponseData obj = new CheckInPassengersResponseData();
        obj.load(value);
        return obj;
    }

    protected void load(Element node) 
        throws Exception
    {
    	NodeList list = WSHelper.getElementChildren(node, "CheckInMultiplePassengerResponseList");
        if (list != null)
	        for (int i = 0; i < list.getLength(); i++) {
	            Element responseElement = (Element)list.item(i);
	            checkInMultiplePassengerResponseList.add(CheckInMultiplePassengerResponse.loadFrom(responseElement));
	        }
    }

}
