/*
 * Loads a booking through the repository's getBooking single, doing the work on the io scheduler
 * and delivering on the ui scheduler, then posts every delivered resource to bookingResult. For a
 * successful resource with a booking and a flow type, prices may first be converted in place to
 * the search form's currency. With forceRefresh, the booking's fees, SSRs, seats and passengers
 * are copied into the repository's cart request, which is then posted to observableCart. A failed
 * single posts an error resource that carries the saved booking for the same reference.
 */
package app.booking.cards

import app.booking.listeners.ConsumerAdapter
import app.booking.utils.SeatCache
import app.booking.utils.getExchangeRate
import app.pricing.applyRate
import app.pricing.applyRateToTotal
import app.pricing.applyRateWithRounding
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.TMAFlowType
import java.math.BigDecimal
import io.reactivex.internal.observers.ConsumerSingleObserver

internal fun bookingLoadCoroutine(
        `$this`: BookingDetailViewModel,
        bookingReference: String,
        lastName: String,
        refreshCart: Boolean,
        contactEmail: String,
        flowType: TMAFlowType?,
        forceRefresh: Boolean
) {
  // Exceptions thrown while reading the view model's fields, building the chain or subscribing are
  // caught below and dropped, so in that case nothing reaches bookingResult.
  try {
    // The observer is added to this composite only after subscribing, so disposing the composite
    // cancels a request still in flight.
    val compositeDisposable = `$this`.disposables.value
    val schedulersFacade = `$this`.schedulersFacade
    val bookingRepository = `$this`.bookingRepository
    val request =
            bookingRepository
                    .getBooking(bookingReference, lastName, refreshCart, false, contactEmail)
                    .subscribeOn(schedulersFacade.io())
                    .observeOn(schedulersFacade.ui())
    // The first consumer receives the success value and the second receives the Throwable from a
    // failed single; only one of them runs per subscription.
    val disposable =
            ConsumerSingleObserver<Resource<Booking>>(
                            FunctionConsumer(0) {
                              // The cast makes the data nullable, so the null check below can skip
                              // a resource without a booking.
                              val resource = it as Resource<Booking?>
                              // An unsuccessful resource or a null booking skips the conversion
                              // and the cart copy, but it is still posted to bookingResult at the
                              // end.
                              if (resource.isSuccessful) {
                                val booking = resource.data
                                if (booking != null) {
                                  if (flowType != null) {
                                    val bookingCurrency = booking.price.currency
                                    // A rate is fetched only when the flow is BOOKING and the
                                    // booking currency differs from the search form currency. For
                                    // example, a booking in EUR with a search form in USD gets a
                                    // rate, while a EUR/EUR pair or a non-BOOKING flow gives null.
                                    val exchangeRate: BigDecimal? =
                                            if (bookingCurrency != `$this`.flightRepository.searchFlightForm.currency &&
                                                            flowType == TMAFlowType.BOOKING
                                            )
                                                    `$this`.currenciesRepository.getExchangeRate(
                                                            bookingCurrency,
                                                            `$this`
                                                                    .flightRepository
                                                                    .searchFlightForm
                                                                    .currency,
                                                            SeatCache.price
                                                    )
                                            else null
                                    // A null rate from either branch leaves every price in the
                                    // booking's own currency.
                                    if (exchangeRate != null) {
                                      val targetCurrency =
                                              `$this`
                                                      .flightRepository
                                                      .searchFlightForm
                                                      .currency
                                      // Prices are changed in place on the booking object, so the
                                      // resource posted below carries the converted values.
                                      for (journey in booking.journeys) {
                                        for (product in journey.products) {
                                          applyRate(product.displayPrice, exchangeRate, targetCurrency)
                                          for (paxPrice in product.paxPrices) {
                                            applyRate(paxPrice, exchangeRate, targetCurrency)
                                          }
                                        }
                                      }
                                      // SSR and fee prices go through applyRateWithRounding with
                                      // the target currency's rounding factor, which is looked up
                                      // for each reference. Product, passenger and seat prices use
                                      // plain applyRate.
                                      for (ssr in booking.ssrs) {
                                        for (ssrDetail in ssr.references) {
                                          applyRateWithRounding(
                                                  ssrDetail.price,
                                                  exchangeRate,
                                                  targetCurrency,
                                                  `$this`
                                                          .currenciesRepository
                                                          .getRoundingFactor(targetCurrency)
                                          )
                                        }
                                      }
                                      for (seat in booking.seats) {
                                        for (seatDetail in seat.seatDetails) {
                                          applyRate(seatDetail.price, exchangeRate, targetCurrency)
                                        }
                                      }
                                      for (fee in booking.fees) {
                                        for (feeDetail in fee.references) {
                                          applyRateWithRounding(
                                                  feeDetail.price,
                                                  exchangeRate,
                                                  targetCurrency,
                                                  `$this`
                                                          .currenciesRepository
                                                          .getRoundingFactor(targetCurrency)
                                          )
                                        }
                                      }
                                      // Payment totals are multiplied directly, so a total of 100
                                      // at a rate of 1.1 becomes 110.0. A null total stays null,
                                      // but its currency is still switched.
                                      for (payment in booking.paymentHistory) {
                                        payment.currency = targetCurrency
                                        payment.total = payment.total?.multiply(exchangeRate)
                                      }
                                      applyRateToTotal(booking.price, exchangeRate, targetCurrency)
                                    }
                                  }
                                  // This runs whether or not a conversion happened, so the cart
                                  // lists take the booking's lists as they stand at this point.
                                  // observableCart is posted only after all four fields are set.
                                  if (forceRefresh) {
                                    `$this`.bookingRepository.cartRequest.fees = booking.fees
                                    `$this`.bookingRepository.cartRequest.ssrs = booking.ssrs
                                    `$this`.bookingRepository.cartRequest.seats = booking.seats
                                    `$this`.bookingRepository.cartRequest.passengers = booking.passengers
                                    val bookingRepository = `$this`.bookingRepository
                                    val selectedCart = bookingRepository.cartRequest
                                    bookingRepository.observableCart.postValue(selectedCart)
                                  }
                                }
                              }
                              `$this`.bookingResult.postValue(resource)
                            },
                            ConsumerAdapter(1) {
                              val throwable = it as Throwable
                              // The error carries code -1 and the throwable's localized message,
                              // or an empty string when that is null, with the repository's saved
                              // booking for this reference as its data.
                              `$this`.bookingResult.postValue(BaseError(-1, throwable.localizedMessage ?: "").let { errorObj ->
                                Resource.error(errorObj, `$this`.bookingRepository.getSavedBooking(bookingReference))
                              })
                            }
                    )
    request.subscribe(disposable)
    compositeDisposable.add(disposable)
  } catch (e: Throwable) {
    // Ignoring
  }
}
