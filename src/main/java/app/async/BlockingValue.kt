package app.async

import io.reactivex.Flowable

/** The first item of a stream, waited for: the start-up loaders run off the main thread. */
class BlockingValue<T>(private val source: Flowable<T>) {
    fun value(): T = source.blockingFirst()
}
