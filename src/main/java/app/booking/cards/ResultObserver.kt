/*
 * Routes each change from an observed source to one screen, chosen by an integer type fixed at
 * construction, casting the untyped target to the screen that type expects. Type 0 toggles a
 * booking-details progress dialog. Type 1 validates change-details passenger panels and starts a
 * background travel-document update. Type 2 hands the value to the check-in cart view, and type 3
 * sends a search query to a station dialog. Any other type refreshes select-flight while it is
 * visible. Type 1 and the fallback ignore the value and react only to the change.
 */
package app.booking.cards

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.base.BaseHiltActivity
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailsActivity
import com.drarelio.android.ui.booking.mmb.changedetails.MMBChangeDetailsFragment
import com.drarelio.android.ui.booking.mmb.checkin.CheckInActivity
import com.drarelio.android.ui.booking.searchflight.SearchFlightFragment
import com.drarelio.android.ui.booking.selectflight.SelectFlightFragment
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.mmb.PassengerTravelDoc
import com.pritarel.tma.base.models.passengers.TmaPaxType
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.login.UpdateTravelDocsV2Lambda

/**
 * A target whose class does not match its type throws ClassCastException on the first change it
 * receives.
 */
class ResultObserver(val target: Any, val type: Int): Observer<Any?>{
    override fun onChanged(value: Any?) {
        when(type){
            0 -> {
                val activity = target as BookingDetailsActivity
                try {
                    // A null or non-Boolean value throws here and is swallowed by the catch below.
                    activity.showProgressDialog(value as Boolean)
                } catch (e: Exception) {
                    // failures while toggling the dialog are ignored
                }
            }
            1 -> {
                val fragment = target as MMBChangeDetailsFragment
                // The progress dialog is shown before validation, and only when the host activity
                // is a BaseHiltActivity.
                fragment.requireActivity().let { (it as? BaseHiltActivity)?.showProgressDialog(true) }
                var isValid: Boolean

                isValid = true
                fragment.passengerPanels.forEach {
                    // every panel is validated so each one shows its own errors
                    isValid = it.validateInputs() && isValid
                }

                if(isValid) {
                    val travelDocForRequest = ArrayList<PassengerTravelDoc>()
                    fragment.passengerPanels.forEach {
                        // Infants are keyed by the number of the passenger they travel with, and
                        // everyone else by their own number; a missing number becomes 0.
                        val passengerNumber =
                            if (it.passenger.paxType == TmaPaxType.INF.name)
                                it.passenger.travellingWith ?: 0
                            else it.passenger.passengerNumber ?: 0
                        val passengerTravelDoc = PassengerTravelDoc(
                            passengerNumber,
                            arrayListOf(it.buildTravelDocument()),
                            it.passenger.dateOfBirth ?: ""
                        )
                        // Example: an infant travelling with passenger 2 adds its document to
                        // passenger 2's entry if that entry is already listed. If passenger 2's
                        // panel comes later, the infant gets its own entry numbered 2 instead.
                        if (it.passenger.paxType == TmaPaxType.INF.name) {
                            // an infant's document goes into the entry of the passenger it travels with
                            var foundInfant = false
                            for (travelDoc in travelDocForRequest) {
                                if (travelDoc.passengerNumber == it.passenger.travellingWith) {
                                    foundInfant = true
                                    travelDoc.travelDocs.add(it.buildTravelDocument())
                                    break
                                }
                            }
                            if (!foundInfant) {
                                travelDocForRequest.add(passengerTravelDoc)
                            }
                        } else {
                            travelDocForRequest.add(passengerTravelDoc)
                        }
                    }
                    // The list is empty only when there are no panels, and then nothing is sent.
                    if (travelDocForRequest.isNotEmpty()) {
                        val travelDocViewModel = fragment.travelDocViewModel
                        travelDocViewModel.flag.postValue(true)
                        // The update runs on the IO dispatcher in the view model's scope, so it is
                        // cancelled if that view model is cleared, and it receives this
                        // coroutine's scope.
                        travelDocViewModel.viewModelScope.launch(Dispatchers.IO) {
                            UpdateTravelDocsV2Lambda(travelDocViewModel, travelDocForRequest).invoke(this)
                        }
                    }
                }else {
                    fragment.onValidationFailed()
                }
            }
            2 -> {
                (target as CheckInActivity).updateCartView(
                    value as CartRequest?
                )
            }
            3 -> {
                val searchFlightFragment = (target as SearchFlightFragment)
                // A null query is ignored.
                val query = value as String?


               query?.let {

                    val searchFormFragment = searchFlightFragment.searchFlightFormFragment

                    // Only the first station view receives the query; if there are no station
                    // views, nothing happens.
                    val station = searchFormFragment.stationViews.firstOrNull()



                    station?.let {

                        // The query goes to the origin dialog while it is visible, and otherwise
                        // to the destination dialog, even if that one is hidden.
                        if(station.getOriginDialog().isVisible) {

                            station.getOriginDialog().submitQuery(query)

                        }
                        else {
                            station.getDestinationDialog().submitQuery(query)

                        }


                    }

                }


            }
            else -> {
                (target as SelectFlightFragment).let {

                    // Cart changes are applied only while the fragment is visible, so a change
                    // that arrives while it is hidden has no effect.
                    if(it.isVisible){
                        it.onCartRequestChanged()
                    }
                }
            }
        }
    }

}
