package com.belnevio.sse.syntax

import kotlin.coroutines.Continuation
import kotlinx.coroutines.g2_2
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * block receives the continuation and must resume it for a value to be returned.
 */
suspend inline fun <T> suspendWithTimeoutOrNull(
  timeout: Long,
  crossinline block: (Continuation<T>) -> Unit,
): T? {
  return g2_2.b(timeout) {
    suspendCancellableCoroutine {
      block(it)
    }
  }
}
