package app.booking.cards

import pj.c_2

/**
 * Does nothing with its argument and always returns Unit.
 */
internal object NoopPaymentHandler : Function1<c_2, Unit> {
  override fun invoke(it: c_2) {
  }
}
