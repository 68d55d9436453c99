/*
 * Fetches an insurance quote for a booking reference, mirrors it into SeatCache and posts it to
 * the view model's LiveData.
 */
package app.booking.ui

import app.booking.utils.SeatCache
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.pritarel.tma.base.models.Resource

suspend fun AddonsViewModel.fetchInsuranceQuote(reference: String) = runCatching {
    bookingRepository.getAXAInsuranceQuote(reference)
}.onSuccess {
    // A successful response with a null body is handled as an error, and the cached insurance is
    // cleared.
    if (it.isSuccessful && it.body() != null) {
        SeatCache.insurance = it.body()
        axaInsurance.postValue(Resource.success(it.body()!!))
    } else {
        SeatCache.insurance = null
        axaInsurance.postValue(Resource.error(""))
    }

    // The loading flag is cleared on both paths, even though this function never sets it.
    isLoading.postValue(false)
}.onFailure {
    // A thrown exception posts an error but leaves SeatCache.insurance as it was.
    axaInsurance.postValue(Resource.error(""))
    isLoading.postValue(false)
}
