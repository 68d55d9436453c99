package common.lib.base.booking.passenger;

import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.tma.base.utils.datepicker.TmaDateTimeHelper;

/**
 * A booking passenger's age today, in whole years, from the birth date of its type info; 0 when
 * the passenger gives none.
 */
public final class PassengerAgeHelper {

    private PassengerAgeHelper() {
    }

    public static int getAge(Passenger passenger) {
        if (passenger.getPassengerTypeInfo() == null) {
            return 0;
        }
        return TmaDateTimeHelper.INSTANCE.getAge(passenger.getPassengerTypeInfo().getDOB(), null);
    }
}
