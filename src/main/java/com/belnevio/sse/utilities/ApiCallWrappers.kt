/*
 * Wraps public API calls so each one records a usage stat, runs the work, and turns any failure
 * into an InMobileException tagged with the calling method's code. The suspending variants
 * rethrow, and the blocking variant does the same from inside runBlocking. The CoroutineScope
 * variants launch a coroutine and report the outcome through InMobileCallback or
 * MMEWrapperCallback instead of throwing. Every path shares asInMobileException, so errors leaving
 * through any of them get the same code handling.
 */
package com.belnevio.sse.utilities

import android.content.Context
import com.belnevio.InMobileCallback
import com.belnevio.InMobileException
import com.belnevio.InvalidParameterException
import com.belnevio.MMEWrapperCallback
import com.belnevio.sse.InMobileResult
import com.belnevio.sse.core.CoreHelper
import com.belnevio.sse.logging.Bio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * An existing InMobileException is returned as is, with prependCode called only when its errorCode
 * neither equals methodCode nor starts with methodCode plus a space. With methodCode "1205", an
 * errorCode of "1205 17" is left alone, while "17" gets the prefix. Any other throwable is logged
 * and replaced by a generic exception whose code falls back to "1100" when no methodCode is given.
 */
fun Throwable.asInMobileException(methodCode: String? = null): InMobileException =
    when (this) {
        is InMobileException -> this.apply {
            methodCode?.let {
                if (errorCode != methodCode && !errorCode.startsWith("$methodCode ")) {
                    prependCode(methodCode)
                }
            }
        }
        else -> {
            Bio.w("An internal exception made its way to the external API surface and will be reduced to a generic InMobileException. Original stacktrace follows.")
            Bio.w(this)
            InMobileException(
                "INMOBILE_EXCEPTION",
                methodCode ?: "1100",
                message ?: toString(),
            )
        }
    }

/**
 * A null context throws InvalidParameterException with code "1101". Otherwise core startup runs
 * with the context before it is returned.
 */
fun requireAndroidContext(context: Context?): Context = context?.also {
    CoreHelper.coreStartup(it)
} ?: throw InvalidParameterException(
    "MISSING_PARAMETER : APP",
    "1101",
    "Application is null during initialize",
)

@Throws(InMobileException::class)
suspend fun <T> runWrapping(
    methodCode: String,
    block: suspend () -> T
): T {
    return try {
        block()
    } catch (t: Throwable) {
        throw t.asInMobileException(methodCode)
    }
}

@Throws(InMobileException::class)
suspend fun <T> runWrapping(
    methodCode: String,
    apiStatsId: String,
    block: suspend () -> T
): T {
    return try {
        // Both ApiStats.store and block run on the IO dispatcher, off the caller's dispatcher.
        withContext(Dispatchers.IO) {
            ApiStats.store(apiStatsId)
            block()
        }
    } catch (t: Throwable) {
        throw t.asInMobileException(methodCode)
    }
}

fun <T> runWrappingBlocking(
    methodCode: String,
    apiStatsId: String,
    block: suspend () -> T
): T {
    // Blocks the calling thread until block completes, and the converted exception propagates out
    // of runBlocking to the caller.
    return runBlocking {
        try {
            ApiStats.store(apiStatsId)
            block()
        } catch (t: Throwable) {
            throw t.asInMobileException(methodCode)
        }
    }
}

fun <T> CoroutineScope.runWrappingResult(
    methodCode: String,
    apiStatsId: String,
    callback: InMobileCallback<T>,
    block: suspend () -> InMobileResult<T>
) {
    launch {
        // runCatching catches every Throwable, so a failure from ApiStats.store or block is
        // reported to the callback rather than left to the scope.
        runCatching {
            ApiStats.store(apiStatsId)
            block()
        }.onSuccess { inMobileResult ->
            inMobileResult.error?.prependCode(methodCode)
            // An error carried inside a returned result always gets the method code prepended,
            // without the duplicate check in asInMobileException. Result and error are both
            // forwarded as they are.
            callback.onComplete(
                inMobileResult.result,
                inMobileResult.error,
            )
        }.onFailure { t ->
            callback.onComplete(
                null,
                t.asInMobileException(methodCode)
            )
        }
    }
}

fun <T> CoroutineScope.runWrapping(
    methodCode: String,
    apiStatsId: String,
    callback: InMobileCallback<T>,
    block: suspend () -> T
) {
    launch {
        runCatching {
            ApiStats.store(apiStatsId)
            block()
        }.onSuccess { inMobileResult ->
            callback.onComplete(
                inMobileResult,
                null,
            )
        }.onFailure { t ->
            callback.onComplete(
                null,
                t.asInMobileException(methodCode)
            )
        }
    }
}

fun CoroutineScope.runWrappingResult(
    methodCode: String,
    apiStatsId: String,
    callback: MMEWrapperCallback,
    block: suspend () -> InMobileResult<Map<String, Any>>
) {
    launch {
        runCatching {
            ApiStats.store(apiStatsId)
            block()
        }.onSuccess { inMobileResult ->
            val success = inMobileResult.error == null && inMobileResult.result != null
            inMobileResult.error?.prependCode(methodCode)
            callback.onComplete(
                success,
                inMobileResult.result,
                inMobileResult.error,
            )
        }.onFailure { t ->
            callback.onComplete(
                false,
                null,
                t.asInMobileException(methodCode)
            )
        }
    }
}

fun CoroutineScope.runWrapping(
    methodCode: String,
    apiStatsId: String,
    callback: MMEWrapperCallback,
    block: suspend () -> Map<String, Any>
) {
    // The callback reports true whenever block returns, even with an empty map.
    launch {
        runCatching {
            ApiStats.store(apiStatsId)
            block()
        }.onSuccess { result ->
            callback.onComplete(
                true,
                result,
                null,
            )
        }.onFailure { t ->
            callback.onComplete(
                false,
                null,
                t.asInMobileException(methodCode)
            )
        }
    }
}
