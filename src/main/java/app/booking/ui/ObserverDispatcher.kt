/*
 * A single LiveData observer whose integer kind picks both the screen class the target is cast to
 * and the type the value is cast to. Kind 0 shows or hides the addons progress dialog. Kind 1
 * turns the change-details next button on or off. Kind 2 moves check-in on to the addons screen or
 * reports an error. Kind 3 swaps the extras booking controls for the scanner panel. Any other kind
 * offers adult profiles for prefill on the contact form. If the target or value does not match its
 * kind, onChanged throws ClassCastException.
 */
package app.booking.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.base.BaseHiltActivity
import app.payment2.ContactForm
import app.payment2.ProfileSelectionHandler
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.AddonsFragment
import com.drarelio.android.ui.booking.mmb.changedetails.MMBChangeDetailsFragment
import com.drarelio.android.ui.booking.mmb.checkin.CheckInActivity
import com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity
import com.drarelio.android.ui.booking.payment.view.HeaderView
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.user.Profile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Callers must pair target and kind correctly, because nothing checks the pairing before the casts
 * run.
 */
class ObserverDispatcher(
    private val target: Any,
    private val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                with(target as AddonsFragment) {
                    val isLoading = value as Boolean
                    (requireActivity() as BaseHiltActivity).showProgressDialog(isLoading)
                }
            }
            1 -> {
                with(target as MMBChangeDetailsFragment) {
                    val isValid = value as Boolean
                    // Activated and enabled are always set to the same value, so the button's
                    // state styling matches whether it can be pressed.
                    if (isValid) {
                        (findCachedView(R.id.button_control_next) as AppCompatButton)
                            .isActivated = true
                        (findCachedView(R.id.button_control_next) as AppCompatButton)
                            .isEnabled = true
                    } else {
                        (findCachedView(R.id.button_control_next) as AppCompatButton)
                            .isActivated = false
                        (findCachedView(R.id.button_control_next) as AppCompatButton)
                            .isEnabled = false
                    }
                }
            }
            2 -> {
                with(target as CheckInActivity) {
                    val res = value as Resource<*>
                    // Any unsuccessful resource is passed to handleError with its error object.
                    if (res.isSuccessful) {
                        showAddonsFragment()
                    } else {
                        handleError(res.error, -1, -1)
                    }
                }
            }
            3 -> {
                with(target as ExtrasActivity) {
                    val isComplete = value as Boolean
                    // Exactly one of the two layouts is visible at a time. Completion hides the
                    // booking controls and shows the scanner panel.
                    if (isComplete) {
                        (findViewById<View>(R.id.layout_booking_control) as View).visibility = View.GONE
                        (findViewById<View>(R.id.constraint_layout_scanner_extras) as ConstraintLayout).visibility = View.VISIBLE
                    } else {
                        (findViewById<View>(R.id.layout_booking_control) as View).visibility = View.VISIBLE
                        (findViewById<View>(R.id.constraint_layout_scanner_extras) as ConstraintLayout).visibility = View.GONE
                    }
                }
            }
            else -> {
                with(target as ContactForm) {
                    // Generic element types are not checked by this cast, so a list of the wrong
                    // type would fail only later, inside the filter.
                    val profileResource = value as Resource<List<Profile>>
                    val contactForm = this
                    with(findCachedViewById(R.id.contact_panel_header_view) as HeaderView) {
                        (findCachedViewById(R.id.passenger_type_icon) as ImageView).visibility = View.GONE
                        (findCachedViewById(R.id.panel_header_title) as TextView).visibility = View.GONE
                        // When parsing, the three-letter year pattern reads four-digit years the
                        // same way a four-letter one would. A date of birth that does not match
                        // throws ParseException, which nothing here catches.
                        val dateFormat = SimpleDateFormat("yyy-MM-dd", Locale.getDefault())
                        // Only profiles born more than 12 years back are offered for prefill
                        val adultProfiles = profileResource.data?.filter { profile ->
                            return@filter if (!profile.dateOfBirth.isNullOrEmpty()) {
                                // Date.year counts from 1900 for both dates, so only calendar
                                // years are compared. Birth year Y with current year Y+13 gives 13
                                // and passes, while Y+12 gives 12 and fails, whatever the month
                                // and day.
                                val pax = Date()
                                val dob = dateFormat.parse(profile.dateOfBirth)
                                (dob != null && pax.year - dob.year > 12)
                            } else {
                                // Profiles with no date of birth are never offered. If the
                                // resource data is null, null is passed on to showPrefillProfiles.
                                false
                            }
                        }

                        (contactForm.findCachedViewById(R.id.contact_panel_header_view) as HeaderView).showPrefillProfiles(
                            adultProfiles,
                            ProfileSelectionHandler(contactForm),
                        )
                    }
                }
            }
        }
    }
}
