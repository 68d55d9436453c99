package shared.lib.booking.app.core.common.util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date-of-birth bounds per passenger type (ADT, CHD, INF), counted on the day of travel: the last
 * departure date of the booking once it is known, else the date the helper was made for. An
 * infant is under 2, a child under 12, an adult 12 or older.
 */
public class MinMaxDob {

    private Date referenceDate;

    public MinMaxDob() {
        this(new Date());
    }

    public MinMaxDob(Date referenceDate) {
        this.referenceDate = referenceDate;
    }

    public void setDepartureDates(List<Date> departureDates) {
        if (departureDates != null && !departureDates.isEmpty()) {
            referenceDate = departureDates.get(departureDates.size() - 1);
        }
    }

    /** Earliest birth time (ms) of the type: anyone born after it is younger than the type's upper age. */
    public long getAgeLimit(String paxType) {
        return yearsBefore(upperAge(paxType));
    }

    /** Latest birth time (ms) of the type: anyone of the type was born at or before it. */
    public long getLatestDob(String paxType) {
        return yearsBefore(lowerAge(paxType));
    }

    private static int upperAge(String paxType) {
        if ("INF".equals(paxType)) return 2;
        if ("CHD".equals(paxType)) return 12;
        return 120;
    }

    private static int lowerAge(String paxType) {
        if ("INF".equals(paxType)) return 0;
        if ("CHD".equals(paxType)) return 2;
        return 12;
    }

    private long yearsBefore(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(referenceDate);
        calendar.add(Calendar.YEAR, -years);
        return calendar.getTimeInMillis();
    }
}
