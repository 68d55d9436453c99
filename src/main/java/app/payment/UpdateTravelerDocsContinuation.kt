package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.mmb.PassengerTravelDoc
import com.pritarel.tma.base.models.mmb.UpdateTravelerDocsRequest

suspend fun PaymentViewModel.updateTravelerDocsContinuation(travelDocs: List<PassengerTravelDoc>) {
    runCatching {
        // Only travelDocuments is filled in; passengers and replaceAll are sent as null.
        val updateTravelerDocsRequest = UpdateTravelerDocsRequest(
            travelDocuments = travelDocs,
            passengers = null,
            replaceAll = null
        )
        bookingRepository.updateTravelerDocumentsV2(updateTravelerDocsRequest)
    }.onSuccess {
        loadingState.postValue(false)
        cartRefreshEvent.postValue(Resource(it))
    }.onFailure {
        it.printStackTrace()
        cartRefreshEvent.postValue(Resource.error(""))
        loadingState.postValue(false)
    }
}
