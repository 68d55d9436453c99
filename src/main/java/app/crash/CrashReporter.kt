/*
 * Gate for error reports: when enabled, report records the target and, if m0_2.b() is true, passes
 * the throwable to a_2 and b_2.
 */
package app.crash

import java.util.Collections
import java.util.WeakHashMap

import kotlin.jvm.JvmStatic

import l6.a_2
import l6.b_2

import t5.m0_2

object CrashReporter {
    var enabled = false
    /**
     * Weak keys let targets be garbage-collected; isReported is false for targets seen while
     * reporting was disabled.
     */
    private val reportedErrors: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun report(throwableTarget: Any, t: Throwable?): Unit = run {
        if (!enabled) return

        reportedErrors.add(throwableTarget)

        if (m0_2.b()) {
            a_2.a(t)
            (b_2(t, b_2.a_2.CrashShield)).c()
        }
    }

    @JvmStatic
    fun isReported(throwableTarget: Any): Boolean = run {
        reportedErrors.contains(throwableTarget)
    }
}
