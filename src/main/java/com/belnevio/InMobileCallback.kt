package com.belnevio

/**
 * Receives the result of an asynchronous SDK call, or the error that stopped it.
 */
fun interface InMobileCallback<T> {
    fun onComplete(result: T?, error: InMobileException?)
}

/**
 * The wrapper API's callback: success flag, result map, error.
 */
fun interface MMEWrapperCallback {
    fun onComplete(success: Boolean, result: Map<String, Any>?, error: InMobileException?)
}
