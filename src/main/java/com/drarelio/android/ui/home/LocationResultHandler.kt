/*
 * Handles a location lookup result for HomeFragment and picks the location and station it shows.
 * On success with data, it reverse-geocodes the coordinates, stores the first address's country
 * code on the shared view model, finds the nearest station and passes both to the fragment. A
 * success without data, or a known unavailable or permission error, falls back to station HKG with
 * no location.
 */
package com.drarelio.android.ui.home

import android.location.Address
import android.location.Location
import android.widget.Toast
import com.drarelio.android.R
import com.pritarel.tma.base.utils.LocationManager
import com.pritarel.tma.base.models.Resource
import kotlin.jvm.internal.Lambda

class LocationResultHandler(private val homeFragment: HomeFragment) :
    Lambda<Unit>(1), (Resource<Location>?) -> Unit {
    override fun invoke(resource: Resource<Location>?) {
        run {
            // A null resource is ignored, and the fragment is not updated.
            if (resource != null) {
                if (resource.status == Resource.Status.SUCCESS) {
                    var addressList: MutableList<Address>? = null
                    if (resource.data != null) {
                        try {
                            // Up to 10 addresses are requested. Any geocoder exception leaves the
                            // list null, so pendingCode becomes an empty string.
                            addressList = homeFragment.geocoder.getFromLocation(resource.data!!.latitude, resource.data!!.longitude, 10)
                        } catch (ignored: Exception) {
                        }
                        // An empty address list also gives an empty pendingCode.
                        homeFragment.sharedViewModel.pendingCode = addressList?.firstOrNull()?.countryCode ?: ""
                        val nearest = homeFragment.sharedViewModel.findNearestStation(resource.data!!)
                        homeFragment.updateLocation(resource.data, nearest)
                    }
                    else  {
                        homeFragment.updateLocation(null, homeFragment.stationSource.getStation("HKG"))
                    }
                } else {
                    // Error codes other than LocationManager's four leave the location unchanged
                    // and show no message.
                    when (resource.error.errorCode) {
                        LocationManager.ERROR_LOCATION_NOT_AVAILABLE, LocationManager.ERROR_LOCATION_DEVICE -> {
                            Toast.makeText(
                                homeFragment.requireActivity(),
                                R.string.error_request_location,
                                Toast.LENGTH_SHORT
                            ).show()
                            homeFragment.updateLocation(null, homeFragment.stationSource.getStation("HKG"))
                        }
                        LocationManager.ERROR_REQUEST_PERMISSION, LocationManager.ERROR_RESOLUTION_REQUIRED -> {
                            // Permission and resolution errors request permission again and still
                            // show the fallback station in the meantime.
                            homeFragment.requestPermissions()
                            homeFragment.updateLocation(null, homeFragment.stationSource.getStation("HKG"))
                        }
                    }
                }
            }
        }
    }

}
