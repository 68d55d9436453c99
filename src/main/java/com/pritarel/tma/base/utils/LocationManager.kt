/*
 * Exposes one-shot device location as LiveData of Resource values. searchLocation checks the
 * location settings, then the fine and coarse permissions, and only then registers for
 * high-accuracy updates. The first update stops the subscription and emits success; problems emit
 * Resource.error with one of the 701–704 codes. Becoming active starts nothing, so callers must
 * call searchLocation, while losing the last observer removes any pending update request. Values
 * are set with setValue, so the settings listeners and the location callback have to run on the
 * main thread; updates arrive on the looper of the thread that calls requestLocation.
 */
package com.pritarel.tma.base.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.pritarel.tma.base.models.Resource

class LocationManager(private val context: Context) : LiveData<Resource<Location>>() {
    private var mFusedLocationClient: FusedLocationProviderClient? = LocationServices.getFusedLocationProviderClient(context)
    private val mSettingsClient: SettingsClient
    private val mLocationRequest: LocationRequest
    private val mLocationSettingsRequest: LocationSettingsRequest
    /**
     * Set when updates are requested and cleared on removal, so stopLocationUpdates removes the
     * callback at most once per request.
     */
    private var isCallbackAdded = false

    private val mLocationCallback: LocationCallback = object : LocationCallback() {

        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            super.onLocationAvailability(locationAvailability)
            if (locationAvailability != null) {
                // Only loss of availability is reported as error 701; available status emits
                // nothing and waiting continues.
                if (!locationAvailability.isLocationAvailable) {
                    value = Resource.error(ERROR_LOCATION_NOT_AVAILABLE)
                }
            }
        }

        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            // Removing updates before emitting makes each requestLocation deliver a single fix,
            // whatever the configured intervals.
            stopLocationUpdates()
            val location = locationResult.lastLocation
            value = Resource.success(location)
        }
    }

    init {
        mSettingsClient = LocationServices.getSettingsClient(context)
        mLocationRequest = LocationRequest()
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationRequest.interval = UPDATE_INTERVAL
        mLocationRequest.fastestInterval = FASTEST_INTERVAL
        val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest)
        mLocationSettingsRequest = builder.build()
        // The outcome of this check is ignored; searchLocation runs the same check again and acts
        // on it.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
    }

    private fun checkPermissions(): Boolean {
        // Both fine and coarse location must be granted; either one alone counts as missing
        // permission.
        return if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            false
        }
    }

    /**
     * Observers subscribing does not start a search; it only happens through searchLocation.
     */
    override fun onActive() {}

    override fun onInactive() {
        // Stops a pending request when no observer is active, so no fix is emitted to an
        // unobserved LiveData.
        stopLocationUpdates()
    }

    /**
     * Permission is checked by searchLocation before it calls this; direct callers must ensure it
     * is granted.
     */
    @SuppressLint("MissingPermission")
    fun requestLocation() {
        mFusedLocationClient!!.requestLocationUpdates(mLocationRequest, mLocationCallback,
                Looper.myLooper())
        isCallbackAdded = true
    }

    private fun stopLocationUpdates() {
        if (isCallbackAdded) {
            mFusedLocationClient!!.removeLocationUpdates(mLocationCallback)
            isCallbackAdded = false
        }
    }

    fun searchLocation() {
        val mLocationSettingsClient = mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)

        // Settings satisfied: with permission granted, updates start; without it, error 702 tells
        // the UI to ask for permission.
        mLocationSettingsClient.addOnSuccessListener { locationSettingsResponse ->
            if (checkPermissions()) {
                requestLocation()
            } else {
                value = Resource.error(ERROR_REQUEST_PERMISSION)
            }
        }

        mLocationSettingsClient.addOnFailureListener { e ->
            if (e is ResolvableApiException) {
                value = Resource.error(ERROR_RESOLUTION_REQUIRED)
            } else {
                value = Resource.error(ERROR_LOCATION_DEVICE)
            }
        }
    }

    companion object {
        /**
         * Intervals in milliseconds for the location request.
         */
        private const val UPDATE_INTERVAL: Long = 10000
        private const val FASTEST_INTERVAL: Long = 2000
        /**
         * Error codes sent inside Resource.error so observers can tell the failure kinds apart.
         */
        const val ERROR_LOCATION_NOT_AVAILABLE: Int = 701
        const val ERROR_REQUEST_PERMISSION: Int = 702
        const val ERROR_RESOLUTION_REQUIRED: Int = 703
        const val ERROR_LOCATION_DEVICE: Int = 704
    }

    interface OnRequestPermissionsListener {
        fun requestPermissions()
    }
}
