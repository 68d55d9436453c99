package app.booking.cards

import rj.b_2

/**
 * kind is never checked, since every value takes the else branch, so each param goes straight to
 * function.
 */
internal class IndexedConsumer<T>(private val kind: Int, private val function: (T?) -> Unit) :
        b_2<T> {

  override fun accept(param: T) {

    when (kind) {
      else -> function(param)
    }
  }
}
