package rf

import androidx.lifecycle.Observer
import app.base.BaseHiltActivity
import com.drarelio.android.ui.booking.confirmation.ConfirmationFragment
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.Booking

/**
 * The retrieved booking of the confirmation screen: the loading ends, a booking fills the summary,
 * and its payments fill the payment list; an error goes to the activity's error handling.
 */
class BookingResultObserver(private val fragment: ConfirmationFragment) : Observer<Resource<Booking?>?> {
    override fun onChanged(value: Resource<Booking?>?) {
        val resource = value ?: return
        fragment.getMainViewModel().isLoading.postValue(false)
        val booking = resource.data
        if (resource.isSuccessful && booking != null) {
            fragment.showBookingSummary(booking)
            fragment.paymentDetailAdapter.setPayments(null, booking.paymentHistory)
        } else if (!resource.isSuccessful) {
            (fragment.activity as? BaseHiltActivity)?.handleError(resource.error, -1, -1)
        }
    }
}
