/*
 * Wraps two suspending calls, payload generation through the API core and byte upload through the
 * network service, behind blocking functions that return null or false instead of throwing. Both
 * dependencies default to the shared core instance, so callers can construct it without arguments.
 */
package com.belnevio.uba

import android.content.pm.PackageManager
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.api.ApiCore
import com.belnevio.sse.ext.bio
import com.belnevio.sse.networking.NetworkRequestService
import kotlinx.coroutines.runBlocking

internal class DataAbstraction(
        private val api: ApiCore = MMECore.instance.api,
        private val network: NetworkRequestService = MMECore.instance.network
    ) {
    fun generate(payload: String?): ByteArray? {
        if (payload == null) return null
        var response: ByteArray? = null
        try {
            // runBlocking holds the calling thread until the API returns; on any exception,
            // response keeps whatever it held, normally null.
            runBlocking {
                response = api.generateUbaPayload(payload)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return response
        } catch (e: Exception) {
            bio(e)
        }
        return response
    }

    fun sendUbaObject(data: ByteArray?, serverURL: String?): Boolean {
        if (data == null || serverURL == null) return false
        var result: Boolean? = null
        try {
            runBlocking {
                network.sendBytes(serverURL, data)
            }
            // Only reached if sendBytes returns without throwing, so true means the send
            // completed.
            result = true
        } catch (e: PackageManager.NameNotFoundException) {
            return result ?: false
        } catch (e: Exception) {
            bio(e)
        }
        return result ?: false
    }
}
