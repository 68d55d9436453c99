package app.coroutines

import kotlin.jvm.JvmField
import kotlinx.coroutines.internal.Symbol

object Symbols {
    @JvmField
    val nullSentinel = Symbol("NULL")
}
