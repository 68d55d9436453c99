package com.belnevio.sse.core.events

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Moments of the SDK's life that its parts can listen to.
 */
object SdkLifecycleEvents {
    /** Raised once the core has the application context. */
    val onAppContextSet = Event<Context>()

    class Event<T> {
        private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

        operator fun plusAssign(listener: (T) -> Unit) {
            listeners += listener
        }

        operator fun invoke(value: T) = listeners.forEach { it(value) }
    }
}
