/*
 * Moves PersistBeaconAction's blocking file write and waits onto the IO dispatcher, suspending the
 * caller until they finish and returning its result.
 */
package app.monitoring

import beacon.AnalyticsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BeaconPersistTask(private val store: BeaconStore,
                        private val fileName: String,
                        private val beacon: AnalyticsEvent) {
    suspend fun run() = withContext(Dispatchers.IO) {
        PersistBeaconAction(store, fileName, beacon).run()
    }
}
