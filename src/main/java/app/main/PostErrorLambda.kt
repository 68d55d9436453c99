/*
 * Error handler that posts an error Resource to bookingLive, carrying the throwable's localized
 * message.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource

class PostErrorLambda(private val viewModel: MainViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) =
        viewModel.bookingLive.postValue(Resource.error(it.localizedMessage))
}
