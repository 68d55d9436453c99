package app.payment

import android.text.SpannableStringBuilder
import kotlin.jvm.internal.Ref

// Appends the referenced span, if set, to the main span
class SpanAppender(private val spanRef: Ref.ObjectRef<SpannableStringBuilder?>) : (SpannableStringBuilder) -> Unit {
    override fun invoke(mainSpan: SpannableStringBuilder) {
        // An unset reference leaves the main span unchanged; appending modifies it in place.
        spanRef.element?.let { span ->
            mainSpan.run {
                append(span)
            }
        }
    }
}
