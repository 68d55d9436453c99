/*
 * Applies a cart response to the booking repository's stored cart and republishes it. On success,
 * the response's cart prices are converted into the selected currency when a conversion rate
 * exists. Its currency, status and price breakdown are then copied into the stored cart. The
 * stored cart is posted whether or not the response succeeded.
 */
package app.main

import app.http.CartPriceHelper
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.cart.CartRequest

internal class CartUpdateHandler(private val viewModel: MainViewModel) {
    /**
     * The response must be a Resource; null or any other type throws here.
     */
    operator fun invoke(response: Any?) {
        (response as Resource<*>).let { resource ->
            if (resource.isSuccessful) {
                (resource.data as CartRequest?)?.let { cartRequest ->
                    val currency = cartRequest.currency
                    viewModel.getConversionRate(TMAFlowType.BOOKING, currency)?.let { sellRate ->
                        CartPriceHelper.convertCartPrices(
                            cartRequest,
                            sellRate,
                            viewModel.getCurrency(),
                            viewModel.currenciesRepository,
                        )
                    }
                    viewModel.bookingRepository.cartRequest.currency = viewModel.getCurrency()
                    viewModel.bookingRepository.cartRequest.status = cartRequest.status
                    viewModel.bookingRepository.cartRequest.priceBreakdown =
                        cartRequest.priceBreakdown
                }
            }
        }
        viewModel.bookingRepository.observableCart
            .postValue(viewModel.bookingRepository.cartRequest)
    }
}
