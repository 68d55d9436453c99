/*
 * Creates an MMB cart for a booking and reports the outcome by flow: CHECKIN posts to
 * cartRequestResult, MMB posts a triple with the addon type and card filter, and other flows post
 * nothing.
 */
package app.booking.cards

import app.booking.utils.LocaleCodes.SsrFilterType
import app.home.AddonType
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.mmb.TmaMMBFlow

internal suspend fun createMmbCartCoroutine(
        `$this`: BookingDetailViewModel,
        bookingReference: String,
        lastName: String,
        flow: TmaMMBFlow,
        secondaryValue: AddonType?,
        cardFilter: SsrFilterType
) {
  val badRequestException = runCatching {
    `$this`.bookingRepository.createMMBCart(bookingReference, lastName, flow)
  }
  if (badRequestException.isSuccess) {
    val it = badRequestException.getOrNull()!!
    if (it.isSuccessful) {
      // cartRequest takes the result of deepCopy, while originalCart keeps the response body
      // itself.
      `$this`.bookingRepository.cartRequest=it.body()!!.deepCopy()
      `$this`.bookingRepository.originalCart=it.body()!!
      `$this`.bookingRepository.observableCart.postValue(`$this`.bookingRepository.cartRequest)
    }
    when (flow) {
      // A non-successful response is still posted as-is; only the cart fields depend on
      // isSuccessful.
      TmaMMBFlow.CHECKIN -> `$this`.cartRequestResult.postValue(Resource(it))

      TmaMMBFlow.MMB -> {
        `$this`.cartTriple.postValue(Triple(Resource(it), secondaryValue, cardFilter))
      }

      else -> {}
    }
  }
  // On an exception, error resources with an empty message are posted and loading is set false;
  // the success path leaves loading unchanged.
  if (badRequestException.exceptionOrNull() != null) {
    when (flow) {
      TmaMMBFlow.CHECKIN -> `$this`.cartRequestResult.postValue(Resource.error(""))

      TmaMMBFlow.MMB -> `$this`.cartTriple.postValue(Triple(Resource.error(""), null, SsrFilterType.ALL))

      else -> {}
    }
    `$this`.loading.postValue(false)
  }
}
