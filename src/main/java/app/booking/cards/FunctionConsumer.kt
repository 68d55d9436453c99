/*
 * Adapts a Kotlin function to an RxJava Consumer, passing each value straight through.
 */
package app.booking.cards

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val kind: Int, private val function: (T?) -> Unit) :
        Consumer<T> {

  override fun accept(param: T) {

    when (kind) {
      else -> function(param)
    }
  }
}
