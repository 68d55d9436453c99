/*
 * Runs profile sync and posts a success resource holding true when it returns. If anything is
 * thrown, it posts an error resource with an empty message.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.user.Profile

suspend fun PaymentViewModel.syncProfilesContinuation(profiles: List<Profile>) {
    runCatching {
        syncProfiles(profiles)
    }.onSuccess {
        successEvent.postValue(Resource.success(true))
    }.onFailure {
            it.printStackTrace()
            successEvent.postValue(Resource.error(""))
    }
}
