package com.pritarel.tma.base.data.remote

import monitoring.MonitoringAgent
import monitoring.QueryRedaction

object InstanaConstantsAndUtil {
    private val defaultRedactedQueryParams: List<Regex> =
        listOf(
            "key",
            "secret",
            "password",
        ).map { it.toRegex(RegexOption.IGNORE_CASE) }

    private fun isHeaderToCapture(header: String): Boolean {
        MonitoringAgent.headerPatterns.forEach {
            // The whole header name must match, case-sensitively, one pattern from MonitoringAgent.headerPatterns.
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
        QueryRedaction.redact(
            url,
            defaultRedactedQueryParamValue,
            if (QueryRedaction.patterns.isNotEmpty()) {
                // A non-empty QueryRedaction.patterns replaces the defaults entirely, and its patterns are compiled
                // without IGNORE_CASE.
                QueryRedaction.patterns.map { it.toRegex() }
            } else {
                defaultRedactedQueryParams
            },
        )
}
