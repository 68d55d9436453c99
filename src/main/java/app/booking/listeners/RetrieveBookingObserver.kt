/*
 * Observes LiveData for two owners, with kind picking which one. Kind 0 handles a
 * booking-retrieval Resource in the retrieve-booking dialog. On success it clears the three input
 * fields, stores the booking in the view model and dismisses with dismissResult true. On error, an
 * "Unauthorized" message goes to the activity's handleError; any other error clears
 * retrievedBookingResults and shows the result dialog, which leaves the dialog open with
 * dismissResult false. Any other kind, whatever value arrives, rebuilds the search form's station
 * dialogs and starts a location search.
 */
package app.booking.listeners

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.booking.utils.showRetrieveBookingResult
import com.google.android.material.textfield.TextInputEditText
import com.drarelio.android.R
import app.base.BaseHiltActivity as HkeBaseActivity
import com.drarelio.android.ui.booking.mmb.RetrieveBookingFragmentDialog
import com.drarelio.android.ui.booking.searchflight.SearchFlightFragment
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.Booking

class RetrieveBookingObserver(val owner: Fragment, val kind: Int) : Observer<Any?> {
  override fun onChanged(it: Any?) {
      when (kind) {
        0 ->
            {
              val dialog = owner as RetrieveBookingFragmentDialog
              // Null values are ignored, as is any status other than SUCCESS or ERROR.
              val event = it as Resource<*>?
              if (event != null) {
                when (event.status) {
                    Resource.Status.SUCCESS -> {
                      dialog.requireView()
                          .findViewById<TextInputEditText>(R.id.retrieve_field_firstname)
                          .setText("")
                      dialog.requireView()
                          .findViewById<TextInputEditText>(R.id.retrieve_field_lastname)
                          .setText("")
                      dialog.requireView()
                          .findViewById<TextInputEditText>(R.id.retrieve_field_reference)
                          .setText("")
                      // When data is null, nothing is stored, but the dialog is still dismissed.
                      event.data?.let { dialog.viewModel.setRetrievedBookings(listOf(it as Booking)) }
                      // This is set before dismiss(), so the flag already reads true while
                      // dismissal runs.
                      dialog.dismissResult = true
                      dialog.dismiss()
                    }
                    Resource.Status.ERROR -> {
                      // Only an exact message match counts; handleError then gets -1 for both
                      // trailing arguments.
                      if (event.error.message == "Unauthorized") {
                        (dialog.activity as HkeBaseActivity).handleError(
                            event.error,
                            -1,
                            -1
                        )
                      } else {
                        dialog.viewModel.retrievedBookingResults.postValue(null)
                        showRetrieveBookingResult(
                            dialog.requireContext(),
                            dialog.layoutInflater,
                            arrayListOf(),
                            true,
                            false,
                            event.error
                        )
                      }
                      dialog.dismissResult = false
                    }
                    else -> {}
                  }
              }
            }
        else ->
            {
              val fragment = owner as SearchFlightFragment
              fragment.searchFlightFormFragment.stationViews.forEach { stationView -> stationView.createDialogs() }
              fragment.viewModel.locationHelper.searchLocation()
            }
      }
  }
}
