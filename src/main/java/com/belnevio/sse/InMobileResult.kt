package com.belnevio.sse

import com.belnevio.InMobileException

/**
 * The outcome of an SDK call: a result, or the error that stopped it.
 */
class InMobileResult<T> private constructor(val result: T?, val error: InMobileException?) {
    val isSuccess: Boolean get() = error == null

    companion object {
        fun <T> success(result: T): InMobileResult<T> = InMobileResult(result, null)

        fun <T> failure(error: InMobileException): InMobileResult<T> = InMobileResult(null, error)

        fun <T> failure(message: String, errorCode: String, description: String): InMobileResult<T> =
            failure(InMobileException(message, errorCode, description))
    }
}
