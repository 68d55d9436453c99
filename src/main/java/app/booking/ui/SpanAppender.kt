/*
 * Appends the builder held in a shared ObjectRef to the given main span. The ref is read at call
 * time, so later reassignments are seen, and a null element appends nothing.
 */
package app.booking.ui

import android.text.SpannableStringBuilder
import kotlin.jvm.internal.Ref

class SpanAppender(
    private val ref: Ref.ObjectRef<SpannableStringBuilder>,
) : (SpannableStringBuilder) -> Unit {
    override fun invoke(mainSpan: SpannableStringBuilder) {
        ref.element?.let { mainSpan.append(it) }
    }
}
