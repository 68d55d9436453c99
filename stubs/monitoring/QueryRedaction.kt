// Stand-in for the monitoring agent's query redaction (the agent is not served here): the configured
// key patterns and the redaction of a URL's query values whose keys match.
package monitoring

import java.util.regex.Pattern

object QueryRedaction {
    @JvmStatic
    val patterns = mutableListOf<Pattern>()

    /** [url] with the value of every query parameter whose whole key matches one of [keys] replaced by [replacement]. */
    @JvmStatic
    fun redact(url: String, replacement: String, keys: List<Regex>): String {
        val start = url.indexOf('?')
        if (start < 0) return url
        val end = url.indexOf('#', start).let { if (it < 0) url.length else it }
        val query = url.substring(start + 1, end).split('&').joinToString("&") { param ->
            val eq = param.indexOf('=')
            if (eq >= 0 && keys.any { it.matches(param.substring(0, eq)) }) param.substring(0, eq + 1) + replacement else param
        }
        return url.substring(0, start + 1) + query + url.substring(end)
    }
}
