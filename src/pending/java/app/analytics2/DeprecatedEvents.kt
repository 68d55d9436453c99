/*
 * Holds the deprecated-event configuration loaded from the app settings JSON and drops matching
 * events from a batch. loadDeprecatedEvents parses one JSON object keyed by event name. Entries
 * flagged is_deprecated_event go into deprecatedEventNames; the rest become DeprecatedEvent
 * entries with their deprecated_param list. filterDeprecatedEvents removes events whose names are
 * in that set, but only while enabled is true. Both methods return at once when CrashReporter
 * reports this class as already reported.
 */
package app.analytics2

import appevents.AppEvent
import app.crash.CrashReporter
import org.json.JSONArray
import org.json.JSONObject
import sdk.AppIdentity
import settings.CartItemBaseBinding
import settings.ProfileComparator
import settings.SdkSettings
import java.util.ArrayList
import java.util.HashSet

object DeprecatedEvents {
    /**
     * Starts false, so filtering is a no-op until something sets it.
     */
    var enabled = false
    val deprecatedEvents = ArrayList<DeprecatedEvent>()
    /**
     * Names of events dropped as a whole. loadDeprecatedEvents clears this set together with
     * deprecatedEvents, so only names from the latest load remain.
     */
    val deprecatedEventNames = HashSet<String>()

    /**
     * deprecateParams starts as the list given to the constructor and is replaced when the
     * settings supply a deprecated_param array.
     */
    class DeprecatedEvent(val eventName: String, deprecateParams: ArrayList<String>) {
        var deprecateParams: MutableList<String> = deprecateParams
    }

    @JvmStatic
    fun filterDeprecatedEvents(events: MutableList<AppEvent>) {
        if (CrashReporter.isReported(DeprecatedEvents::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                if (deprecatedEventNames.contains(event.eventName)) {
                    iterator.remove()
                }
            }
        } catch (t: Throwable) {
            // Any throwable is passed to CrashReporter rather than propagated to the caller.
            CrashReporter.report(DeprecatedEvents::class.java, t)
        }
    }

    /**
     * Locks on the DeprecatedEvents object. filterDeprecatedEvents is not synchronized, so it can
     * read the set while a load is filling it.
     */
    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashReporter.isReported(this)) {
            return
        }
        try {
            val applicationId: String = AppIdentity.appId()
            val info: SdkSettings? = CartItemBaseBinding.getAppSettings(applicationId, false)
            if (info != null) {
                val events = info.json
                if (events != null) {
                    // An empty string skips parsing and keeps the lists from the previous load.
                    if (events.length > 0) {
                        val json = JSONObject(events)
                        // The clears run only after the JSON parses, so a malformed document
                        // leaves the previous lists intact.
                        deprecatedEvents.clear()
                        deprecatedEventNames.clear()

                        val iter = json.keys()
                        while (iter.hasNext()) {
                            val key = iter.next() as String
                            // getJSONObject throws for a value that is not an object. The loop
                            // then ends with only the entries parsed so far.
                            val value = json.getJSONObject(key)
                            if (value != null) {
                                // A missing flag reads as false, so the entry is kept as a
                                // per-parameter DeprecatedEvent.
                                val isDeprecatedEvent: Boolean = value.optBoolean("is_deprecated_event")
                                var deprecatedParams: ArrayList<String>
                                if (isDeprecatedEvent) {
                                    deprecatedEventNames.add(key)
                                } else {
                                    val deprecatedParamsJson: JSONArray? = value.optJSONArray("deprecated_param")
                                    deprecatedParams = ArrayList<String>()
                                    val event = DeprecatedEvent(key, deprecatedParams)
                                    if (deprecatedParamsJson != null) {
                                        // Without a deprecated_param array, the event keeps the
                                        // empty list created above.
                                        deprecatedParams = ProfileComparator.jsonArrayToList(deprecatedParamsJson)
                                        event.deprecateParams = deprecatedParams
                                    }
                                    deprecatedEvents.add(event)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // swallow
        } catch (t: Throwable) {
            // Ordinary Exceptions, including JSON errors, are swallowed by the previous catch.
            // Only Errors and other non-Exception throwables are reported here.
            CrashReporter.report(this, t)
        }
    }
}
