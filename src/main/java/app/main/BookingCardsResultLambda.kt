/*
 * Forwards a loaded booking-card Resource to the repository's bookingCardsResult LiveData, but
 * only when its data is a non-empty list.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.BookingCard

class BookingCardsResultLambda(private val viewModel: MainViewModel) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        it as Resource<*>
        // A Resource with null data posts nothing, so the previous value stays. An empty or null
        // list posts null instead.
        if (it.data != null) {
            if ((it.data as ArrayList<*>?)?.isNotEmpty() == true) {
                viewModel.bookingRepository.bookingCardsResult.postValue(if (it.data != null) it as Resource<ArrayList<BookingCard>> else null)
            } else {
                viewModel.bookingRepository.bookingCardsResult.postValue(null)
            }
        }
    }
}
