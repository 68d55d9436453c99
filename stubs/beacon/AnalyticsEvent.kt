// Stand-in for the monitoring agent's beacon (one event it would report); the agent reports nothing
// here, so a beacon only has its text.
package beacon

open class AnalyticsEvent
