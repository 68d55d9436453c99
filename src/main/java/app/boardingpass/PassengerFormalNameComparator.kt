/*
 * Orders boarding passes by passenger formal name, where compareValues ranks a null name ahead of
 * any other.
 */
package app.boardingpass

import com.pritarel.tma.base.models.boardingpass.BoardingPass

import java.util.Comparator

import kotlin.comparisons.compareValues

class PassengerFormalNameComparator<T> : Comparator<Any> {

    override fun compare(first: Any?, second: Any?): Int {
        // An argument that is not a BoardingPass makes the cast throw.
        return compareValues((first as BoardingPass).passenger.getFormalName(), (second as BoardingPass).passenger.getFormalName())
    }
}
