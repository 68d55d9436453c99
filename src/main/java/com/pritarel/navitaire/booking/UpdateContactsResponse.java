/*
 * Parses the response to a contacts update into the BookingUpdateResponseData it carries, which is
 * exposed through a getter and setter. The class extends ServiceMessage, but its load reads only
 * that one child.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class UpdateContactsResponse extends ServiceMessage {

    private BookingUpdateResponseData bookingUpdateResponseData;

    public static UpdateContactsResponse loadFrom(Element node) throws Exception {
        if (node == null) {
            return null;
        }
        UpdateContactsResponse obj = new UpdateContactsResponse();
        obj.load(node);
        return obj;
    }

    public BookingUpdateResponseData getBookingUpdateResponseData() {
        return bookingUpdateResponseData;
    }

    protected void load(Element node) throws Exception {
        // Finds the child by name and parses it with BookingUpdateResponseData.loadFrom. The
        // result, null or not, is stored through the setter.
        this.setBookingUpdateResponseData(BookingUpdateResponseData.loadFrom(WSHelper.getElement(node, "BookingUpdateResponseData")));
    }

    public void setBookingUpdateResponseData(BookingUpdateResponseData bookingUpdateResponseData) {
        this.bookingUpdateResponseData = bookingUpdateResponseData;
    }
}
