/*
 * Success handler that posts each received booking Resource unchanged to bookingLive. postValue
 * accepts calls from any thread.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.Booking
import kotlinx.coroutines.CoroutineScope

class PostResourceLambda(
    private val scope: CoroutineScope,
    private val viewModel: MainViewModel
) : (Resource<Booking>) -> Unit {
    override fun invoke(it: Resource<Booking>) {
        viewModel.bookingLive.postValue(it)
    }

}
