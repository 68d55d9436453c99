/*
 * Parses a sell response element into its single BookingUpdateResponseData child. The class only
 * reads; it has no XML-writing side.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class TravelCommerceSellResponse {

    public BookingUpdateResponseData bookingUpdateResponseData;

    public static TravelCommerceSellResponse loadFrom(Element node) throws Exception {
        if (node == null) {
            return null;
        }
        TravelCommerceSellResponse obj = new TravelCommerceSellResponse();
        obj.load(node);
        return obj;
    }

    protected void load(Element node) throws Exception {
        // Finds the child by name and parses it with BookingUpdateResponseData.loadFrom. The field
        // keeps whatever that call returns.
        this.bookingUpdateResponseData = BookingUpdateResponseData.loadFrom(WSHelper.getElement(node, "BookingUpdateResponseData"));
    }
}
