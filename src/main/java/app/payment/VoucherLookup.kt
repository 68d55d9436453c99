/*
 * Looks up a voucher code through the booking repository while loadingState is true and posts the
 * result on voucherInfoEvent. A successful response posts its body as success. Otherwise the error
 * body is parsed with Gson into BaseError, and the errorDescription of its first error is posted
 * as the message. An empty message is posted when the body, error list or key is missing. Loading
 * is cleared after a thrown request failure and after a response is handled.
 */
package app.payment

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.Resource
import kotlinx.coroutines.CoroutineScope

class VoucherLookup(private val scope: CoroutineScope, private val viewModel: PaymentViewModel, private val voucherCode: String) {
    suspend operator fun invoke() {
        val response = try {
            viewModel.loadingState.postValue(true)
            viewModel.bookingRepository.getVoucherInfo(voucherCode)
        } catch (e: Throwable) {
            viewModel.voucherInfoEvent.postValue(Resource.error(""))
            viewModel.loadingState.postValue(false)
            return
        }
        if (response.isSuccessful) {
            viewModel.voucherInfoEvent.postValue(
                Resource.success(
                    response.body()
                )
            )
        } else {
            // A null error body makes fromJson return null, which leads to the outer empty-message
            // fallback.
            val error = Gson().fromJson(response.errorBody()?.string(), BaseError::class.java)
            error?.let {
                it.errors.firstOrNull()?.run {
                    // The cast expects the first error to have been deserialized as a
                    // LinkedTreeMap with string values.
                    val map = this as LinkedTreeMap<String, String>
                    viewModel.voucherInfoEvent.postValue(Resource.error(map["errorDescription"] ?: ""))
                } ?: viewModel.voucherInfoEvent.postValue(Resource.error(""))
            } ?: viewModel.voucherInfoEvent.postValue(Resource.error(""))
        }
        // This runs after either branch, so loading ends whether the lookup succeeded or not.
        viewModel.loadingState.postValue(false)
    }
}
