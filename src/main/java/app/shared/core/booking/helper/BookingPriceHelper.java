package app.shared.core.booking.helper;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.tma.util.NVBookingCalculator;

import java.math.BigDecimal;

/**
 * Prices read from a booking.
 */
public class BookingPriceHelper {

    /**
     * What the booking charged the seat's passenger for seats on the seat's leg: the charges of
     * the passenger's seat fees whose flight reference names the seat's stations. Zero when none.
     */
    public static BigDecimal getPaxSeatPrice(Booking booking, PaxSeat seat) {
        BigDecimal price = BigDecimal.ZERO;
        Passenger passenger = seat.getPassengerNumber() == null ? null : booking.getPassengerByNumber(seat.getPassengerNumber());
        if (passenger == null || passenger.getPassengerFees() == null) {
            return price;
        }
        String stations = seat.getDepartureStation() + seat.getArrivalStation();
        for (PassengerFee fee : passenger.getPassengerFees()) {
            if (NavitaireEnums.FeeType.SeatFee.name().equals(fee.getFeeType()) && fee.getServiceCharges() != null
                    && (fee.getFlightReference() == null || fee.getFlightReference().contains(stations))) {
                price = price.add(NVBookingCalculator.sumServiceCharges(fee.getServiceCharges()));
            }
        }
        return price;
    }
}
