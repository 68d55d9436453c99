/*
 * Responses are appended to the caller's list, one per segment that had free seats to release, and
 * the commit runs once after all segments.
 */
package app.booking.listeners

import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.seats.SeatsForSegment
import com.pritarel.tma.base.models.seats.SellSeatRequest
import com.pritarel.tma.base.models.shared.Segment
import kotlinx.coroutines.CoroutineScope
import java.math.BigDecimal

// Unassigns the free seats of the selected passengers on each segment and commits the booking if anything changed.
suspend fun CoroutineScope.unassignFreeSeatsCoroutine(
    tripSegments: List<Segment>,
    responseList: MutableList<Any>,
    viewModel: MMBViewModel,
    seats: List<SeatsForSegment>,
    passengerList: List<Int>
) {
    for (element in tripSegments) {
        // Only the first SeatsForSegment with this reference is used, and a segment with none is
        // skipped.
        val seatFiltered = seats.filter { it.reference == element.reference }.firstOrNull()
        val passengersForSegment = seatFiltered?.seatDetails?.filter {
            passengerList.contains(it.passengerNumber)
        }?.filter {
            // compareTo is used rather than equals, so 0 and 0.00 both count as free.
            it.price.totalPrice.compareTo(BigDecimal.ZERO) == 0
        }
        if (passengersForSegment?.isNotEmpty() == true) {
            val response =
                viewModel.bookingRepository.unAssignSeats(SellSeatRequest(element, passengersForSegment.toMutableList()))
            responseList.add(response)
        }
    }
    // This checks the whole list, so entries already present before the call also trigger a
    // commit.
    if (responseList.size > 0) {
        viewModel.bookingRepository.commitMMB()
    }
}
