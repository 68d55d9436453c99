/*
 * Sorts boarding passes by ascending passenger number, and compareValues ranks a null number below
 * every value.
 */
package app.boardingpass

import com.pritarel.tma.base.models.boardingpass.BoardingPass

import java.util.Comparator

import kotlin.comparisons.compareValues

class PassengerNumberOrderComparator<T> : Comparator<Any> {

    override fun compare(first: Any?, second: Any?): Int {
        // Each argument that is not a BoardingPass fails the cast.
        return compareValues((first as BoardingPass).passenger.passengerNumber, (second as BoardingPass).passenger.passengerNumber)
    }
}
