// Stand-in for the monitoring agent's performance monitor; the agent reports nothing here, so it only
// keeps whether the app is in the background and drops the hangs it is told of.
package app.performance.monitor

import anr.AnrMonitor
import app.monitoring.ActivityTracker
import app.performance.PerformanceMonitorConfig
import w1.ThreadInfo

class PerformanceMonitor(val config: PerformanceMonitorConfig, val lifeCycle: ActivityTracker) : AnrMonitor.AnrListener {
    var isBackground = false

    override fun onAnrDetected(threadInfo: ThreadInfo, blockedMillis: Long) {
    }
}
