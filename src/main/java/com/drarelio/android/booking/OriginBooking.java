/*
 * Holds a Booking given at construction and returns it unchanged.
 */
package com.drarelio.android.booking;

import com.pritarel.navitaire.booking.Booking;

public class OriginBooking {
    private Booking mBooking;

    public OriginBooking(Booking booking) {
        this.mBooking = booking;
    }

    public Booking getBooking() {
        return this.mBooking;
    }
}
