/*
 * Reprices the cart: after deleting the server cart, it rebuilds the cart request, then prices it
 * with RxJava on io and delivers the result on ui. Each journey's products are sorted by booking
 * class, and the first product may gain an infant price. SSRs other than INFT, all seats and any
 * fees are dropped. If posting loading or deleteCart throws, loading is turned off and an error
 * resource is posted.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.shared.PaxPrice
import com.pritarel.tma.base.models.ssr.SSR

suspend fun cartRepriceSuspend(viewModel: MainViewModel) {
    runCatching {
        viewModel.loading.postValue(true)
        viewModel.bookingRepository.deleteCart()
    }.onSuccess {
        // The body repeats for every segment of a journey; the none-INF check keeps a repeat from
        // adding a second infant price.
        viewModel.bookingRepository.cartRequest.journeys.forEach { journey ->
            journey.segments.forEach { segment ->
                if (journey.products.isNotEmpty() && journey.products.size > 1) {
                    journey.products.sortWith(BookingClassComparator())
                }
                if (journey.products.isNotEmpty()) {
                    // Example: ADT 2 and CHD 1 sum to 3; if totalWithInf() is 4 and nbInfants is
                    // 1, an INF price with count 1 is added.
                    val countPrices = journey.products.first().paxPrices.sumBy { it.count }
                    // Add an infant price when the search has infants that the first product does not count
                    if (countPrices != viewModel.flightRepository.searchFlightForm.ticket.totalWithInf() && viewModel.flightRepository.searchFlightForm.ticket.nbInfants > 0) {
                        if (journey.products.first().paxPrices.none { it.paxType == "INF" }) {
                            (journey.products.first().paxPrices as MutableList).add(
                                PaxPrice(
                                    viewModel.bookingRepository.cartRequest.currency,
                                    paxType = "INF",
                                    count = viewModel.flightRepository.searchFlightForm.ticket.nbInfants)
                            )
                        }
                    }
                }

            }
        }
        // Only infant SSRs are kept in the cart request
        val itemsToUpdate = ArrayList<SSR>()
        // Matches are gathered first and removed afterwards, so the list is not changed while it
        // is being iterated.
        for (item in viewModel.bookingRepository.cartRequest.ssrs) {
            if (item.code != "INFT") {
                itemsToUpdate.add(item)
            }
        }
        (viewModel.bookingRepository.cartRequest.ssrs as MutableList).removeAll(itemsToUpdate)
        (viewModel.bookingRepository.cartRequest.seats as MutableList).clear()
        // fees may be null, in which case nothing is cleared.
        viewModel.bookingRepository.cartRequest.fees?.clear()

        val schedulersFacade = viewModel.schedulersFacade
        val observed = viewModel.bookingRepository.priceCart().subscribeOn(schedulersFacade.io()).observeOn(schedulersFacade.ui())
        // Loading ends however the pricing ends; the priced cart updates the stored one.
        val single = observed.doFinally(MainViewModelFlagRunnable(viewModel, 0))
        val onPriced = CartUpdateHandler(viewModel)
        val disposable = single.subscribe({ onPriced(it) }, { viewModel.cartResult.postValue(Resource.error("")) })
        viewModel.compositeDisposable.add(disposable)
    }.onFailure {
        viewModel.loading.postValue(false)
        viewModel.cartResult.postValue(Resource.error(""))
    }
}
