/*
 * Parses a commit-booking-queue reply. loadFrom returns null for a null element, and bookingQueue
 * is null whenever WSHelper.getElement yields no BookingQueue element.
 */
package com.pritarel.navitaire.queue;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class CommitBookingQueueResponse {

    public BookingQueue bookingQueue;

    public static CommitBookingQueueResponse loadFrom(Element xml) throws Exception {
        if (xml == null)
            return null;
        CommitBookingQueueResponse r = new CommitBookingQueueResponse();
        r.load(xml);
        return r;
    }

    protected void load(Element xml) throws Exception {
        bookingQueue = BookingQueue.loadFrom(WSHelper.getElement(xml, "BookingQueue"));
    }

}
