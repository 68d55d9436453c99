package e.l.b.c.b;

import com.pritarel.navitaire.booking.Passenger;

import java.util.Date;

/**
 * Passenger helper of the shared booking library, kept under its short name: the members that
 * the older screens call.
 */
public class i_2 {

    /** The passenger's date of birth, as the booking holds it. */
    public static Date b(Passenger passenger) {
        return passenger.getPassengerTypeInfo() == null ? null : passenger.getPassengerTypeInfo().getDOB();
    }
}
