/*
 * Reads the device location in one of four ways, chosen by a GpsValues key: the GPS provider's
 * cached fix, the network provider's cached fix, the cached GPS fix with network as fallback, or a
 * fresh fix requested from the network provider. getOrNull routes each key to one private reader.
 * Each reader first needs ACCESS_FINE_LOCATION and a LocationManager, and returns null when either
 * is missing. The fresh-fix path blocks the calling thread with runBlocking and waits at most
 * GPS_SENSOR_TIMEOUT milliseconds. On API 30 and above it uses getCurrentLocation, otherwise a
 * one-shot LocationListener on the main looper, and exceptions are passed to bio() and end as
 * null.
 */
package com.belnevio.sse.datacollection.sources

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import android.os.Looper
import androidx.annotation.RequiresApi
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.datacollection.IDataSource
import com.belnevio.sse.datacollection.IDataSourceValues
import com.belnevio.sse.datacollection.sources.values.GpsValues
import com.belnevio.sse.ext.bio
import com.belnevio.sse.ext.permissionGranted
import kotlin.coroutines.resume
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

object GpsSource : IDataSource {

    /**
     * Throws a NullPointerException whenever getOrNull yields null, for example with a missing
     * permission, no cached fix, a timeout or an unmatched key.
     */
    override fun <T> get(dataSourceValue: IDataSourceValues): T = getOrNull<T>(dataSourceValue)!!
    override fun <T> getOrNull(dataSourceValue: IDataSourceValues): T? {
        // Stays null for any key not matched below, so an unknown value gives null rather than an
        // error.
        var result: Any? = null
        try {
            when (dataSourceValue) {
                GpsValues.LAST_KNOWN -> result = getLastKnownLocation()
                GpsValues.LAST_KNOWN_GPS -> result = getLastKnownLocationGps()
                GpsValues.LAST_KNOWN_NETWORK -> result = getLastKnownLocationNetwork()
                GpsValues.GPS_POLLED -> result = getLocationViaPolling()
            }
        } catch (e: Exception) {
            e.bio()
        }
        // The cast is unchecked because of type erasure; every branch produces a Location?, so a
        // caller asking for another T only fails where the value is used.
        return result as T?
    }

    private fun getLastKnownLocation(): Location? {
        val context = MMECore.instance.appContext
        // Without fine location permission no provider is queried at all.
        if (!context.permissionGranted(permission.ACCESS_FINE_LOCATION)) return null
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return null

        var location: Location? = null
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } catch (npe: PackageManager.NameNotFoundException) {
        } catch (e: Exception) {
            e.bio()
        }
        try {
            // Fall back to the network provider when GPS has no fix
            if (location == null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (npe: PackageManager.NameNotFoundException) {
        } catch (e: Exception) {
            e.bio()
        }
        // Null only when neither provider has a cached fix or both lookups failed.
        return location
    }

    private fun getLastKnownLocationGps(): Location? {
        val context = MMECore.instance.appContext
        if (!context.permissionGranted(permission.ACCESS_FINE_LOCATION)) return null
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return null

        var location: Location? = null
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } catch (npe: PackageManager.NameNotFoundException) {
        } catch (e: Exception) {
            e.bio()
        }
        return location

    }

    private fun getLastKnownLocationNetwork(): Location? {
        val context = MMECore.instance.appContext
        if (!context.permissionGranted(permission.ACCESS_FINE_LOCATION)) return null
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return null

        var location: Location? = null
        try {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (npe: PackageManager.NameNotFoundException) {
        } catch (e: Exception) {
            e.bio()
        }
        return location

    }

    @Suppress("ObsoleteSdkInt")
    private fun getLocationViaPolling(): Location? {
        val context = MMECore.instance.appContext

        if (!context.permissionGranted(permission.ACCESS_FINE_LOCATION)) return null
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return null

        // Blocks the calling thread until a fix arrives or the 5000 ms timeout passes, so the
        // worst case is about five seconds.
        return runBlocking {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Both branches query the network provider.
                getLocationAndroidR(locationManager, LocationManager.NETWORK_PROVIDER)
            } else {
                getLocationFromProvider(locationManager, LocationManager.NETWORK_PROVIDER)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private suspend fun getLocationAndroidR(locationManager: LocationManager, provider: String): Location? {
        val context = MMECore.instance.appContext

        if (!context.permissionGranted(permission.ACCESS_FINE_LOCATION)) return null

        // If no callback comes within 5000 ms, withTimeoutOrNull returns null and cancels the
        // coroutine, which fires invokeOnCancellation below.
        return withTimeoutOrNull(GPS_SENSOR_TIMEOUT) {
            suspendCancellableCoroutine<Location?> { continuation ->
                val mCancelSignal = CancellationSignal()
                // Registered before the request so that a timeout also cancels the pending
                // platform request.
                continuation.invokeOnCancellation { mCancelSignal.cancel() }
                try {
                    // The result callback therefore runs on the main thread.
                    val executor = MMECore.instance.appContext.mainExecutor
                    locationManager.getCurrentLocation(provider, mCancelSignal, executor) {
                        continuation.resume(it)
                        // The signal is cancelled after the single result has been delivered, or on timeout.
                        mCancelSignal.cancel()
                    }
                } catch (e: Exception) {
                    e.bio()
                    // Resuming with null ends the wait at once instead of letting the timeout run
                    // out.
                    continuation.resume(null)
                    mCancelSignal.cancel()
                }
            }
        }
    }

    private suspend fun getLocationFromProvider(locationManager: LocationManager, provider: String): Location? {
        return withTimeoutOrNull(GPS_SENSOR_TIMEOUT) {
            suspendCancellableCoroutine<Location?> { continuation ->
                var listener: LocationListener? = null
                try {
                    // listener is a var captured by its own callbacks, so onLocationChanged can
                    // unregister itself after the first fix.
                    listener = object : LocationListener {
                        override fun onLocationChanged(loc: Location) {
                            try {
                                // A second update arriving before removeUpdates takes effect would
                                // resume an already resumed continuation, and the resulting
                                // IllegalStateException lands in the generic catch.
                                continuation.resume(loc)
                            } catch (npe: PackageManager.NameNotFoundException) {
                            } catch (e: Exception) {
                                e.bio()
                            }
                            listener?.let {
                                locationManager.removeUpdates(it)
                            }
                        }

                        override fun onProviderEnabled(provider: String) {

                        }

                        override fun onProviderDisabled(provider: String) {
                        }
                    }
                    // A minimum interval of 0 ms and distance of 0 m ask for updates as soon as
                    // any exist; only the first one is used.
                    locationManager.requestLocationUpdates(provider, 0L, 0.0f, listener, Looper.getMainLooper())
                    // Set only after the request succeeds; if requestLocationUpdates throws, the
                    // catch below unregisters the listener instead.
                    continuation.invokeOnCancellation {
                        listener?.let { locationManager.removeUpdates(it) }
                    }
                } catch (e: Exception) {
                    e.bio()
                    // Resuming with null returns at once rather than waiting for the timeout.
                    continuation.resume(null)
                    listener?.let {
                        locationManager.removeUpdates(it)
                    }
                }
            }
        }
    }

    /**
     * Milliseconds, shared by both fresh-fix paths: 5000L allows a wait of at most five seconds.
     */
    private const val GPS_SENSOR_TIMEOUT = 5000L
}
