package com.drarelio.android.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.base.BaseHiltActivity
import app.callbacks.ListenerAdapter
import app.main.CallbackAdapter
import app.main.KeyboardVisibilityListener
import app.main.MainTabController
import app.main.ShowCartDialogLambda
import com.drarelio.android.R
import com.drarelio.android.ui.booking.cart.CartFragmentDialog
import com.drarelio.android.ui.booking.selectflight.SelectFlightFragment
import com.drarelio.android.ui.member.MemberActivity
import android.widget.TextView
import app.booking.utils.calculateTotalPrice
import app.booking.utils.formatPrice
import com.drarelio.android.ui.booking.addons.AddonsFragment
import com.drarelio.android.ui.booking.confirmation.ConfirmationFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pritarel.tma.base.activities.FlowWrapper
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.drarelio.android.ui.booking.payment.PaymentFragment
import app.booking.listeners.ResourceObserver
import app.main.SsrAvailabilityLoader
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ViewClickListener

/**
 * The main screen: four tabs (Home, Book, My Trips, More), each with its own fragment stack, the
 * bottom bar and, while booking, the fare bar that opens the cart.
 */
class MainActivity : BaseHiltActivity(), FlowWrapper {

    val mainViewModel: MainViewModel by viewModels()
    val sharedViewModel: SharedViewModel by viewModels()

    lateinit var mMainNavigationAdapter: MainTabController
    var cartDialog: CartFragmentDialog? = null

    private val bottomBar: BottomNavigationView
        get() = findCachedViewById(R.id.bottom_bar) as BottomNavigationView

    /** The bottom bar's layout parameters in the coordinator. */
    val layoutParams: CoordinatorLayout.LayoutParams
        get() = bottomBar.layoutParams as CoordinatorLayout.LayoutParams

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mMainNavigationAdapter = MainTabController(savedInstanceState, supportFragmentManager, R.id.main_fragment_container)
        bottomBar.setOnNavigationItemSelectedListener(ListenerAdapter(this))
        bottomBar.setOnNavigationItemReselectedListener(CallbackAdapter(mMainNavigationAdapter))
        mMainNavigationAdapter.selectTab(R.id.tab_home)

