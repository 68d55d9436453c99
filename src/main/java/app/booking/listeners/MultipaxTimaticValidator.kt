/*
 * Commits the MMB changes, then, unless checkTimatic is set, sends a Timatic validation request
 * for one passenger through an Rx chain whose result and error handlers receive callback.
 * Passengers holding the MCI SSR are grouped by journey reference, matched on each journey's first
 * segment, and passed along with the request. The subscription is added to the session holder from
 * lazySessionHolder. When checkTimatic is true, NotValidatedReporter clears isLoading and reports
 * NotValidated instead.
 */
package app.booking.listeners

import status.ExpandState
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.mmb.TimaticValidationRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MultipaxTimaticValidator(
    private val viewModel: MMBViewModel,
    private val checkTimatic: Boolean,
    private val passengerIndex: Int,
    private val callback: (ExpandState) -> Unit
) {

    suspend fun validate() {
        val response = runCatching {
            viewModel.bookingRepository.commitMMB()
        }
        response.onSuccess {
            if (!checkTimatic) {
                // Example: passengers 1 and 2 hold MCI on the first segment of journey J1 and none
                // on J2, so the map becomes {J1: [1, 2]}. Journeys without matches are left out.
                val segmentReferencePaxMap = mutableMapOf<String, List<Int>>()
                val journeyReferences = arrayListOf<String>()
                val references = viewModel.getCart().ssrs
                    .firstOrNull { it.code == "MCI" }
                    ?.references
                    .orEmpty()

                viewModel.getCart().journeys.forEach { journey ->
                    references
                        .filter { it.segmentReference == journey.segments.first().reference }
                        .map { it.passengerNumber ?: 0 }
                        .let { passengers ->
                            if (passengers.isNotEmpty()) {
                                segmentReferencePaxMap[journey.reference] = passengers
                            }
                        }
                }

                // Only one journey is validated: the one at specificJourney, or the first journey
                // when that is null.
                journeyReferences.add(
                    viewModel.getCart().journeys[viewModel.bookingRepository.specificJourney ?: 0].reference
                )

                val request = TimaticValidationRequest(
                    journeyReferences,
                    viewModel.getCartReference(),
                    viewModel.getFirstPassengerLastName(),
                    arrayListOf(passengerIndex),
                    "en"
                )

                // The request runs on the io scheduler, and results are observed on the ui
                // scheduler.
                val subscription = viewModel.bookingRepository.validateMultipaxTimatic(request, segmentReferencePaxMap, true, true)
                    .subscribeOn(viewModel.schedulersFacade.io())
                    .observeOn(viewModel.schedulersFacade.ui())
                    .subscribe(
                        MultipaxTimaticResultHandler(passengerIndex, viewModel, callback),
                        MultipaxTimaticErrorHandler(callback, viewModel)
                    )

                viewModel.lazySessionHolder.value.add(subscription)
            } else {
                withContext(Dispatchers.Main) { NotValidatedReporter(viewModel, callback).report() }
            }
        }
        // A commit failure goes through NotValidatedReporter on Main, so isLoading is reset here.
        response.onFailure { withContext(Dispatchers.Main) { NotValidatedReporter(viewModel, callback).report() } }
    }

    class NotValidatedReporter(
        private val viewModel: MMBViewModel,
        private val callback: ((ExpandState) -> Unit)
    ) {
        /**
         * postValue lets isLoading be cleared from any thread. The callback then runs on the
         * caller's thread.
         */
        suspend fun report() {
            viewModel.isLoading.postValue(false)
            callback(ExpandState.NotValidated)
        }
    }
}
