// Stand-in for the mobile monitoring agent: keeps the configuration and profiles the app sets and
// reports nothing.
package monitoring

import android.app.Application
import app.monitoring.ActivityTracker
import app.monitoring.AgentConfig
import java.util.Locale
import java.util.regex.Pattern
import profile.Platform

class MonitoringAgent private constructor() {
    var configured: AgentConfig? = null

    fun configure(app: Application, config: AgentConfig) {
        configured = config
    }

    class DeviceProfile {
        var platform: Platform? = null
        var osName = ""
        var osVersion = ""
        var manufacturer = ""
        var model = ""
        var hardware = ""
        var locale: Locale? = null
        var screenWidth = 0
        var screenHeight = 0
    }

    class AppProfile {
        var version = ""
        var build = ""
        var packageId = ""
    }

    class UserProfile {
        var userId: String? = null
    }

    companion object {
        @JvmStatic var config: AgentConfig? = null
        @JvmStatic val instance by lazy { MonitoringAgent() }
        @JvmStatic val deviceProfile = DeviceProfile()
        @JvmStatic val appProfile = AppProfile()
        @JvmStatic val userProfile = UserProfile()
        @JvmStatic var app: Application? = null
        @JvmStatic var activityTracker: ActivityTracker? = null
        @JvmStatic val headerPatterns = mutableListOf<Pattern>()
        @JvmStatic val ignoredUrlPatterns = mutableListOf<Pattern>()
    }
}
