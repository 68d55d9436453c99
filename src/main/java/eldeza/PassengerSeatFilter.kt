/*
 * Seat predicate matching the given passenger; a passenger without a number matches no seat, not
 * even seats with a null number.
 */
package eldeza

import com.pritarel.tma.base.models.seats.SeatDetail
import com.pritarel.tma.base.models.shared.Passenger

class PassengerSeatFilter(
	private val passenger: Passenger
): (SeatDetail)->Boolean {

	override fun invoke(p1: SeatDetail): Boolean {
		return (passenger.passengerNumber != null) && (p1.passengerNumber == passenger.passengerNumber)
	}


}
