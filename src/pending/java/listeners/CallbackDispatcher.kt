/*
 * Adapts one object to three listener interfaces by holding a host, a callback and an integer
 * type, and casting them on each call. accept routes a Resource result to the static handler of a
 * repository chosen by type. onDownloaded treats host as a Slave and callback as a Model, stores
 * both the model and the downloaded file on the slave, and then runs the slave's onLoaded hook.
 */
package listeners

import callbacks.CallbackRegistry
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.repository.ContentDestinationsRepository
import com.pritarel.tma.base.repository.ContentRepository
import com.pritarel.tma.base.repository.InFlightMenuRepository
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.utils.SingleLiveEvent
import downloads.FileDownloadTask
import rx.Consumer
import tasks.Slave
import java.io.File

/**
 * The constructor arguments are untyped, so each method casts them. A host or callback of the
 * wrong class for the method called throws ClassCastException only at call time.
 */
class CallbackDispatcher(val type: Int, val host: Any, val callback: Any) :
    FileDownloadTask.FileLoadedListener,
    CallbackRegistry.Callback,
    Consumer
{

    override fun accept(t: Any?) {
        // Types 2, 3 and 4 pick the destinations, fee and menu handlers. Every other value, 0
        // included, falls through to the station handler.
        when (type) {
            2 -> {
                val destRepo = host as ContentDestinationsRepository
                val liveEvent = callback as SingleLiveEvent<*>
                val resource = t as Resource<*>
                ContentDestinationsRepository.handleDestinationsResult(destRepo, liveEvent, resource)
            }
            3 -> {
                val contentRepo = host as ContentRepository
                val liveEvent = callback as SingleLiveEvent<*>
                val resource = t as Resource<*>
                ContentRepository.getFee(contentRepo, liveEvent, resource)
            }
            4 -> {
                val foodRepo = host as InFlightMenuRepository
                val liveEvent = callback as SingleLiveEvent<*>
                val resource = t as Resource<*>
                InFlightMenuRepository.handleInFlightMenuResult(foodRepo, liveEvent, resource)
            }
            else -> {
                val stationRepo = host as StationRepository
                val liveEvent = callback as SingleLiveEvent<*>
                val resource = t as Resource<*>
                StationRepository.handleStationsResult(stationRepo, liveEvent, resource)
            }
        }
    }

    override fun onDownloaded(tempFile: File) {
        val slave = host as Slave
        val model = callback as Model

        // The rules and file are both set before onLoaded runs, so the hook sees them. With no
        // hook set, the slave is only updated.
        slave.rules = model
        slave.file = tempFile
        val onLoaded = slave.onLoaded
        if (onLoaded != null) {
            onLoaded.run()
        }
    }
}
