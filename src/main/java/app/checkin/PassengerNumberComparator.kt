/*
 * Orders boarding passes by ascending passenger number, treating a missing number as 0 so it sorts
 * lowest.
 */
package app.checkin

import com.pritarel.tma.base.models.boardingpass.BoardingPass

class PassengerNumberComparator<T> : Comparator<BoardingPass> {
    override fun compare(o1: BoardingPass, o2: BoardingPass): Int = compareValues(
        o1.passenger.passengerNumber ?: 0,
        o2.passenger.passengerNumber ?: 0
    )
}
