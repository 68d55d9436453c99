/*
 * Publishes connectivity changes as a single-event Boolean stream. While it has active observers
 * it registers a default-network callback with the ConnectivityManager, and it unregisters when
 * none remain. The callback keeps the isConnected flag current and posts it. checkInternetStatus,
 * hasInternet and hadInternet all read that cached flag and never query the system directly.
 */
package com.pritarel.tma.base.utils

import android.net.ConnectivityManager
import android.net.Network

class NetManager(private val connectivityManager: ConnectivityManager) : SingleLiveEvent<Boolean>() {
    /**
     * Starts false and stays so until the callback reports a network, which can only happen after
     * onActive registers it.
     */
    var isConnected: Boolean = false
    lateinit var callback: ConnectivityManager.NetworkCallback

    init {
        callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                isConnected = true
                // Network callbacks can arrive off the main thread, so postValue is used rather
                // than setValue.
                postValue(isConnected)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                isConnected = false
                postValue(isConnected)
            }

            override fun onUnavailable() {
                super.onUnavailable()
                isConnected = false
                postValue(isConnected)
            }
        }
    }

    override fun onActive() {
        super.onActive()
        // When a default network already exists, the system calls onAvailable soon after
        // registering, which sets isConnected.
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(callback)
    }

    fun checkInternetStatus(): Boolean {
        // Re-posts the cached flag to observers; it does not ask the system for fresh status.
        isConnected = hasInternet()
        postValue(isConnected)
        return isConnected
    }

    fun hasInternet(): Boolean {
       return isConnected
    }

    fun hadInternet(): Boolean {
        return isConnected
    }

    companion object {
        const val HTTP_REFRESH_FAILED: Int = 600
    }
}
