/*
 * Opens the boarding-pass dialog for the passenger index given to the listener as a Number. It
 * fills the dialog from the hosting fragment's view models (cart reference, passenger names,
 * selected journey) and shows it through the fragment manager under the tag "bp".
 */
package app.booking.listeners

import com.drarelio.android.ui.booking.mmb.MMBSelectPassengerFragment
import com.drarelio.android.ui.booking.mmb.boardingpass.BoardingPassDialog

class BoardingPassOpener(private val fragment: MMBSelectPassengerFragment) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        with(fragment) {
            // Narrows the selection to that single passenger; a null or non-Number argument makes
            // the cast throw.
            mmbViewModel.setPaxSelection(arrayListOf((p1 as Number).toInt()))

            val pnr =
                mmbViewModel.getCartReference()
            val firstPassengerName =
                mmbViewModel.getFirstPassengerFirstName()
            val lastPassengerName =
                mmbViewModel.getFirstPassengerLastName()

            val specificJourney =
                cartViewModel.cartRepository.specificJourney ?: 0

            BoardingPassDialog()
                .let {
                    it.pnr = pnr
                    it.firstName = firstPassengerName
                    it.lastName = lastPassengerName
                    it.selectedJourneyIndex = specificJourney
                    it.booking = booking
                    it.boardingPasses = null
                    it.pendingTag = "MyTripsFragment"
                    it
                }
                .show(requireFragmentManager(), "bp")
        }
    }
}
