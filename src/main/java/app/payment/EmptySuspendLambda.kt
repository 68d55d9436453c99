package app.payment

/**
 * Empty coroutine body; completes immediately.
 */
internal suspend fun emptySuspendLambda() {
}
