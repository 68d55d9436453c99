package com.belnevio.sse

import android.content.Context
import com.belnevio.MMEControllerSuspendable
import com.belnevio.MMENetworking
import com.belnevio.MMESuspendable
import com.belnevio.MMEWrapperSuspendable
import com.belnevio.sse.core.api.ApiCore
import com.belnevio.sse.core.storage.SecurePreferencesImpl
import com.belnevio.sse.datacollection.snapshots.SnapshotRepository
import com.belnevio.sse.networking.NetworkRequestService
import com.belnevio.sse.serialization.JsonSerializationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/*
 * The parts that the core hands to the public API (see MMEApi.kt).
 */

class MMECommon(
    val snapshots: SnapshotRepository,
    val network: NetworkRequestService,
    val api: ApiCore,
    val serializer: JsonSerializationService,
    val storage: SecurePreferencesImpl,
)

internal class MMENetworkingImpl(val scope: CoroutineScope, val network: NetworkRequestService) : MMENetworking {
    companion object {
        /** Sends the payload to the URL and waits for the server's reply (see NetworkTaskCallable). */
        @JvmStatic
        fun performRequest(networking: MMENetworkingImpl, url: String, payload: ByteArray): ByteArray =
            runBlocking { networking.network.sendBytes(url, payload) }
    }
}

internal class MMENetworkingSuspendableImpl(val network: NetworkRequestService)

internal class MMESuspendableImpl(val api: ApiCore, val networking: MMENetworkingSuspendableImpl) : MMESuspendable

internal class MMEControllerSuspendableImpl(val api: ApiCore, val common: MMECommon) : MMEControllerSuspendable

class MMEWrapperCommon(val appContext: Context, val common: MMECommon)

internal class MMEWrapperSuspendableImpl(val wrapperCommon: MMEWrapperCommon) : MMEWrapperSuspendable
