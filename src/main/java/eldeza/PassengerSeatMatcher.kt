/*
 * Predicate matching a seat detail to the given passenger by equal passenger number, suited to
 * filter or firstOrNull over seat details.
 */
package eldeza

import com.pritarel.tma.base.models.seats.SeatDetail
import com.pritarel.tma.base.models.shared.Passenger

class PassengerSeatMatcher(val passenger: Passenger) : (SeatDetail) -> Boolean {
    override fun invoke(detail: SeatDetail): Boolean {
        return detail.passengerNumber == passenger.passengerNumber
    }
}
