/*
 * Runs the manage-booking extras flow inside one activity. onCreate reads the intent's action,
 * sets a first booking state in mmbViewModel, puts a starting fragment into fragment_container and
 * subscribes to several view models whose events drive later steps. Navigation works as a small
 * state machine keyed on the booking state. displayNextFlowFragment, displayPreviousFlowFragment
 * and onBackPressed read the current state, then call showAddons, showPaymentFragment or
 * displayConfirmation. Each of those replaces the fragment, stores the new state and then calls
 * refreshBookingControls, which must come after setBookingState because it builds the bottom bar
 * from the stored state.
 */
package com.drarelio.android.ui.booking.mmb.extra

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import app.base.BaseHiltActivity
import app.checkin.CheckInGlobals
import com.drarelio.android.R
import extras.ExtrasClickListener
import extras.LoadingObserver
import app.home.AddonType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.booking.listeners.BookingObserver
import app.booking.listeners.MmbCartOpener
import app.booking.listeners.PassengerLiveDataObserver
import app.booking.listeners.ResourceObserver
import app.booking.ui.ObserverDispatcher
import app.booking.ui.ViewModelLiveDataObserver
import sbd.SbdConnection
import app.tracking.TrackingSession
import app.booking.utils.LocaleCodes
import app.booking.utils.SeatCache

/**
 * Acts as the FlowWrapper whose overrides below move the flow between booking steps or end it.
 */
class ExtrasActivity : BaseHiltActivity(), com.pritarel.tma.base.activities.FlowWrapper {
    companion object {
        @JvmField
        var flowCompleted = false
    }

    /**
     * Every view model here comes from viewModels(), so it is scoped to this activity: it survives
     * configuration changes and is cleared when the activity finishes.
     */
    val mmbViewModel: com.drarelio.android.ui.booking.mmb.MMBViewModel by viewModels()

    val sharedViewModel: com.drarelio.android.ui.main.SharedViewModel by viewModels()
    private val addonsViewModel: com.drarelio.android.ui.booking.addons.AddonsViewModel by viewModels()
    private val paymentViewModel: com.drarelio.android.ui.booking.payment.PaymentViewModel by viewModels()
    private val mainViewModel: com.drarelio.android.ui.main.MainViewModel by viewModels()
    val bookingDetailViewModel: com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel by viewModels()

    internal var cartDialog: com.drarelio.android.ui.booking.cart.CartFragmentDialog? = null

    /**
     * Taken from the "mmb_action" extra. It picks the first screen in onCreate, and with
     * "mmb_change_addon" it lets Next on add-ons finish without committing when the seats are
     * unchanged.
     */
    private var mmbAction: String? = null
    /**
     * Only the value "MyTripsFragment" makes exitFlow and exitFlowWithAction return a "refresh"
     * result to the caller.
     */
    private var mmbSource: String? = null
    /**
     * Taken from the "exceeded_weight" extra; it becomes 0 when the extra is missing or not an
     * Int. A positive value selects POST_CHECKIN instead of ADD_EXTRAS for payment, confirmation
     * and booking retrieval.
     */
    private var exceededWeight: Int = 0
    /**
     * Read only in onBackPressed. When it is null, back from payment falls through to
     * displayPreviousFlowFragment instead of submitting the flow.
     */
    internal var cartRequest: com.pritarel.tma.base.models.cart.CartRequest? = null
    /**
     * Filled from successful bookingResult emissions. While it is null, the voucher check in
     * displayNextFlowFragment is false.
     */
    private var paymentHistory: List<com.pritarel.tma.base.models.booking.PaymentObject>? = null

