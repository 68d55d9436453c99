/*
 * Applies a LiveData value to a screen object chosen by kind: onChanged casts target to that
 * kind's screen class and value to the type it carries, then updates views or starts follow-up
 * work. Kind 0 hides progress and then posts a flag or reports an error, 1 swaps two panels, 2
 * sets the next button's state, 3 handles a location result, and any other kind shows a success
 * dialog. The caller must pair target with the right kind, because a mismatch throws at the first
 * cast.
 */
package app.booking.ui

import android.location.Location
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.base.BaseHiltActivity
import com.drarelio.android.R
import com.pritarel.tma.base.utils.LocationManager
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.widgets.BaseAlertDialog

/**
 * target is typed Any, so it is checked against kind only when a value arrives, not when the
 * observer is built.
 */
class ViewModelLiveDataObserver(
    private val target: Any,
    private val kind: Int,
) : Observer<Any?> {
    /**
     * Kinds 0, 1, 2 and the fallback cast value to a non-null type, so a null value throws there;
     * only kind 3 accepts null, and then does nothing.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val fragment = target as com.drarelio.android.ui.booking.addons.AddonsFragment
                val resource = value as Resource<*>
                // Progress is hidden before the outcome is checked, so it disappears on both
                // success and failure.
                fragment.hideProgress()
                if (resource.isSuccessful) {
                    // postValue hands true to mmbOption's observers on the main thread after this
                    // call returns, not during it.
                    fragment.getAddonsViewModel().mmbOption.postValue(true)
                } else {
                    (fragment.requireActivity() as BaseHiltActivity).handleError(
                        resource.error, -1, -1
                    )
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val fragment = target as com.drarelio.android.ui.booking.mmb.checkin.TravelDocFragment
                val show = value as Boolean
                // true hides layout_booking_control and shows scan_passport_view, and false does
                // the reverse; a view missing from the cache is skipped through the safe call.
                if (show) {
                    fragment.findCachedView(R.id.layout_booking_control)?.visibility = View.GONE
                    (fragment.findCachedView(R.id.scan_passport_view) as ConstraintLayout?)?.visibility = View.VISIBLE
                } else {
                    fragment.findCachedView(R.id.layout_booking_control)?.visibility = View.VISIBLE
                    (fragment.findCachedView(R.id.scan_passport_view) as ConstraintLayout?)?.visibility = View.GONE
                }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val fragment = target as com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity
                // One flag sets enabled, activated and alpha on the next button together: true
                // gives alpha 1.0, false gives 0.5 so the disabled button looks faded. The casts
                // have no null check, so the layout must contain button_control_next.
                val b2 = value as Boolean
                val flowCompleted = com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity.flowCompleted
                (fragment.findViewById<View>(R.id.button_control_next) as AppCompatButton).isEnabled = b2
                (fragment.findViewById<View>(R.id.button_control_next) as AppCompatButton).isActivated = b2
                (fragment.findViewById<View>(R.id.button_control_next) as AppCompatButton).alpha = if (b2) 1.0f else 0.5f
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val fragment = target as com.drarelio.android.ui.booking.searchflight.SearchFlightFragment
                // A null resource is ignored; a non-null one branches on success versus any other
                // status.
                val resource = value as Resource<Location>?
                val defaultFlag = com.drarelio.android.ui.booking.searchflight.SearchFlightFragment.DEFAULT_FLAG
                if (resource != null) {
                    if (resource.status == Resource.Status.SUCCESS) {
                        val st = fragment.searchFlightFormFragment.searchFlightViewModel.stationRepository.stations
                        // Only the first station view's origin dialog is filled, and only if both
                        // exist. It gets all stations, the station for the current origin code,
                        // the location, and a copy of the last searches, or null when none are
                        // loaded.
                        fragment.searchFlightFormFragment.stationViews.firstOrNull()?.getOriginDialog()?.populateStations(
                            st,
                            fragment.searchFlightFormFragment.searchFlightViewModel.getStation(
                                fragment.searchFlightFormFragment.searchFlightViewModel.getSearchFlightForm().origin
                            ),
                            resource.data,
                            fragment.searchFlightFormFragment.searchFlightViewModel.flightRepository.lastSearches.value?.toMutableList()
                        )
                        // When an origin is already set, the map follows it; when the origin is
                        // blank, the nearest station to the location is looked up and passed on
                        // with it.
                        if (fragment.searchFlightViewModel.getSearchFlightForm().origin.isNotBlank()) {
                            fragment.updateMapForOrigin()
                        } else {
                            // data is asserted non-null, so a success that carries no data throws
                            // here.
                            val opt = fragment.sharedViewModel.findNearestStation(resource.data!!)
                            fragment.onLocationFound(resource.data, opt)
                        }
                    } else {
                        // ERROR_LOCATION_NOT_AVAILABLE and ERROR_LOCATION_DEVICE toast and fall back
                        // to the "HKG" station. ERROR_REQUEST_PERMISSION and
                        // ERROR_RESOLUTION_REQUIRED re-request permissions. Other codes do nothing.
                        when (resource.error.errorCode) {
                            LocationManager.ERROR_LOCATION_NOT_AVAILABLE -> {
                                Toast.makeText(fragment.requireActivity(), R.string.error_request_location, Toast.LENGTH_SHORT).show()
                                fragment.onLocationFound(null, fragment.searchFlightViewModel.getStation("HKG"))
                            }
                            LocationManager.ERROR_REQUEST_PERMISSION -> fragment.requestPermissions()
                            LocationManager.ERROR_RESOLUTION_REQUIRED -> fragment.requestPermissions()
                            LocationManager.ERROR_LOCATION_DEVICE -> {
                                Toast.makeText(fragment.requireActivity(), R.string.error_request_location, Toast.LENGTH_SHORT).show()
                                fragment.onLocationFound(null, fragment.searchFlightViewModel.getStation("HKG"))
                            }
                        }
                    }
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val fragment = target as com.drarelio.android.ui.member.EditInformationFragment
                // This branch catches every kind other than 0 to 3, negative values included.
                val b2 = value as Boolean
                val noValue = com.drarelio.android.ui.member.EditInformationFragment.DEFAULT_STATE
                // false does nothing, so the false posted below passes back through this observer
                // without showing the dialog again.
                if (b2) {
                    // The back-press action is built before the dialog so that the continue button
                    // can run it on click.
                    val onCallback = com.drarelio.android.ui.member.EditInformationFragment.BackPressAction(fragment)
                    BaseAlertDialog.showOkDialog(
                        fragment.requireContext(),
                        fragment.requireContext().getString(R.string.profile_update_profile_alert_title),
                        fragment.requireContext().getString(R.string.profile_alert_success_update_message),
                        fragment.requireContext().getString(R.string.general_continue),
                        -1
                    ) { _, _ -> onCallback() }
                    // Posted after a true, so it is handled once.
                    fragment.loginViewModel.profileUpdated.postValue(false)
                }
            }
        }
    }
}
