/*
 * Boolean callback that ignores its value, for callers that need no reaction.
 */
package com.drarelio.android.ui.booking.mmb.boardingpass

object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) { /* no-op */ }
}
