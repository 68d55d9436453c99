package com.pritarel.navitaire.booking;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GetBookingResponse
extends ServiceMessage
{
    public Booking _Booking;

    public static GetBookingResponse loadFrom(Element element)
    throws Exception {
        if (element == null) {
            return null;
        }
        GetBookingResponse item = new GetBookingResponse();
        item.load(element);
        return item;
    }

    public Booking getBooking() {
        return this._Booking;
    }

    /**
     * The booking is taken from the first element child. If that child has nil set to "true", with or
     * without the i: prefix, _Booking stays null. ServiceMessage fields are not read here.
     */
    @Override
    protected void load(Element element)
    throws Exception {
        Node node = element.getFirstChild();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        if (node == null) {
            return;
        }
        Element child = (Element)node;
        if ("true".equals(child.getAttribute("nil")) || "true".equals(child.getAttribute("i:nil"))) {
            return;
        }
        this.setBooking(Booking.loadFrom(child));
    }

    public void setBooking(Booking booking) {
        this._Booking = booking;
    }
}
