/*
 * Builds the SDK's single process-wide core. It creates one coroutine scope, wires the services
 * into each other and layers the public, controller and wrapper facades on top of them.
 * Construction also notifies context listeners, starts each preempted source and begins event
 * processing. The companion records the Application on the first initializeCore call, and lazily
 * constructs the instance from it on first access.
 */
package com.belnevio.sse.core

import android.app.Application
import android.content.Context

import com.belnevio.MMEControllerSuspendable
import com.belnevio.MMENetworking
import com.belnevio.MMESuspendable
import com.belnevio.MMEWrapperSuspendable
import com.belnevio.sse.MMECommon
import com.belnevio.sse.MMEControllerSuspendableImpl
import com.belnevio.sse.MMENetworkingImpl
import com.belnevio.sse.MMENetworkingSuspendableImpl
import com.belnevio.sse.MMESuspendableImpl
import com.belnevio.sse.MMEWrapperCommon
import com.belnevio.sse.MMEWrapperSuspendableImpl
import com.belnevio.sse.core.api.ApiCore
import com.belnevio.sse.core.api.EntitlementsService
import com.belnevio.sse.core.crypto.ICrypto
import com.belnevio.sse.core.crypto.SseKeystoreCryptoImpl
import com.belnevio.sse.core.events.SdkLifecycleEvents
import com.belnevio.sse.core.ids.DeviceIdRepository
import com.belnevio.sse.core.payload.OpaqueObjectCore
import com.belnevio.sse.core.storage.SecurePreferencesImpl
import com.belnevio.sse.datacollection.snapshots.SnapshotRepository
import com.belnevio.sse.datacollection.sources.DataSourceRepository
import com.belnevio.sse.datacollection.sources.PreemptedSources
import com.belnevio.sse.networking.NetworkRequestService
import com.belnevio.sse.serialization.JsonSerializationService
import com.belnevio.sse.utilities.ApiStats

import scopes.ScopeFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The app process has a single MMECore object (see initializeCore, instance), and the core
 * instance keeps synchronized flags for initialized vs registered. Clearing isInitialized also
 * clears isRegistered, and isRegistered can only be set while the core is initialized.
 */

class MMECore private constructor(val appContext: Context) {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the scope or its siblings,
     * so each service launching here can fail on its own.
     */
    val scope = ScopeFactory.create(Dispatchers.IO + SupervisorJob())
    val snapshots = SnapshotRepository
    val network = NetworkRequestService(scope)
    val serializer = JsonSerializationService()
    val crypto: ICrypto = SseKeystoreCryptoImpl()
    val storage = SecurePreferencesImpl(scope, appContext, crypto)
    val ids = DeviceIdRepository(appContext, storage)
    val entitlements = EntitlementsService(storage, serializer)
    /**
     * Property initializers run in declaration order. Each service must stay below the services it
     * is given, or it would receive a not-yet-initialized value.
     */
    val opaqueObjectCore = OpaqueObjectCore(appContext, crypto, serializer, storage, ids, entitlements)
    val dataSources = DataSourceRepository
    val api = ApiCore(appContext, crypto, opaqueObjectCore, serializer, storage, ids, snapshots, dataSources, entitlements, scope)

    /* public API */
    val mmeNetworking: MMENetworking = MMENetworkingImpl(scope, network)
    val mmeSuspendable: MMESuspendable = MMESuspendableImpl(api, MMENetworkingSuspendableImpl(network))

    val mmeCommon: MMECommon = MMECommon(snapshots, network, api, serializer, storage)

    /* public controller & wrapper API */
    val mmeControllerSuspendable: MMEControllerSuspendable = MMEControllerSuspendableImpl(api, mmeCommon)

    /**
     * These are assigned in the init block, which runs after every initializer above, so mmeCommon
     * already exists there.
     */
    val mmeWrapperCommon: MMEWrapperCommon
    val mmeWrapperSuspendable: MMEWrapperSuspendable

    @get:Synchronized
    @set:Synchronized
    var isInitialized = false
        set(value) {
            // Both setters synchronize on this instance, so the nested isRegistered write
            // re-enters the same lock. For example, setting false also forces isRegistered to
            // false.
            field = value
            if (value == false)
                isRegistered = false
        }

    @get:Synchronized
    @set:Synchronized
    var isRegistered = false
        set(value) {
            // Setting true while isInitialized is false stores false, so registration cannot
            // precede initialization.
            field = value && isInitialized
        }

    init {

        /* mobilewrapper */
        mmeWrapperCommon = MMEWrapperCommon(appContext, mmeCommon)
        mmeWrapperSuspendable = MMEWrapperSuspendableImpl(mmeWrapperCommon)

        /* notify listeners that the app context is available */
        SdkLifecycleEvents.onAppContextSet.invoke(appContext)
        /* iterate thru preemptibles */
        PreemptedSources.sources.forEach { preempObj ->
            scope.launch {
                // Each preempt runs in its own unawaited IO coroutine, so the constructor returns
                // before they finish, and their relative order is not fixed.
                preempObj.preempt()
            }
        }

        ApiStats.startEventProcessing(scope, storage)
    }

    companion object {

        /**
         * The first access constructs the core under lazy's lock. If initializeCore has not stored
         * the application yet, the !! throws NullPointerException.
         */
        internal val instance: MMECore by lazy { MMECore(application!!.applicationContext) }
        private var application: Application? = null

        internal fun initializeCore(context: Context): MMECore {
            val applicationContext = context.applicationContext
            if (application == null) {
                synchronized(this) {
                    if (application == null) {
                        // This cast throws ClassCastException if the application context is not an
                        // Application. Later calls keep the first application and ignore their own
                        // context.
                        application = applicationContext as Application
                    }
                }
            }
            // Every call returns the same instance, whatever context is passed.
            return instance
        }

        /** The core, or null while initializeCore has not been called. */
        internal fun startedOrNull(): MMECore? = if (application == null) null else instance
    }
}
