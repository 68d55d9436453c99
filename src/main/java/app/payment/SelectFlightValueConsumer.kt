/*
 * Adapts a Kotlin function into an RxJava Consumer for the select-flight screen. Every kind,
 * including 1, ends by passing the accepted value to callback.
 */
package app.payment

import com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel
import io.reactivex.functions.Consumer

/**
 * Forwards every accepted value to [callback].
 */
class SelectFlightValueConsumer(
    private val kind: Int,
    private val callback: (Any?) -> Unit
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> callback.invoke(value)
            1 -> {
                SelectFlightViewModel.requestHistory
                callback.invoke(value)
            }
            else -> callback.invoke(value)
        }
    }
}
