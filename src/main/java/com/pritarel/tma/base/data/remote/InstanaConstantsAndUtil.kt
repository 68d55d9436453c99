package com.pritarel.tma.base.data.remote

import sg.d
import wg.j_2

object InstanaConstantsAndUtil {
    private val defaultRedactedQueryParams: List<Regex> =
        listOf(
            "key",
            "secret",
            "password",
        ).map { it.toRegex(RegexOption.IGNORE_CASE) }

    private fun isHeaderToCapture(header: String): Boolean {
        d.o.forEach {
            // The whole header name must match, case-sensitively, one pattern from d.o.
            if (it.toRegex().matches(header)) {
                return true
            }
        }
        return false
    }

    internal fun getCapturedRequestHeaders(headers: Map<String, String?>): Map<String, String> {
        // Null values are dropped before the !!, so it cannot throw.
        return headers.keys.filter(::isHeaderToCapture).associateWith {
            headers[it]
        }.filterValues { it != null }.mapValues { it.value!! }
    }

    private const val defaultRedactedQueryParamValue = "<redacted>"

    /**
     * Replaces the values of query parameters whose keys match the configured patterns
     * (or [defaultRedactedQueryParams] if none are configured) with <redacted>.
     */
    fun redactQueryParams(url: String): String =
        j_2.a_2.a(
            url,
            defaultRedactedQueryParamValue,
            if (d.p.isNotEmpty()) {
                // A non-empty d.p replaces the defaults entirely, and its patterns are compiled
                // without IGNORE_CASE.
                d.p.map { it.toRegex() }
            } else {
                defaultRedactedQueryParams
            },
        )
}