    /**
     * Rebuilds the bottom bar from the current booking state. Every branch that keeps the bar
     * visible installs a fresh click listener, so the handler always matches the current state.
     */
    fun refreshBookingControls() {
        findBottomBarView<ConstraintLayout>(R.id.yourCartLayout).isVisible = true
        when (mmbViewModel.getBookingState().value) {
            com.pritarel.tma.base.models.booking.BookingState.PASSENGER -> {
                findBottomBarView<View>(R.id.layout_booking_control).isVisible = true
                findBottomBarView<ConstraintLayout>(R.id.yourCartLayout).isVisible = true
                findBottomBarView<AppCompatButton>(R.id.button_control_next).isEnabled = false
                findBottomBarView<AppCompatButton>(R.id.button_control_next).text = getString(R.string.shopping_cart_button_next_title)
                findBottomBarView<AppCompatButton>(R.id.button_control_next).setOnClickListener {
                    displayNextFlowFragment()
                }
            }
            com.pritarel.tma.base.models.booking.BookingState.SELECT_FLIGHT -> {
                findBottomBarView<View>(R.id.layout_booking_control).isVisible = true
                findBottomBarView<AppCompatButton>(R.id.button_control_next).isEnabled = true
                findBottomBarView<AppCompatButton>(R.id.button_control_next).text = getString(R.string.shopping_cart_button_next_title)
                // Unlike the other visible states, the click here goes to an ExtrasClickListener
                // built with this activity and 1, not straight to displayNextFlowFragment.
                findBottomBarView<AppCompatButton>(R.id.button_control_next).setOnClickListener(
                    ExtrasClickListener(
                        this,
                        1
                    )
                )
            }
            com.pritarel.tma.base.models.booking.BookingState.ADDONS -> {
                findBottomBarView<View>(R.id.layout_booking_control).isVisible = true
                findBottomBarView<AppCompatButton>(R.id.button_control_next).isEnabled = true
                findBottomBarView<AppCompatButton>(R.id.button_control_next).text = getString(R.string.shopping_cart_button_next_title)
                findBottomBarView<AppCompatButton>(R.id.button_control_next).setOnClickListener {
                    displayNextFlowFragment()
                }
            }
            // This branch does not touch isEnabled, so the button keeps whatever enabled flag the
            // previous state left on it.
            com.pritarel.tma.base.models.booking.BookingState.PAYMENT -> {
                findBottomBarView<View>(R.id.layout_booking_control).isVisible = true
                findBottomBarView<AppCompatButton>(R.id.button_control_next).text = getString(R.string.shopping_cart_button_pay_now_title)
                findBottomBarView<AppCompatButton>(R.id.button_control_next).setOnClickListener {
                    displayNextFlowFragment()
                }
            }
            com.pritarel.tma.base.models.booking.BookingState.ORDER_CONFIRMATION -> {
                findBottomBarView<View>(R.id.layout_booking_control).isVisible = false
                findBottomBarView<AppCompatButton>(R.id.button_control_next).text = getString(R.string.general_done)
            }
            else -> findBottomBarView<View>(R.id.layout_booking_control).isVisible = false
        }
    }

    /**
     * Builds the confirmation screen from the cart reference and the first passenger's names held
     * in mmbViewModel. A null mmbAction is passed as an empty string.
     */
    override fun displayConfirmation(pnr: String, lastName: String, firstName: String?) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        // With exceededWeight 5 the flow type is POST_CHECKIN; with 0 it is ADD_EXTRAS.
        val flowType =
            if (exceededWeight > 0) com.pritarel.tma.base.models.booking.TMAFlowType.POST_CHECKIN
            else com.pritarel.tma.base.models.booking.TMAFlowType.ADD_EXTRAS

