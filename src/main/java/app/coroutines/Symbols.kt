/*
 * Holds one shared Symbol used as a marker for null.
 */
package app.coroutines

import kotlin.jvm.JvmField

object Symbols {
    @JvmField
    val nullSentinel = Symbol("NULL")
}
