/*
 * Opens a booking-details screen that, when its launch intent carries a reference and a last name,
 * adds a MyBookingFragment configured from the other extras and wires the loader, captcha and
 * seat-result observers. The companion Launcher builds that intent and starts the screen, either
 * for a result or not. When seatsResult emits, the screen opens CheckInActivity with request 1337,
 * and onActivityResult turns its answer into a selected index or a "refresh" result for its own
 * caller. Through SbdListener, a session refresh logs out both repositories and closes the screen.
 * Extras are read by string keys, so start() and onCreate must keep them in step.
 */
package com.drarelio.android.ui.booking.mmb.bookingdetails

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.home.AddonType
import base.BaseCheckInActivity
import app.checkin.CheckInGlobals
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.drarelio.android.ui.booking.mmb.boardingpass.BoardingPassDialog
import com.drarelio.android.ui.booking.mmb.checkin.CheckInActivity
import com.drarelio.android.ui.dialog.captcha.CaptchaDialog
import com.drarelio.android.ui.main.MainViewModel
import java.util.Objects
import kotlinx.android.synthetic.main.activity_booking_details.*
import sbd.SbdConnection
import sbd.SbdListener
import app.booking.utils.LocaleCodes.SsrFilterType

class BookingDetailsActivity : BaseCheckInActivity(), SbdListener {

    //SBD Implementation
    override fun onShowDialog(dialog: AppCompatDialog) {
        Objects.toString(dialog)
    }

    /**
     * A new value is computed on every read: a timestamp from CheckInGlobals.utils is hashed by
     * SbdConnection. Any exception thrown there is caught, and an empty string is returned
     * instead.
     */
    override val sessionId: String
        get() = try {
            SbdConnection.genHashToken(CheckInGlobals.utils.formatTimestamp(null))
        } catch (e: Exception) {
            (e.message ?: e).toString()
            ""
        }

    override fun onDismissDialog(dialog: AppCompatDialog) {
        Objects.toString(dialog)
    }

    override fun onSessionRefresh() {
        // Both repositories are logged out through the view model before finish(), so the screen
        // closes only after session data has been cleared.
        bookingDetailViewModel.run {
            bookingRepository.logout()
            userRepository.logout()
            finish()
        }
    }

    override fun onDataRefresh() {
    }

    /**
     * These two fields are written only by onNewIntent. They default to false and 0 when the
     * extras are absent.
     */
    var skipResume: Boolean = false
    var exceededWeight: Int = 0

