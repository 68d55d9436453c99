package com.belnevio.sse.core.api

import com.belnevio.sse.models.ServerKeys

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts five independent coroutines in scope, with no guaranteed order between them.
 */
internal fun ApiCore.launchInitialize(
    scope: CoroutineScope,
    appId: String,
    accGuid: String,
    serverKeys: String,
    keys: ServerKeys,
    advertisingId: String,
): Job {
    // Generate RSA keypair if not already stored in keystore.
    scope.launch {
        if (!crypto.keyAliasExists("SDK_RSA_KEYS")) {
            crypto.generateRsaKeyPair("SDK_RSA_KEYS")
        }
    }

    // Store initialization parameters.
    scope.launch { storeInitParams(appId, accGuid, serverKeys, keys) }

    // Handle device identifiers.
    scope.launch { handleDeviceIdentifiers() }

    // Handle device access.
    scope.launch { handleDeviceAccess() }

    // Only this job is returned, so joining it does not wait for the key, parameter or identifier
    // launches above.
    return scope.launch {
        // Handle AdvertisingId.
        handleAdvertisingId(advertisingId)
    }
}
