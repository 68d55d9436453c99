/*
 * Reads a Booking out of an XML response. It only loads and has no serialization, unlike the
 * WSObject types beside it.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class OverrideFeeResponse {

    private Booking booking;

    /**
     * There is no nil check, so a non-null element always yields an instance whose Booking comes
     * from the Booking child.
     */
    public static OverrideFeeResponse loadFrom(Element parentElement) throws Exception {
        OverrideFeeResponse element = null;
        if (parentElement != null) {
            element = new OverrideFeeResponse();
            element.load(parentElement);
        }
        return element;
    }

    public Booking getBooking() {
        return this.booking;
    }


    protected void load(Element root) throws Exception {
        this.setBooking( Booking.loadFrom( WSHelper.getElement(root, "Booking") ) );
    }

    public void setBooking(Booking value) {
        this.booking = value;
    }
}
