package common.lib.base.booking.passenger;

import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.tma.navitaire.helper.NVPassengerHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * A passenger's age in whole years today, from the date of birth the booking holds (0 when none is
 * known).
 */
public class PassengerAgeHelper {

    public static int getAge(Passenger passenger) {
        Date dob = NVPassengerHelper.getDOB(passenger);
        if (dob == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(dob);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }
}
