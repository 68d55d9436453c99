/*
 * Exposes the booking cart and the station, currency, content and SSR lookups to the cart UI by
 * passing each call on to the injected repositories. Cart state lives in the booking repository,
 * which is read either as a snapshot or as LiveData. Seat availability comes from the cart's
 * journeys combined with booking-class content. Analytics events are sent off the main thread.
 */
package com.drarelio.android.ui.booking.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import scope.ViewModelScopes
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.ContentRepository
import com.pritarel.tma.base.repository.CurrenciesRepository
import com.pritarel.tma.base.repository.FlightRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.repository.SsrRepository
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.booking.utils.normalizeForComparison
import org.json.JSONObject
import java.util.Date
import java.util.TimeZone

class CartViewModel(
  val bookingRepository: BookingRepository,
  val stationRepository: StationRepository,
  val flightRepository: FlightRepository,
  val ssrRepository: SsrRepository,
  val contentRepository: ContentRepository,
  val currenciesRepository: CurrenciesRepository,
  localizationRepository: LocalizationRepository,
  val userRepository: UserRepository
) : ViewModel() {

  fun cartRequest(): CartRequest = bookingRepository.cartRequest
  fun observeCart(): LiveData<CartRequest> = bookingRepository.observableCart
  fun findRoundingFactor(code: String): Double? = currenciesRepository.getRoundingFactor(code)
  fun stationTimeZone(code: String?): TimeZone = stationRepository.getStationTimeZone(code)

  fun parseStationTime(time: String, format: String, stationCode: String): Date {
    // The station time zone is looked up but not applied to the parsing.
    stationTimeZone(stationCode)
    return TMADateUtils.parseTime(time, format)
  }

  fun formatStationTime(time: String, format: String, stationCode: String): String {
    // The station time zone is looked up but not applied to the formatting.
    stationTimeZone(stationCode)
    return TMADateUtils.formatTime(time, format).normalizeForComparison()
  }

  /**
   * Finds the first journey that holds a segment with this reference and takes the booking class
   * of its first product's first fare. A missing journey, product or fare leaves that class null,
   * and the null is still passed to the content lookup. If the lookup returns null, the answer is
   * false. Otherwise the result is true when any fare group equals "seats" ignoring case, so
   * "Seats" matches, and a null fares list counts as false.
   */
  fun hasSeatSelection(segmentReference: String): Boolean {
    val journey = bookingRepository.cartRequest.journeys.find {
      it.segments.any { it.reference == segmentReference }
    }
    val fareBasis = journey?.products?.firstOrNull()?.fares?.firstOrNull()?.bookingClass
    val fare = contentRepository.getBookingClass(fareBasis) ?: return false

    return fare.fares?.any { it.group.equals("seats", true) } ?: false
  }

  fun ssrName(ssr: SSR): String {
    // The first SSR with the same code wins, and an unknown code gives an empty string rather than
    // null.
    return ssrRepository.ssrs.firstOrNull { it.code == ssr.code }?.name ?: ""
  }


  fun sendEvents(events: List<JSONObject>) {
    // Launches on the IO dispatcher and returns at once, and runCatching keeps a failed send from
    // reaching the caller or the scope.
    ViewModelScopes.scopeOf(this).launch(Dispatchers.IO) {
      runCatching {
        bookingRepository.sendEventToSitecore(*events.toTypedArray())
      }.onSuccess {
        it.toString()
      }.onFailure {
        it.toString()
      }
    }
  }

  // The booking repository that holds the cart, under the name My Booking uses
  val cartRepository: BookingRepository get() = bookingRepository
}
