/*
 * Connects activity observation, a PerformanceMonitor and an AnrMonitor to one ActivityTracker,
 * then turns the tracker's foreground and background callbacks into the monitor's isBackground
 * flag.
 */
package app.performance

import android.app.Application
import anr.AnrMonitor
import app.activity.ActivityObserver
import app.monitoring.ActivityTracker
import app.performance.monitor.PerformanceMonitor

class AppStateMonitor(
    app: Application,
    performanceMonitorConfig: PerformanceMonitorConfig,
    lifeCycle: ActivityTracker
) : ActivityTracker.ForegroundListener {
    private val monitor: PerformanceMonitor

    init {
        ActivityObserver(app, lifeCycle)
        monitor = PerformanceMonitor(performanceMonitorConfig, lifeCycle)
        AnrMonitor(performanceMonitorConfig, monitor)
        // Registered after monitor is assigned, so callbacks through this listener always find it
        // set.
        lifeCycle.listener = this
    }

    override fun onForeground() {
        monitor.isBackground = false
    }

    override fun onBackground() {
        monitor.isBackground = true
    }
}