        findCachedViewById(R.id.layout_booking_control).setOnClickListener {
            ShowCartDialogLambda(this, mainViewModel.bookingRepository.cartRequest).invoke(it)
        }
        findViewById<View>(android.R.id.content).viewTreeObserver
            .addOnGlobalLayoutListener(KeyboardVisibilityListener(this))
        mainViewModel.getBookingState().observe(this) { updateBookingControl() }
        findCachedViewById(R.id.button_control_next).setOnClickListener {
            // On the add-ons, Next checks the seats and is tracked; the add-ons go on by sharedViewModel.addonsFlag.
            if (mainViewModel.getBookingState().value == BookingState.ADDONS) ViewClickListener(this, 11).onClick(it)
            else displayNextFlowFragment()
        }
        mainViewModel.loading.observe(this) { showProgressDialog(it == true) }
        // The created cart loads the SSR availability (after the rate when the currencies differ), which opens the
        // add-ons; a refused cart shows its error.
        mainViewModel.cartResult.observe(this, ResourceObserver(this, 2))
        mainViewModel.exchangeRate.observe(this) {
            lifecycleScope.launch(Dispatchers.IO) { SsrAvailabilityLoader(mainViewModel, TMAFlowType.BOOKING).load() }
        }
        mainViewModel.ssrAvailabilityResult.observe(this) {
            if (it.isSuccessful) displayFlowFragment(BookingState.ADDONS) else handleError(it.error, -1, -1)
        }
        mainViewModel.bookingRepository.observableCart.observe(this) { showCartPrice(it) }
    }

    /** The fare bar: the cart's total in its currency, rounded as the currency is (as BookingObserver does). */
    private fun showCartPrice(cart: com.pritarel.tma.base.models.cart.CartRequest?) {
        if (cart != null && cart.journeys.isNotEmpty()) {
            (findCachedViewById(R.id.textView6) as TextView).text = "${getString(R.string.shopping_cart_total_price)} (${cart.currency})"
            (findCachedViewById(R.id.control_cart_fare_price) as TextView).text = mainViewModel.bookingRepository.calculateTotalPrice()
                .formatPrice(mainViewModel.currenciesRepository.getRoundingFactor(cart.currency))
        } else {
            (findCachedViewById(R.id.control_cart_fare_price) as TextView).text = "-"
        }
        cartDialog?.populateCart()
    }

    /** The next step of the booking flow: a flight picked creates the cart, whose answer opens the add-ons. */
    override fun displayNextFlowFragment() {
        // (No `when` on BookingState here: its generated WhenMappings class would clash with the one below.)
        val state = mainViewModel.getBookingState().value
        if (state == BookingState.SELECT_FLIGHT && mainViewModel.bookingRepository.cartRequest.journeys.isNotEmpty()) {
            mainViewModel.createCart(TMAFlowType.BOOKING)
        }
    }

    override fun displayPreviousFlowFragment() {
        mMainNavigationAdapter.popFragment()
    }

    override fun displayFlowFragment(state: BookingState) {
        if (state == BookingState.ADDONS) {
            mainViewModel.setBookingState(BookingState.ADDONS)
            mMainNavigationAdapter.pushFragment(AddonsFragment())
        } else if (state == BookingState.PAYMENT) {
            mainViewModel.setBookingState(BookingState.PAYMENT)
            mMainNavigationAdapter.pushFragment(PaymentFragment())
        }
        updateBookingControl()
    }

    override fun exitFlowWithAction(action: String) = exitFlow()

    /** The paid booking's confirmation, retrieved by its reference and the contact's names. */
    override fun displayConfirmation(pnr: String, lastName: String, firstName: String?) {
        mainViewModel.setBookingState(BookingState.ORDER_CONFIRMATION)
        mMainNavigationAdapter.pushFragment(ConfirmationFragment.createInstance(TMAFlowType.BOOKING, pnr, firstName ?: "", lastName, ""))
        updateBookingControl()
    }

    fun findCachedViewById(id: Int): View {
        return viewCache[id] ?: findViewById<View>(id).also { viewCache[id] = it }
    }

    override fun findBottomBarView(id: Int): View = findCachedViewById(id)

    fun dpToPx(dp: Float): Float = dp * resources.displayMetrics.density

    fun showBookTripTab() {
        bottomBar.selectedItemId = R.id.tab_book_trip
    }

    fun goToTabFragment(tab: Int) {
        if (tab == ProfileNavTabs) {
            showLoginOrProfile()
        } else {
            bottomBar.selectedItemId = TAB_IDS[tab]
        }
    }

    /** The member screen shows the login when no one is logged in, else the account. */
    fun showLoginOrProfile() {
        startActivity(Intent(this, MemberActivity::class.java))
    }

    /** Back to the search form of the Book tab with a new booking session. */
    override fun restartFlow() {
        resetBookingSession()
        mMainNavigationAdapter.resetToRoot()
        updateBookingControl()
    }

    /** Leaves the booking flow for the Home tab. */
    override fun exitFlow() {
        restartFlow()
        bottomBar.selectedItemId = R.id.tab_home
    }

    fun resetBookingSession() {
        mainViewModel.setBookingState(BookingState.SEARCH_FLIGHT)
    }

    /** The fare bar shows on the Book tab once a flight search has moved past the search form. */
    fun updateBookingControl() {
        val state = mainViewModel.getBookingState().value
        val inFlow = mMainNavigationAdapter.selectedTab == 1 && state != null && state != BookingState.SEARCH_FLIGHT &&
            state != BookingState.ORDER_CONFIRMATION
        findCachedViewById(R.id.layout_booking_control).visibility = if (inFlow) View.VISIBLE else View.GONE
        // The payment screen pays with its own button.
        findCachedViewById(R.id.button_control_next).visibility = if (state == BookingState.PAYMENT) View.GONE else View.VISIBLE
    }

    override fun onSessionRefresh() {
        restartFlow()
    }

    override fun onDataRefresh() {
    }

    /** Case numbers of the booking states in the Book tab's currency change (see ListenerAdapter). */
    object WhenMappings {
        @JvmField
        val `$SwitchMap$com$pritarel$tma$base$models$booking$BookingState` =
            IntArray(BookingState.values().size).also {
                it[BookingState.SEARCH_FLIGHT.ordinal] = 1
                it[BookingState.SELECT_FLIGHT.ordinal] = 2
                it[BookingState.PASSENGER.ordinal] = 3
                it[BookingState.ADDONS.ordinal] = 4
                it[BookingState.PAYMENT.ordinal] = 5
            }
    }

    companion object {
        const val NO_VALUE = -1
        /** Not a tab: the member's profile. */
        const val ProfileNavTabs = 4
        private val TAB_IDS = intArrayOf(R.id.tab_home, R.id.tab_book_trip, R.id.tab_my_trips, R.id.tab_more)
    }

    /** A search answered from outside the Book tab: the Book tab takes over. */
    fun onAvailabilityLoaded() {
        showBookTripTab()
    }

    /** The flight selection step of the booking flow, on top of the Book tab's search. */
    fun openSelectFlight() {
        // A new booking: no insurance quote or answer of an earlier one (SeatCache is static).
        app.booking.utils.SeatCache.insurance = null
        app.booking.utils.SeatCache.loading = false
        mainViewModel.setBookingState(BookingState.SELECT_FLIGHT)
        mMainNavigationAdapter.pushFragment(SelectFlightFragment())
        updateBookingControl()
    }

    fun closeScanner() {
        findViewById<View>(R.id.constraint_layout_scanner_extras)?.visibility = View.GONE
    }

    /** Whether the login/sign-up sheet shows; cleared when it is closed. */
    var loginSignUpShown = false

    val addonsViewModel: com.drarelio.android.ui.booking.addons.AddonsViewModel by viewModels()
}
