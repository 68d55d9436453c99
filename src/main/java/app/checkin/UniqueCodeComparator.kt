/*
 * Orders passenger details by uniqueCode parsed as an integer. A non-numeric code counts as 0,
 * while a null result sorts before any number.
 */
package app.checkin

import com.zenlabex.sbd.Domain.PassengerDetailsList

class UniqueCodeComparator<T> : Comparator<PassengerDetailsList> {
    override fun compare(o1: PassengerDetailsList, o2: PassengerDetailsList): Int = compareValues(
        try { o1.passengerName?.uniqueCode?.toInt() } catch (exception: Exception) { 0 },
        try { o2.passengerName?.uniqueCode?.toInt() } catch (exception: Exception) { 0 }
    )
}
