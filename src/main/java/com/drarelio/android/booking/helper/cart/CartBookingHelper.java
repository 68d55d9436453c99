package com.drarelio.android.booking.helper.cart;

import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.XmlDocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Copies of a booking for the cart, so that changes to the cart leave the booking they came from
 * untouched.
 */
public class CartBookingHelper {

    /**
     * A deep copy: the booking is written as its SOAP contract XML and read back, as a saved booking
     * is.
     */
    public static Booking clonedBooking(Booking booking) {
        if (booking == null) {
            return null;
        }
        try {
            Document document = XmlDocumentBuilder.newDocument();
            Element element = booking.toXMLElement(new WSHelper(document), null);
            document.appendChild(element);
            return Booking.loadFrom(element);
        } catch (Exception e) {
            throw new IllegalStateException("Booking could not be copied", e);
        }
    }
}
