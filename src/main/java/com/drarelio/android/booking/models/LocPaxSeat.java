/*
 * Adds a seat type, a seat group and a running price to Navitaire's PaxSeat. fromPaxSeat copies
 * the base fields into a new instance and leaves the extras at their defaults. getLocPaxSeats does
 * this for each seat of a segment.
 */
package com.drarelio.android.booking.models;

import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.Segment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LocPaxSeat extends PaxSeat {
    private String seatType = null;
    /**
     * Stays at -1 until setSeatGroup is called.
     */
    private int seatGroup = -1;
    private BigDecimal price = BigDecimal.ZERO;

    public static LocPaxSeat fromPaxSeat(PaxSeat paxSeat) {
        LocPaxSeat locPaxSeat = new LocPaxSeat();
        locPaxSeat.setArrivalStation(paxSeat.getArrivalStation());
        locPaxSeat.setDepartureStation(paxSeat.getDepartureStation());
        locPaxSeat.setCompartmentDesignator(paxSeat.getCompartmentDesignator());
        locPaxSeat.setPassengerNumber(paxSeat.getPassengerNumber());
        locPaxSeat.setUnitDesignator(paxSeat.getUnitDesignator());
        locPaxSeat.setState(paxSeat.getState());
        locPaxSeat.setPaxSeatInfo(paxSeat.getPaxSeatInfo());
        return locPaxSeat;
    }

    /**
     * Returns null, not an empty list, when the segment or its seat array is null or empty.
     */
    public static List<LocPaxSeat> getLocPaxSeats(Segment segment) {
        List<LocPaxSeat> locPaxSeats = null;
        if (segment != null
                && segment.PaxSeats != null
                && segment.PaxSeats.length > 0) {
            locPaxSeats = new ArrayList<>(segment.PaxSeats.length);
            for (PaxSeat paxSeat : segment.PaxSeats) {
                locPaxSeats.add(fromPaxSeat(paxSeat));
            }
        }
        return locPaxSeats;
    }

    /**
     * Adds to a total that starts at zero. A null argument, or an earlier setPrice(null), makes
     * BigDecimal.add throw NullPointerException.
     */
    public void addPrice(BigDecimal price) {
        this.price = this.price.add(price);
    }

    public BigDecimal getPrice() {
        return price;
    }

    public int getSeatGroup() {
        return seatGroup;
    }

    public String getSeatType() {
        // Falls back to "SEAT" whenever no type has been set, including after setSeatType(null).
        return seatType != null ? seatType : "SEAT";
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setSeatGroup(int seatGroup) {
        this.seatGroup = seatGroup;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }
}
