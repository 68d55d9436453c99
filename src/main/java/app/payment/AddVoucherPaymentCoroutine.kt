/*
 * Submits a voucher as a payment against the current cart and reports the outcome through the view
 * model's LiveData. Building the request and calling the repository both happen inside
 * runCatching, so a thrown exception ends up as an error event instead of propagating. isPrimary
 * chooses the target: primary payments commit and report on paymentEvent, storing the order id as
 * the cart reference, while secondary ones do not commit and report on paymentUpdateEvent.
 */
package app.payment

import app.payment2.Voucher
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.payment.PaymentRequest
import com.pritarel.tma.base.models.payment.Vouchers

suspend fun addVoucherPayment(
    viewModel: PaymentViewModel,
    voucher: Voucher,
    isPrimary: Boolean,
) {
    val repository = viewModel.bookingRepository
    // Wrap the entire flow in kotlin.runCatching
    val result = kotlin.runCatching {
        viewModel.loadingState.postValue(true)

        val request = PaymentRequest(
            repository.cartRequest.id,
            voucher.redeemedAmount,
            viewModel.getPriceCurrency(),
            mutableListOf<Vouchers>(
                Vouchers(
                    voucher.reference,
                    mutableMapOf<String, String?>("basisCode" to voucher.basisCode).filterValues { it != null } as Map<String, String>,
                ),
            ),
        )

        repository.addPaymentNoTDS(request, shouldCommit = isPrimary)
    }

    // Handle success path
    result.onSuccess { resource ->
        if (isPrimary) {
            if (resource.isSuccessful) {
                viewModel.paymentResponse = resource.body()
                // Falls back to an empty reference when the response has no body or the body has
                // no order id.
                repository.cartRequest.reference = viewModel.paymentResponse?.orderId ?: ""
                viewModel.paymentEvent.postValue(Resource(resource))
                viewModel.loadingState.postValue(false)
            } else {
                viewModel.paymentEvent.postValue(Resource.error(resource.message()))
                viewModel.loadingState.postValue(false)
            }
        } else {
            viewModel.paymentResponse = resource.body()
            viewModel.paymentUpdateEvent.postValue(Resource(resource))
        }
    }

    // Handle failure path
    result.onFailure {
        if (isPrimary) {
            viewModel.paymentEvent.postValue(Resource.error(""))
        } else {
            viewModel.paymentUpdateEvent.postValue(Resource.error(""))
        }
        viewModel.loadingState.postValue(false)
    }
}
