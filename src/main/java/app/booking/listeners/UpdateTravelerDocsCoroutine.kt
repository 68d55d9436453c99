package app.booking.listeners

import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.mmb.PassengerTravelDoc
import com.pritarel.tma.base.models.mmb.UpdateTravelerDocsRequest
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.updateTravelerDocsCoroutine(
    passengerTravelDocs: List<PassengerTravelDoc>,
    viewModel: MMBViewModel
) {
    // Seats are assigned only if the document update does not throw. A failure is printed and
    // posted as a failed seat assignment, the result this step ends with.
    runCatching {
        viewModel.bookingRepository.updateTravelerDocuments(UpdateTravelerDocsRequest(passengerTravelDocs, null, null))
    }.onSuccess {
        viewModel.assignSeatsForPassengers()
    }.onFailure {
        it.printStackTrace()
        viewModel.seatAssignResult.postValue(Resource.error(""))
    }
}
