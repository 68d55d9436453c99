/*
 * Loads SSR availability into the booking repository and keeps the previous value when the body is
 * null. It then posts success true to resultEvent, or an error with an empty message if the call
 * throws.
 */
package app.booking.cards

import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.pritarel.tma.base.models.Resource

internal suspend fun ssrAvailabilityCoroutine(`$this`: BookingDetailViewModel) {
  val badRequestException = runCatching {
    val response = `$this`.bookingRepository.getSSRAvailability()
    if (response.body() != null) {
      `$this`.bookingRepository.ssrAvailability = response.body()!!
    }
  }
  if (badRequestException.isSuccess) {
    `$this`.resultEvent.postValue(Resource.success(true))
  }
  if (badRequestException.exceptionOrNull() != null) {
    `$this`.resultEvent.postValue(Resource.error(""))
  }
}
