/*
 * Posts a boarding-pass resource, first replacing the data of a successful result holding an empty
 * list with the booking's saved boarding passes.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.Booking

class SavedBoardingPassesLambda(
        private val viewModel: MainViewModel,
        private val booking: Booking
) : (Resource<Any?>) -> Unit {
    override fun invoke(result: Resource<Any?>) {
        // Null data passes through unchanged; data that is not an ArrayList makes the cast throw.
        if (result.isSuccessful && result.data as ArrayList<*>? != null  && (result.data as ArrayList<*>).size == 0) {
            result.data = viewModel.boardingPassRepository.getSavedBoardingPasses(booking.reference)
        }
        viewModel.boardingPasses.postValue(result)
    }
}
