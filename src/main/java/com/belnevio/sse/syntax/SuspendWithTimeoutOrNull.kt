/*
 * Suspends until block resumes the given continuation, or stops waiting and returns null after
 * timeout milliseconds.
 */
package com.belnevio.sse.syntax

import kotlin.coroutines.Continuation
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine

suspend inline fun <T> suspendWithTimeoutOrNull(
  timeout: Long,
  crossinline block: (Continuation<T>) -> Unit,
): T? {
  return withTimeoutOrNull(timeout) {
    suspendCancellableCoroutine {
      block(it)
    }
  }
}