        fragmentTransaction.replace(
            R.id.fragment_container,
            com.drarelio.android.ui.booking.confirmation.ConfirmationFragment.createInstance(
                flowType,
                mmbViewModel.getCartReference(),
                mmbViewModel.getFirstPassengerFirstName(),
                mmbViewModel.getFirstPassengerLastName(),
                mmbAction ?: ""
            ),
            null
        )
        // commit only schedules the replacement, so the state change and bar refresh below run
        // before the new fragment is attached.
        fragmentTransaction.commit()
        mmbViewModel.setBookingState(com.pritarel.tma.base.models.booking.BookingState.ORDER_CONFIRMATION)
        refreshBookingControls()
    }

    /**
     * Hides the app bar first, then shows the fragment for the requested state. SELECT_FLIGHT is
     * built inline, ADDONS and PAYMENT are delegated, and every other state only hides the app
     * bar.
     */
    override fun displayFlowFragment(state: com.pritarel.tma.base.models.booking.BookingState) {
        findBottomBarView<View>(R.id.layout_appbar).isVisible = false
        when (state) {
            com.pritarel.tma.base.models.booking.BookingState.SELECT_FLIGHT -> {
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                val args = Bundle()
                val fragment = com.drarelio.android.ui.booking.selectflight.SelectFlightFragment()
                fragment.arguments = args
                fragmentTransaction.replace(R.id.fragment_container, fragment, null)
                fragmentTransaction.commit()
                mmbViewModel.setBookingState(com.pritarel.tma.base.models.booking.BookingState.SELECT_FLIGHT)
                refreshBookingControls()
            }
            // Passing null shows add-ons with no preselected category.
            com.pritarel.tma.base.models.booking.BookingState.ADDONS -> {
                showAddons(null)
            }
            com.pritarel.tma.base.models.booking.BookingState.PAYMENT -> {
                showPaymentFragment()
            }
            else -> {
            }
        }
    }

    /**
     * Advances from whatever state mmbViewModel holds. States other than the four handled here do
     * nothing.
     */
    override fun displayNextFlowFragment() {
        when (mmbViewModel.getBookingState().value) {
            com.pritarel.tma.base.models.booking.BookingState.PASSENGER -> {
                // The changed travel documents are saved (MMBChangeDetailsFragment follows navigationEvent)
                sharedViewModel.navigationEvent.postValue(true)
            }
            com.pritarel.tma.base.models.booking.BookingState.SELECT_FLIGHT -> {
                val model = mmbViewModel
                // The reference and last name are read on the calling thread before the launch, so
                // the coroutine uses the values as they stood at the click.
                val recordLocator = mmbViewModel.getCartReference()
                val lastName = mmbViewModel.getFirstPassengerLastName()
                // Runs MmbCartOpener on the IO dispatcher in the view model scope, so the work is
                // tied to the view model's lifetime, not the activity's.
                model.viewModelScope.launch(Dispatchers.IO) {
                    MmbCartOpener(
                        model,
                        recordLocator,
                        lastName,
                        com.pritarel.tma.base.models.mmb.TmaMMBFlow.MMB,
                        null
                    ).create()
                }
            }
            // The decision order matters. First, a voucher payment with no balance due commits at
            // once. Next, a balance due, or a cached insurance with an ineligible cart, goes to
            // payment. Otherwise the booking commits, unless this is an add-on change with
            // unchanged seats.
            com.pritarel.tma.base.models.booking.BookingState.ADDONS -> {
                // A booking already paid with a voucher is committed directly when nothing is due
                val containsVoucher = paymentHistory?.any {
                    // A history entry counts as a voucher when its code is either the VOUCHER enum
                    // value or the literal "VA".
                    it.paymentMethodCode == com.pritarel.tma.base.models.payment.PaymentMethodCode.VOUCHER.value || it.paymentMethodCode == "VA"
                } == true
                if (containsVoucher && !mmbViewModel.hasBalanceDue()) {
                    mmbViewModel.commitBooking()
                } else {
                    if (mmbViewModel.hasBalanceDue() || ((SeatCache.insurance != null) && !addonsViewModel.isCartEligible())) {
                        showPaymentFragment()
                    } else {
                        if (mmbAction == "mmb_change_addon") {
                            // Only commit when the seat selection differs from the original cart
                            var seatsChanged = false
                            val originalCart = mmbViewModel.bookingRepository.originalCart
                            // Without an original cart, seatsChanged stays false and the activity
                            // finishes without committing.
                            if (originalCart != null) {
                                val seats = mmbViewModel.bookingRepository.cartRequest.seats
                                // The != comparison uses equals on the two seat values, so equal
                                // contents count as unchanged.
                                seatsChanged = originalCart.seats != seats
                            }
                            if (!seatsChanged) {
                                finish()
                            } else {
                                mmbViewModel.commitBooking()
                            }
                        } else mmbViewModel.commitBooking()
                    }
                }
            }
            com.pritarel.tma.base.models.booking.BookingState.PAYMENT -> {
                // From payment, Next goes straight to the confirmation screen.
                displayConfirmation(mmbViewModel.getCartReference(), mmbViewModel.getFirstPassengerLastName(), mmbViewModel.getFirstPassengerFirstName())
            }
            else -> {
            }
        }
    }

    /**
     * Only PAYMENT has an in-flow previous step: add-ons, shown again with the stored paxFilter.
     * Every other state leaves the flow.
     */
    override fun displayPreviousFlowFragment() {
        when (mmbViewModel.getBookingState().value) {
            com.pritarel.tma.base.models.booking.BookingState.PAYMENT -> {
                showAddons(null)
                // Clears the shared loading flag so the add-ons screen does not start in a loading
                // state left over from payment.
                SeatCache.loading = false
            }
            else -> {
                exitFlow()
            }
        }
    }

    override fun exitFlow() {
        // Only callers from MyTripsFragment get RESULT_OK with a "refresh" data Uri. Other callers
        // get the default result, which is RESULT_CANCELED unless something else was set.
        if (mmbSource == "MyTripsFragment") {
            val intent = Intent()
            intent.data = Uri.parse("refresh")
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    override fun exitFlowWithAction(action: String) {
        // Same result handling as exitFlow, whatever action is passed.
        if (mmbSource == "MyTripsFragment") {
            val intent = Intent()
            intent.data = Uri.parse("refresh")
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1223 is forwarded to deliverPaymentResult; every result still reaches
        // super afterwards.
        if (requestCode == 1223) {
            deliverPaymentResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back from passenger or add-ons closes the activity at once, without committing or
        // setting a result.
        if (mmbViewModel.getBookingState().value == com.pritarel.tma.base.models.booking.BookingState.PASSENGER ||
            mmbViewModel.getBookingState().value == com.pritarel.tma.base.models.booking.BookingState.ADDONS
        ) {
            finish()
        } else if (mmbViewModel.paxFilter == LocaleCodes.SsrFilterType.PAYMENT) {
            mmbViewModel.commitBooking()
            finish()
        } else if (mmbViewModel.getBookingState().value == com.pritarel.tma.base.models.booking.BookingState.CONFIRM_PAYMENT ||
            mmbViewModel.getBookingState().value == com.pritarel.tma.base.models.booking.BookingState.PAYMENT
        ) {
            // Shows loading through the LoadingObserver attached in onCreate before the submit
            // starts.
            bookingDetailViewModel.loading.postValue(true)
            // Passenger travel docs are rebuilt from the repository's cart request. A null
            // passenger number becomes 0 and a null date of birth becomes "".
            val passengerTravelDocList = mmbViewModel.bookingRepository.cartRequest
                .passengers.map {
                    com.pritarel.tma.base.models.mmb.PassengerTravelDoc(
                        it.passengerNumber ?: 0,
                        it.travelDocs,
                        it.dateOfBirth ?: "",
                        null
                    )
                }

            if (cartRequest != null) {
                mmbViewModel.submitMmbFlow(
                    cartRequest!!,
                    passengerTravelDocList,
                    com.pritarel.tma.base.models.mmb.TmaMMBFlow.MMB
                )
                flowCompleted = true
            } else {
                displayPreviousFlowFragment()
            }
        } else if (mmbViewModel.getBookingState().value == com.pritarel.tma.base.models.booking.BookingState.ORDER_CONFIRMATION) {
            exitFlow()
        } else {
            displayPreviousFlowFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extras)

        // SeatCache is process-wide. Clearing seats, insurance and the loading flag stops values
        // from an earlier flow from reaching this one, such as the insurance check when leaving
        // add-ons.
        SeatCache.SeatMerger.replaceSeats(arrayListOf(), true)
        SeatCache.insurance = null
        SeatCache.loading = false

        // A completed update switches to the confirmation. The state is written straight into the
        // LiveData on the main thread, and displayConfirmation then stores it again and rebuilds
        // the bar.
        mmbViewModel.updateResult.observe(this) {
            mmbViewModel.isLoading.postValue(true)
            mmbViewModel.getBookingState().value = com.pritarel.tma.base.models.booking.BookingState.ORDER_CONFIRMATION
            displayConfirmation(
                mmbViewModel.getCartReference(),
                mmbViewModel.getFirstPassengerLastName(),
                mmbViewModel.getFirstPassengerFirstName()
            )
            refreshBookingControls()
        }

        mainViewModel.captchaManager.captchaTrigger.observe(this) {
            // Each true emission opens a new captcha dialog under the tag "CaptchaDialog"; false
            // emissions are ignored.
            if (it) {
                com.drarelio.android.ui.dialog.captcha.CaptchaDialog.Factory.create(mainViewModel.captchaManager).show(
                    supportFragmentManager, "CaptchaDialog"
                )
            }
        }

        bookingDetailViewModel.passUpdateEvent.observe(this, ObserverDispatcher(this, 3))

        mmbViewModel.checkinResult.observe(this, ResourceObserver(this, 1))

        mmbViewModel.getObservableCart().observe(this, BookingObserver(this, 1))

        bookingDetailViewModel.loading.observe(this, LoadingObserver(this, 0))

        // Payment loading is forwarded into bookingDetailViewModel.loading, so the single
        // LoadingObserver covers both sources.
        paymentViewModel.loadingState.observe(this) {
            bookingDetailViewModel.loading.postValue(it)
        }

        sharedViewModel.sessionExpiredEvent.observe(this, ViewModelLiveDataObserver(this, 2))

        sharedViewModel.titleEvent.observe(this) {
            // A title event overrides the Next label. The next refreshBookingControls call sets
            // the label back from the state.
            findBottomBarView<AppCompatButton>(R.id.button_control_next).text = it
        }

        mmbViewModel.isChecking.observe(this, ObserverDispatcher(this, 3))

        findBottomBarView<View>(R.id.layout_appbar).isVisible = false

        findBottomBarView<TextView>(R.id.text_view_done_extras).setOnClickListener(
            ExtrasClickListener(this, 0)
        )

        mmbAction = intent?.getStringExtra("mmb_action")
        mmbSource = intent?.getStringExtra("mmb_source")
        // The safe cast makes a missing or non-Int extra fall back to 0.
        exceededWeight = intent?.getSerializableExtra("exceeded_weight") as? Int ?: 0

        // The action picks the first screen. A null action behaves like "mmb_change_passenger".
        // Any unrecognized value matches no branch, so no fragment is added and the state is left
        // unchanged.
        if (mmbAction == "mmb_change_addon") {
            mmbViewModel.setBookingState(com.pritarel.tma.base.models.booking.BookingState.ADDONS)

            // The category may be null, in which case AddonsFragment gets no preselected category.
            // The option defaults to ALL.
            val category = intent?.getSerializableExtra("mmb_category") as? AddonType
            val option = intent?.getSerializableExtra("mmb_option") as? LocaleCodes.SsrFilterType
                ?: LocaleCodes.SsrFilterType.ALL

            // Stored so that showAddons and onBackPressed reuse the same passenger filter later.
            mmbViewModel.paxFilter = option

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(
                R.id.fragment_container,
                com.drarelio.android.ui.booking.addons.AddonsFragment.newInstance(
                    com.pritarel.tma.base.models.booking.TMAFlowType.ADD_EXTRAS,
                    category,
                    option,
                    exceededWeight
                ),
                null
            )
            fragmentTransaction.commit()
            refreshBookingControls()
        } else if (mmbAction == "mmb_change_flight") {
            mmbViewModel.setBookingState(com.pritarel.tma.base.models.booking.BookingState.SELECT_FLIGHT)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val args = Bundle()
            val fragment = com.drarelio.android.ui.booking.selectflight.SelectFlightFragment()
            fragment.arguments = args
            fragmentTransaction.replace(R.id.fragment_container, fragment, null)
            fragmentTransaction.commit()
            refreshBookingControls()
        } else if (mmbAction == "mmb_change_passenger" || mmbAction == null) {
            mmbViewModel.setBookingState(com.pritarel.tma.base.models.booking.BookingState.PASSENGER)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragment_container, com.drarelio.android.ui.booking.mmb.changedetails.MMBChangeDetailsFragment(), null)
            fragmentTransaction.commit()
            refreshBookingControls()
        } else if (mmbAction == "mmb_make_payment") {
            val paxFilterType = intent?.getSerializableExtra("mmb_option") as? LocaleCodes.SsrFilterType
                ?: LocaleCodes.SsrFilterType.ALL
            // showPaymentFragment stores PAYMENT again and refreshes the bar after replacing the
            // fragment.
            mmbViewModel.setBookingState(com.pritarel.tma.base.models.booking.BookingState.PAYMENT)
            mmbViewModel.paxFilter = paxFilterType
            showPaymentFragment()
        }

        bookingDetailViewModel.bookingResult.observe(this) {
            // Only successful responses with data update paymentHistory; a failed response keeps
            // the previous value.
            if (it.isSuccessful && it.data != null) {
                paymentHistory = it.data!!.paymentHistory
            }
        }

        // forceFetch is passed only on the POST_CHECKIN path, when exceededWeight is positive.
        if (exceededWeight > 0) {
            bookingDetailViewModel.retrieveBooking(
                com.pritarel.tma.base.models.booking.TMAFlowType.POST_CHECKIN,
                mmbViewModel.getCartReference(),
                mmbViewModel.getFirstPassengerFirstName(),
                mmbViewModel.getFirstPassengerLastName(),
                forceFetch = true
            )
        } else {
            bookingDetailViewModel.retrieveBooking(
                com.pritarel.tma.base.models.booking.TMAFlowType.ADD_EXTRAS,
                mmbViewModel.getCartReference(),
                mmbViewModel.getFirstPassengerFirstName(),
                mmbViewModel.getFirstPassengerLastName()
            )
        }

        TrackingSession.SessionReset.clearAll()
    }

    /**
     * Releases resources held for this flow after super.onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        // When a check-in refresh is in progress, the shared connection is torn down in a fixed
        // order. The state is marked -1, the connection is disconnected and flagged closed, the
        // service is unbound through the connection's context, and the connection is released.
        // Finally the listeners are cleared and refreshing is reset.
        if (CheckInGlobals.refreshing) {
            val connection = CheckInGlobals.sessionConfig
            if (connection != null) {
                SbdConnection.connectionState = -1
                connection.disconnect()
                SbdConnection.closed = true
                connection.context.unbindService(SbdConnection.serviceConnection)
                connection.release()
                SbdConnection.listeners.clear()
            }
            CheckInGlobals.refreshing = false
        }
        // Disposes the booking detail view model and empties the shared flight search cache, so
        // the next flow starts with no cached results.
        bookingDetailViewModel.dispose()
        bookingDetailViewModel.flightRepository.searchResultsCache = arrayListOf()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Toolbar home goes through onBackPressed, so it follows the same state rules as the
        // system back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        // Clears specificJourney each time the activity stops, including when it only goes to the
        // background.
        mmbViewModel.bookingRepository.specificJourney = null
        super.onStop()
    }

    override fun onSessionRefresh() {
    }

    override fun onDataRefresh() {
        // A data refresh resets mmbViewModel and closes this activity; no new screen is started
        // here.
        restartFlow()
    }

    /**
     * Shows add-ons with the stored paxFilter and exceededWeight. The two branches differ only in
     * whether a category is passed, and both end in ADDONS state with the bar rebuilt.
     */
    fun showAddons(category: AddonType?) {
        val fragment = if (category == null) {
            com.drarelio.android.ui.booking.addons.AddonsFragment.newInstance(
                com.pritarel.tma.base.models.booking.TMAFlowType.ADD_EXTRAS,
                null,
                mmbViewModel.paxFilter,
                exceededWeight
            )
        } else {
            com.drarelio.android.ui.booking.addons.AddonsFragment.newInstance(
                com.pritarel.tma.base.models.booking.TMAFlowType.ADD_EXTRAS, category, mmbViewModel.paxFilter,
                exceededWeight
            )
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragment_container, fragment, null)
        fragmentTransaction.commit()
        mmbViewModel.setBookingState(com.pritarel.tma.base.models.booking.BookingState.ADDONS)
        refreshBookingControls()
    }

    /**
     * Shows payment with the same exceededWeight rule as the confirmation. The flow type is
     * assigned on the fragment instance rather than through its arguments.
     */
    fun showPaymentFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val flowType = if (exceededWeight > 0) com.pritarel.tma.base.models.booking.TMAFlowType.POST_CHECKIN
        else com.pritarel.tma.base.models.booking.TMAFlowType.ADD_EXTRAS
        val fragment = com.drarelio.android.ui.booking.payment.PaymentFragment()
        fragment.flowType = flowType
        fragmentTransaction.replace(R.id.fragment_container, fragment, null)
        fragmentTransaction.commit()
        mmbViewModel.setBookingState(com.pritarel.tma.base.models.booking.BookingState.PAYMENT)
        refreshBookingControls()
    }

    override fun restartFlow() {
        mmbViewModel.reset()
        finish()
    }

    @Suppress("UNCHECKED_CAST")
    @JvmName("findExtrasBarView")
    private fun <V : View> findBottomBarView(id: Int): V {
        return viewCache.getOrPut(id) {
            findViewById<V>(id)
        } as V
    }
}
