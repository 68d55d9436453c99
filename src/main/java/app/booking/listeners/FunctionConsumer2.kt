package app.booking.listeners

/**
 * Every kind forwards the value to function unchanged, so kind has no effect.
 */
class FunctionConsumer2(val kind: Int, val function: Function1<Any?, Any?>) : io.reactivex.functions.Consumer<Any?> {
  override fun accept(it: Any?) {
      when (kind) {
        0 ->
            function(it)
        1 ->
            function(it)
        2 ->
            function(it)
        3 ->
            function(it)
        else ->
            function(it)
      }
  }
}
