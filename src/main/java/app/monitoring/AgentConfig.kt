/*
 * Holds the monitoring agent's settings, all set to fixed defaults by the no-argument constructor.
 * Besides plain values, it derives two forms of the reporting address. One is originUrl, which
 * always has an explicit port. The other is normalizedUrl, which drops a port equal to the
 * scheme's default.
 */
package app.monitoring

import app.capture.HttpCaptureConfig
import app.performance.PerformanceMonitorConfig
import java.net.MalformedURLException
import java.net.URL

class AgentConfig {
    val key: String
    val reportingURL: String
    val originUrl: String

    val normalizedUrl: String
    val suspendReporting: UploadCondition
    val reportIntervalMs: Long
    val verbose: Boolean
    val buffer: PerformanceMonitorConfig
    val definedRedactionRules: List<Regex>
    val redactedText: String
    val httpCaptureConfig: HttpCaptureConfig
    /**
     * This is the only mutable setting; every other field is fixed once the constructor returns.
     */
    var enabled: Boolean
    val sendOnResume: Boolean
    val delayMs: Long

    constructor() {
        this.key = "YOUR_INSTANA_KEY"
        this.reportingURL = "https://eum-green-saas.instana.io/mobile"
        this.suspendReporting = UploadCondition.LOW_BATTERY
        this.reportIntervalMs = 3000L
        this.verbose = false
        this.buffer = PerformanceMonitorConfig()
        this.redactedText = "<redacted>"
        this.httpCaptureConfig = HttpCaptureConfig.AUTO
        this.enabled = true
        this.sendOnResume = false
        this.delayMs = 1500L
        this.originUrl = let {
            try {
                val parsed = URL("https://eum-green-saas.instana.io/mobile")
                val port = if (parsed.port != -1) parsed.port else parsed.defaultPort
                URL(parsed.protocol, parsed.host, port, parsed.file).toString()
            } catch (e: MalformedURLException) {
                ("URL seems malformed: " + "https://eum-green-saas.instana.io/mobile").toString()
                e.toString()
                "https://eum-green-saas.instana.io/mobile"
            }
        }
        this.normalizedUrl = let {
            var url = reportingURL
            try {
                val parsed = URL(url)
                if (parsed.port == parsed.defaultPort) {
                    url = URL(parsed.protocol, parsed.host, parsed.file).toString()
                }
            } catch (e: MalformedURLException) {
                ("URL seems malformed: " + url).toString()
                e.toString()
            }
            url
        }

        // The patterns are unanchored and case-insensitive. A contains-style match therefore
        // catches names like apiKey or PASSWORD_HASH.
        this.definedRedactionRules = listOf(
            "key".toRegex(RegexOption.IGNORE_CASE),
            "secret".toRegex(RegexOption.IGNORE_CASE),
            "password".toRegex(RegexOption.IGNORE_CASE)
        )
    }
}
