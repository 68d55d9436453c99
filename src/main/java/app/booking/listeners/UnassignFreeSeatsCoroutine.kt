package app.booking.listeners

import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.seats.SeatsForSegment
import com.pritarel.tma.base.models.seats.SellSeatRequest
import com.pritarel.tma.base.models.shared.Segment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import java.math.BigDecimal
import api.ApiResult

// Unassigns the free seats of the selected passengers on each segment and commits the booking if anything changed.
suspend fun CoroutineScope.unassignFreeSeatsCoroutine(
    tripSegments: List<Segment>,
    responseList: Ref.ObjectRef<MutableList<ApiResult<CartRequest>>>,
    viewModel: MMBViewModel,
    seats: Ref.ObjectRef<List<SeatsForSegment>>,
    passengerList: Ref.ObjectRef<List<Int>>
) {
    for (element in tripSegments) {
        // Only the first seat group whose reference matches this segment is used; a segment with
        // no match is skipped.
        val seatFiltered = seats.element.filter { it.reference == element.reference }.firstOrNull()
        val passengersForSegment = seatFiltered?.seatDetails?.filter {
            passengerList.element.contains(it.passengerNumber)
        }?.filter {
            // Only seats priced at zero are unassigned, and paid seats of the same passengers
            // stay.
            it.price.totalPrice == BigDecimal.ZERO
        }
        if (passengersForSegment?.isNotEmpty() == true) {
            val response =
                viewModel.bookingRepository.unAssignSeats(SellSeatRequest(element, passengersForSegment.toMutableList()))
            responseList.element.add(response)
        }
    }
    // Counts every entry in responseList, including any the caller added before this call.
    if (responseList.element.size > 0) {
        viewModel.bookingRepository.commitMMB()
    }
}
