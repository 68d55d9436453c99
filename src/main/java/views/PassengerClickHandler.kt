package views

import com.drarelio.android.ui.booking.mmb.checkin.CheckInConfirmationFragment

/** A checked-in passenger tapped on the confirmation opens the boarding passes of the checked-in journey. */
class PassengerClickHandler(private val fragment: CheckInConfirmationFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        fragment.showBoardingPass(fragment.mmbViewModel.bookingRepository.specificJourney ?: 0)
    }
}
