package e.l.b.c.b;

import com.pritarel.navitaire.booking.Passenger;

import java.util.Date;

/**
 * Passenger helper of the shared booking library: the members that
 * the older screens call.
 */
public class PassengerUtils {

    /** The passenger's date of birth, as the booking holds it. */
    public static Date getDateOfBirth(Passenger passenger) {
        return passenger.getPassengerTypeInfo() == null ? null : passenger.getPassengerTypeInfo().getDOB();
    }
}