    val mainViewModel by viewModels<MainViewModel>()
    val bookingDetailViewModel by viewModels<BookingDetailViewModel>()
    val mmbViewModel by viewModels<MMBViewModel>()
    lateinit var boardingPassDialog: BoardingPassDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_details)

        // Observers and the fragment are set up only when both extras are present. Otherwise the
        // activity shows the bare layout with nothing else wired.
        if (intent.hasExtra("key_reference") && intent.hasExtra("key_last_name")) {
            bookingDetailViewModel.loading.observe(this, Observer {
                if (it) showLoader() else hideLoader()
            })

            mainViewModel.captchaManager.captchaTrigger.observe(this, Observer {
                if (it) CaptchaDialog.Factory.create(mainViewModel.captchaManager).show(supportFragmentManager, "CaptchaDialog")
            })

            // Any emission of seatsResult, whatever its value, opens CheckInActivity. Request code
            // 1337 is what onActivityResult matches to read the chosen index back.
            mmbViewModel.seatsResult.observe(this, Observer {
                startActivityForResult(Intent(this, CheckInActivity::class.java), 1337)
            })

            toolbar.setTitle(R.string.my_trips_title)
            setSupportActionBar(toolbar)
            supportActionBar!!.run {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }

            // The safe call skips tinting when the toolbar has no navigation icon.
            toolbar.navigationIcon?.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.white
                ), PorterDuff.Mode.SRC_ATOP
            )
            toolbar_right_icon.visibility = View.GONE

            // A null bundle means a fresh start. After recreation the fragment manager restores
            // the existing fragment, so adding it again would stack a second one in the container.
            if (savedInstanceState == null) {
                val transaction = supportFragmentManager.beginTransaction()
                // Missing extras fall back: the reference, names and journey reference become
                // empty strings, the source becomes "MyBooking" and the filter becomes ALL. The
                // action, addon and exceededWeight stay null.
                val reference = intent.getStringExtra("key_reference") ?: ""
                val journeyReference = intent.getStringExtra("key_checkin_journey_reference") ?: ""
                val firstName = intent.getStringExtra("key_first_name") ?: ""
                val lastName = intent.getStringExtra("key_last_name") ?: ""
                val action = intent.getStringExtra("key_action")
                val addon = intent.getSerializableExtra("key_addon") as? AddonType
                val from = intent.getStringExtra("key_from") ?: "MyBooking"
                val mmbOption = intent.getSerializableExtra("key_mmb_option") as? SsrFilterType ?: SsrFilterType.ALL
                // This local shadows the exceededWeight field, so the fragment gets the value from
                // the launching intent, not from onNewIntent.
                val exceededWeight = intent.getSerializableExtra("key_exceeded_weight") as? Int

                val fragment = MyBookingFragment()
                fragment.arguments = Bundle().apply {
                    putSerializable("key_reference", reference)
                    putSerializable("key_last_name", lastName)
                    putSerializable("key_first_name", firstName)
                }
                fragment.pendingAction = action
                fragment.lastName = lastName
                fragment.bookingReference = reference
                fragment.journeyReference = journeyReference
                fragment.selectedCategory = addon
                fragment.retainInstance = false
                fragment.source = from
                fragment.filterType = mmbOption
                fragment.exceededWeight = exceededWeight

                transaction.add(R.id.fragment_container, fragment)
                transaction.commit()
                toolbar_title.text = getString(R.string.my_booking_manage_my_booking_title)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped when the activity is destroyed for a configuration change, so booking state is
        // kept then.
        if (!isChangingConfigurations) bookingDetailViewModel.resetBookingState()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // With reorder-to-front, an existing instance receives the new intent here instead of in
        // onCreate. Only these two fields are updated, and the fragment keeps its original
        // exceededWeight.
        exceededWeight = intent?.getIntExtra("key_exceeded_weight", 0) ?: 0
        skipResume = intent?.getBooleanExtra("skipResume",false) ?: false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like back, and the superclass result is still returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Example: a dataString of "3" sets selectedIndex to 3. "refresh" sets RESULT_OK with data
        // "refresh" on this activity, resets the MMB view model and finishes, passing the refresh
        // up to this screen's caller. Any other text, or a missing data string, is ignored.
        if (requestCode == 1337 && resultCode == Activity.RESULT_OK) {
            data?.dataString?.let {
                it.toIntOrNull()?.let {
                    mmbViewModel.selectedIndex = data.dataString!!.toInt()
                } ?: run {
                    if (data.dataString == "refresh") {
                        val intent = Intent()
                        intent.data = Uri.parse("refresh")
                        this.setResult(Activity.RESULT_OK, intent)
                        mmbViewModel.reset()
                        finish()
                    }
                }
            }
        } else if (requestCode == 2834) {
            // The result code is posted for request 2834 whatever its value, including
            // RESULT_CANCELED. postValue may be called from any thread.
            CheckInGlobals.countEvent.postValue(resultCode)
        }
    }

    companion object Launcher {
        /**
         * start() and onCreate repeat these keys as literals instead of using these constants, so
         * a key change must be made in every place.
         */
        const val key_reference = "key_reference"
        const val key_first_name = "key_first_name"
        const val key_last_name = "key_last_name"

        /**
         * Nothing happens when activity is null. A null requestCode uses startActivity, so no
         * result comes back. Only non-null optional arguments become extras.
         */
        fun start(
            activity: Activity?,
            requestCode: Int?,
            firstName: String,
            lastName: String,
            reference: String,
            checkinJourneyReference: String? = null,
            action: String? = null,
            from: String? = null,
            addon: AddonType? = null,
            mmbOption: SsrFilterType? = null,
            exceededWeight: Int? = null,
        ) {
            activity?.run {
                val intent = Intent(activity, BookingDetailsActivity::class.java).apply {
                    putExtra("key_reference", reference)
                    putExtra("key_last_name", lastName)
                    putExtra("key_first_name", firstName)
                    checkinJourneyReference?.let { putExtra("key_checkin_journey_reference", it) }
                    action?.let { putExtra("key_action", it) }
                    from?.let { putExtra("key_from", it) }
                    addon?.let { putExtra("key_addon", it) }
                    mmbOption?.let { putExtra("key_mmb_option", it) }
                    // Passing exceededWeight also adds skipResume and replaces the intent flags
                    // with FLAG_ACTIVITY_REORDER_TO_FRONT. A running instance in the task is then
                    // brought forward and receives these values through onNewIntent.
                    exceededWeight?.let {
                        putExtra("key_exceeded_weight",it)
                        putExtra("skipResume",true)
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    }
                }
                // With a request code, the caller's onActivityResult later receives this screen's
                // result, such as the "refresh" data set above.
                requestCode?.let { this.startActivityForResult(intent, it) } ?: kotlin.run { this.startActivity(intent) }
            }
        }

        /** start() under the names that My Trips' card actions use. */
        fun startWithDefaults(
            activity: Activity?,
            requestCode: Int?,
            firstName: String,
            lastName: String,
            reference: String,
            journeyRef: String? = null,
            pageName: String? = null,
            source: String? = null,
            ssrCategory: AddonType? = null,
            ssrFilter: SsrFilterType? = null
        ) = start(activity, requestCode, firstName, lastName, reference, journeyRef, pageName, source, ssrCategory, ssrFilter)

    }

}
