/*
 * Builds one custom analytics event per call from caller data and the session state held by
 * EventTracker, then passes it to the BeaconStore. Session and caller attributes are merged into a
 * map bounded by the session map's capacity. Network details are read from the system services at
 * the moment of each call.
 */
package analytics

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.monitoring.AgentConfig
import app.monitoring.BeaconStore
import beacons.AnalyticsEvent
import beacons.ConnectionProfile
import beacons.EventType
import collections.bounded.BoundedMap
import connectivity.NetworkUtils
import session.EventTracker

class CustomEventReporter(
    context: Application,
    val manager: BeaconStore,
    val cm: ConnectivityManager,
    val tm: TelephonyManager,
    config: AgentConfig
) {
    val context: Context = context
    val appKey = config.appKey

    /**
     * Collects and reports custom events
     *
     * @param eventName value of custom event name
     * @param timestamp value of timestamp
     * @param startTime value of startTime
     * @param meta value of custom event attributes
     * @param label value of custom event label
     * @param backendTraceId value of backendTraceId
     */
    fun sendCustomEvent(
        eventName: String,
        timestamp: Long,
        startTime: Long,
        meta: Map<String, String>,
        label: String?,
        backendTraceId: String?,
        throwable: Throwable?
    ) {
        // Without an active session the event is dropped.
        val sessionId = EventTracker.sessionId ?: return
        // Session entries are added before the caller's, and both share the session map's
        // capacity, so session attributes get first claim on the room.
        val boundedMeta = EventTracker.boundedMeta
        val mergedAttributes =
            BoundedMap<String, String>(boundedMeta.capacity).apply {
                addAllWithinCapacity(boundedMeta.entries)
                addAllWithinCapacity(meta)
            }
        val connectionProfile =
            ConnectionProfile(
                networkName = NetworkUtils.getNetworkName(context, cm, tm),
                connectivityInfo = NetworkUtils.getConnectivityInfo(context, cm),
                cellularInfo = NetworkUtils.getTelephonyInfo(context, cm, tm)
            )
        val errorMessage = throwable?.message
        val attributes = mergedAttributes.snapshot()
        val event =
            AnalyticsEvent(
                eventType = EventType.CUSTOM,
                startTime = startTime,
                appKey = appKey,
                sessionId = sessionId,
                errorCount = if (errorMessage != null) 1L else 0L,
                appProfile = EventTracker.appProfile,
                deviceProfile = EventTracker.deviceProfile,
                connectionProfile = connectionProfile,
                userProfile = EventTracker.userProfile
            ).apply {
                label?.let { setLabel(it) }
                attributes.entries
                    .forEach {
                        addAttribute(it.key, it.value)
                    }

                // The event name goes under "cen" and the trace ID under "bt", each passed through
                // limitValue with limits of 256 and 128; the trace ID is added only when one is
                // given.
                stringValues["cen"] =
                    AnalyticsEvent.limitValue(256, eventName, "Custom Event Name")
                longValues["ti"] = timestamp
                backendTraceId?.let {
                    stringValues["bt"] =
                        AnalyticsEvent.limitValue(128, it, "Backend Trace ID")
                }
                errorMessage?.let { setErrorMessage(it) }
            }

        // The event is only stored here; this method sends nothing itself.
        manager.store(event)
    }
}
