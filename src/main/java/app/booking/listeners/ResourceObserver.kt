/*
 * One Observer class serves three screens, chosen by type, with target cast to match. The fragment
 * and extras screens ignore the emitted value; they refresh the booking cards or show add-ons for
 * the current selection. The main screen treats the value as a nullable Resource. On every
 * emission it clears the cached seats and logs a select_flight event. It then handles an error, or
 * on success starts one of two IO loads depending on the currency.
 */
package app.booking.listeners

import unnamed.AlertDialogHelper
import androidx.lifecycle.Observer
import app.booking.utils.SeatCache
import com.drarelio.android.ui.booking.mmb.MyTripsFragment
import com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.country.Country
import app.main.fetchCurrencyRateSuspend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import scope.ViewModelScopes

// type 0: target is a MyTripsFragment, 1: an ExtrasActivity, otherwise: a MainActivity
class ResourceObserver(
        val target: Any,
        val type: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                val myTripsFragment = target as MyTripsFragment
                myTripsFragment.mainViewModel.refreshBookingCards(true)
            }
            1 -> {
                val extrasActivity = target as ExtrasActivity
                extrasActivity.showAddons(extrasActivity.mmbViewModel.selection)
            }
            else -> {
                val mainActivity = target as MainActivity
                val res = t as Resource<*>?
                SeatCache.SeatMerger.replaceSeats(ArrayList(), true)
                // Makes sure AlertDialogHelper.instance is set before logEvent runs; later
                // emissions reuse the same instance.
                if (AlertDialogHelper.instance == null) {
                    AlertDialogHelper.instance = AlertDialogHelper()
                }
                // If no cart has been observed yet, the event is logged with a new CartRequest.
                val config = mainActivity.mainViewModel.bookingRepository.observableCart.value ?: CartRequest()
                val extras = mainActivity.getDefaultAnalyticsExtras("select_flight_view")
                AlertDialogHelper.logEvent(mainActivity, config, "book", "select_flight", *extras)
                if (res != null) {
                    // Statuses other than ERROR and SUCCESS get only the seat reset and the
                    // logging above.
                    when (res.status) {
                        Resource.Status.ERROR -> {
                            mainActivity.handleError(res.error, -1, -1)
                        }
                        Resource.Status.SUCCESS -> {
                            val model: MainViewModel = mainActivity.mainViewModel
                            val flow = TMAFlowType.BOOKING
                            val origin = model.getSearchFlightForm().origin
                            // The origin station's country code is looked up in the country list,
                            // and the currency code is empty when no country matches.
                            val country = model.stationRepository.getStation(origin).country
                            val matchingCountry: Country? = model.countryRepository.countries
                                    .firstOrNull { it.countryCode == country }
                            val currencyCode = matchingCountry?.currencyCode ?: ""
                            // The origin country's currency differs from the search currency
                            if (currencyCode != model.getSearchFlightForm().currency) {
                                // Only one load starts per success: the rate fetch when the
                                // currencies differ, otherwise the SSR availability load for the
                                // booking flow.
                                ViewModelScopes.scopeOf(model).launch(Dispatchers.IO) { fetchCurrencyRateSuspend(model) }
                            } else {
                                ViewModelScopes.scopeOf(model).launch(Dispatchers.IO) { app.main.SsrAvailabilityLoader(model, flow).load() }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }

    }
}
