/*
 * A Disposable callback that ignores the disposable it receives.
 */
package app.booking.cards

import io.reactivex.disposables.Disposable

internal object NoopPaymentHandler : Function1<Disposable, Unit> {
  override fun invoke(it: Disposable) {
  }
}
