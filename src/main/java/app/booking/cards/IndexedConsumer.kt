/*
 * Wraps a Kotlin function as an RxJava Consumer that forwards each received value unchanged.
 */
package app.booking.cards

import io.reactivex.functions.Consumer

internal class IndexedConsumer<T>(private val kind: Int, private val function: (T?) -> Unit) :
        Consumer<T> {

  override fun accept(param: T) {

    when (kind) {
      else -> function(param)
    }
  }
}
