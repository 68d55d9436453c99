/*
 * Sends the given travel documents to the booking repository and posts the result as a cart
 * refresh event. The loading flag is cleared on both success and failure.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.mmb.PassengerTravelDoc
import com.pritarel.tma.base.models.mmb.UpdateTravelerDocsRequest

suspend fun PaymentViewModel.updateTravelerDocsContinuation(travelDocs: List<PassengerTravelDoc>) {
    runCatching {
        // Only the travel documents are filled in; the emergency contact and destination keep
        // their defaults.
        val updateTravelerDocsRequest = UpdateTravelerDocsRequest(
            passengersTravelDoc = travelDocs
        )
        bookingRepository.updateTravelerDocumentsV2(updateTravelerDocsRequest)
    }.onSuccess {
        loadingState.postValue(false)
        // The event is posted for any returned response, successful or not. Only exceptions become
        // the empty-message error.
        cartRefreshEvent.postValue(Resource(it))
    }.onFailure {
        it.printStackTrace()
        cartRefreshEvent.postValue(Resource.error(""))
        loadingState.postValue(false)
    }
}
