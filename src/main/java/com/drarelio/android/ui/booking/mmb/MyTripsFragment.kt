/*
 * Shows the user's bookings, split into not-departed and departed lists and handed to a pager
 * adapter whose pages are linked to a tab bar. onViewCreated sets up the toolbar, pull-to-refresh
 * and tab linking. onActivityCreated runs after it: it observes the activity-scoped view models,
 * builds the adapter with a listener that opens BookingDetailsActivity, and gives it to the pager.
 * Bookings are reloaded through mainViewModel.getBooking on resume, on unhide, on refresh, on
 * returning from details, and after a booking is retrieved. The retrieve-booking dialog and the
 * last acted-on booking are kept as shared fields.
 */
package com.drarelio.android.ui.booking.mmb

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.drarelio.android.R
import com.drarelio.android.ui.base.HkeBaseFragment
import com.drarelio.android.ui.booking.cart.CartViewModel
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailsActivity
import com.drarelio.android.ui.home.HomeViewModel
import com.drarelio.android.ui.main.LoginSignUpFragment
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.booking.BookingCard

import app.home.AddonType
import app.booking.cards.BookingCardAdapter
import app.tracking.TrackingSession
import app.booking.listeners.MyTripsPagerAdapter
import app.booking.utils.LocaleCodes
import app.booking.utils.getUpsellMode

import kotlinx.android.synthetic.main.fragment_my_trips.*

class MyTripsFragment : HkeBaseFragment(), TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    override fun getScreenName(): String = ""

    override fun analyticsViewName(): String = "my_trips_view"

    // activityViewModels gives the instances owned by the host activity, so these models are
    // shared with other fragments of the same activity rather than created per fragment.
    internal val mainViewModel: MainViewModel by activityViewModels()
    private val bookingDetailViewModel: BookingDetailViewModel by activityViewModels()
    private val mmbViewModel: MMBViewModel by activityViewModels()
    private val cartViewModel: CartViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()

    // Assigned only near the end of onActivityCreated. The booking observers that use it are
    // registered earlier, but LiveData delivers nothing before the view lifecycle is started,
    // which happens after onActivityCreated returns.
    lateinit var myTripsPagerAdapter: MyTripsPagerAdapter
    private lateinit var loginSignUpFragment: LoginSignUpFragment


    // Kept so the session observer can dismiss it and showRetrieveBookingDialog can avoid stacking
    // a second instance while one is added.
    private var retrieveBookingDialog: RetrieveBookingFragmentDialog? = null
    // Holds the last result passed to the dialog's dismiss callback.
    private var retrieveDialogResult = false
    // Set by the check-in, payment, itinerary and add-on handlers before launching details; the
    // boarding-pass handler uses its argument directly and leaves this unchanged.
    private var selectedBooking: BookingCard? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_trips, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A user with at least one profile hides the login container and shows that first
        // profile's first name. A user with no profiles, or null data, shows the container and the
        // login label.
        mainViewModel.userRepository.userResult.observe(viewLifecycleOwner) { resource ->
            resource?.data?.also {
                login_sign_up_container.visibility = View.GONE
                if (it.profiles?.isNotEmpty() == true) {
                    toolbar_profile_name.text = it.profiles.first().name.first
                } else {
                    login_sign_up_container.visibility = View.VISIBLE
                    toolbar_profile_name?.text = getString(R.string.login_login)

                }
            } ?: run {
                login_sign_up_container.visibility = View.VISIBLE
                toolbar_profile_name?.text = getString(R.string.login_login)
            }
        }

        // Null data becomes an empty list, so both pages are cleared rather than kept. For
        // example, three cards with one departed give two upcoming and one flown. It also ends the
        // refresh spinner and the loader.
        mainViewModel.bookingRepository.bookingCardsResult.observe(viewLifecycleOwner) { resource ->
            val bookings = resource?.data ?: arrayListOf()
            with(myTripsPagerAdapter) {
                updateBookings(bookings.filterNot { it.departed }, bookings.filter { it.departed })
            }
            my_trips_swiperefresh.isRefreshing = false
            stopLoader()
        }

        // A true session closes any open retrieve dialog; false opens one, or does nothing if one
        // is already added.
        mainViewModel.sessionResult.observe(viewLifecycleOwner) {
            if (it) {
                retrieveBookingDialog?.dismiss()

            } else {
                showRetrieveBookingDialog()
            }
        }

        // Only the loader is stopped here, whatever the result holds; the lists themselves come
        // from bookingCardsResult.
        mainViewModel.bookingRepository.bookingsResults.observe(viewLifecycleOwner) {
            stopLoader()
        }

        layout_username.setOnClickListener { }

        // Only a signed-out user gets the embedded login/sign-up fragment, added through the child
        // fragment manager so it lives and dies with this fragment.
        if (!mainViewModel.userRepository.isUserLoggedIn()) {

            login_sign_up_container.visibility = View.VISIBLE

            loginSignUpFragment = LoginSignUpFragment().apply { callback = { } }
            with(childFragmentManager.beginTransaction()) {
                add(R.id.login_sign_up_container, loginSignUpFragment)
                commit()
            }
        }
        // Loader state follows the booking-detail model's loading flag in both directions.
        bookingDetailViewModel.loading.observe(viewLifecycleOwner) {
            if (!it) stopLoader() else startLoader()
        }
        // The first lists come from the current snapshot of bookingCardsResult, so the pager has
        // content before the observer's first delivery. The same departed split is used here.
        myTripsPagerAdapter = MyTripsPagerAdapter(
                requireContext(),
                upBookings = mainViewModel.bookingRepository.bookingCardsResult.value?.data?.toList()?.filterNot { it.departed } ?: arrayListOf(),
                flownBooking = mainViewModel.bookingRepository.bookingCardsResult.value?.data?.toList()?.filter { it.departed } ?: arrayListOf(),
                mainViewModel = mainViewModel, mmbViewModel = bookingDetailViewModel, myTripsViewModel = mmbViewModel,
                cartViewModel = cartViewModel,
                listener = object : BookingCardAdapter.BookingActionListener {
                    // Request code 201 makes the return reload bookings, but only if the details
                    // screen finishes with RESULT_OK.
                    override fun onCheckInClicked(booking: BookingCard) {
                        selectedBooking = booking
                        BookingDetailsActivity.Launcher.startWithDefaults(
                                activity = activity,
                                requestCode = 201,
                                firstName = booking.bookingName?.firstName ?: "",
                                lastName = booking.bookingName?.lastName ?: "",
                                reference = booking.reference,
                                journeyRef = booking.journey.reference,
                                pageName = "val_checkin"
                        )
                    }

                    // Launched with no request code, so neither of the request codes checked in
                    // onActivityResult comes from this path.
                    override fun onPaymentClicked(booking: BookingCard) {
                        selectedBooking = booking
                        BookingDetailsActivity.Launcher.startWithDefaults(
                                activity = activity,
                                requestCode = null,
                                firstName = selectedBooking!!.bookingName?.firstName ?: "",
                                lastName = selectedBooking!!.bookingName?.lastName ?: "",
                                reference = selectedBooking!!.reference,
                                pageName = "val_payment",
                                source = "MyTripsFragment",
                                ssrFilter = booking.getUpsellMode(false)
                        )
                    }

                    override fun onBoardingPassClicked(booking: BookingCard) {
                        BookingDetailsActivity.Launcher.startWithDefaults(
                                activity = activity,
                                requestCode = 201,
                                firstName = booking.bookingName?.firstName ?: "",
                                lastName = booking.bookingName?.lastName ?: "",
                                reference = booking.reference,
                                journeyRef = booking.journey.reference,
                                pageName = "val_boardingpass",
                                source = "MyTripsFragment"
                        )
                    }

                    // The journey passed here comes from getEligibleJourneyReference rather than
                    // the card's own journey reference, unlike check-in and boarding pass.
                    override fun onItineraryClicked(booking: BookingCard) {
                        selectedBooking = booking
                        BookingDetailsActivity.Launcher.startWithDefaults(
                                activity = activity,
                                requestCode = 201,
                                firstName = selectedBooking?.bookingName?.firstName ?: "",
                                lastName = selectedBooking?.bookingName?.lastName ?: "",
                                reference = selectedBooking!!.reference,
                                journeyRef = bookingDetailViewModel.getEligibleJourneyReference(booking),
                                pageName = "val_itinerary"
                        )
                    }

                    // Travel insurance opens the payment page with a fixed PAYMENT filter. Every
                    // other add-on type opens the add-on page filtered by the booking's upsell
                    // mode. Both pass the category through.
                    override fun onAddonSelected(addonCategory: AddonType, booking: BookingCard) {
                        selectedBooking = booking
                        when (addonCategory) {
                            AddonType.INSURANCE_TRAVEL -> BookingDetailsActivity.Launcher.startWithDefaults(
                                    activity = activity,
                                    requestCode = null,
                                    firstName = selectedBooking!!.bookingName?.firstName ?: "",
                                    lastName = selectedBooking!!.bookingName?.lastName ?: "",
                                    reference = selectedBooking!!.reference,
                                    journeyRef = bookingDetailViewModel.getEligibleJourneyReference(booking),
                                    pageName = "val_payment",
                                    source = "MyTripsFragment",
                                    ssrCategory = addonCategory,
                                    ssrFilter = LocaleCodes.SsrFilterType.PAYMENT
                            )

                            else -> {
                                BookingDetailsActivity.Launcher.startWithDefaults(
                                        activity = activity,
                                        requestCode = null,
                                        firstName = selectedBooking!!.bookingName?.firstName ?: "",
                                        lastName = selectedBooking!!.bookingName?.lastName ?: "",
                                        reference = selectedBooking!!.reference,
                                        journeyRef = bookingDetailViewModel.getEligibleJourneyReference(booking),
                                        pageName = "val_addon",
                                        source = "MyTripsFragment",
                                        ssrCategory = addonCategory,
                                        ssrFilter = booking.getUpsellMode(false)
                                )
                            }
                        }
                    }
                }) {
            // The trailing lambda passed to the adapter opens the retrieve-booking dialog.
            showRetrieveBookingDialog()
        }
        // Setting the adapter fires the adapter-change listener registered in onViewCreated, which
        // replaces each tab's view.
        my_trips_pager.adapter = myTripsPagerAdapter
    }

    // Code 200 reloads whatever the result code is. Code 201 reloads only on RESULT_OK, so a
    // cancelled check-in or itinerary visit does not refetch.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the bookings after returning from the booking details screen
        if (requestCode == 200) {
            mainViewModel.getBooking(isFlagEnabled())
        }
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            mainViewModel.getBooking(isFlagEnabled())
        }
    }

    private fun showRetrieveBookingDialog() {
        // isAdded is null when no dialog exists and false once it has been removed. Both fall to
        // the else branch, so only a currently added dialog prevents a new one.
        when (retrieveBookingDialog?.isAdded) {
            true -> {
            }
            else -> RetrieveBookingFragmentDialog().also {
                // retainInstance keeps this dialog object across configuration changes, so the
                // callback below still refers to this fragment's fields.
                it.retainInstance = true
                it.onDismissCallback = { result ->
                    retrieveDialogResult = result
                    // A retrieved booking is stored: reload the bookings (the dialog's own model is cleared as it closes)
                    if (result) mainViewModel.getBooking(isFlagEnabled())
                }
                retrieveBookingDialog = it
                it.show(parentFragmentManager, "RetrieveBookingFragmentDialog")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setupToolbar()
        // A pull starts a reload. The spinner is cleared only when bookingCardsResult next
        // delivers.
        my_trips_swiperefresh.setOnRefreshListener { mainViewModel.getBooking(isFlagEnabled()) }

        // Tabs are built once from the adapter and not rebuilt when its data changes. This keeps
        // the custom views set below, once onActivityCreated (which runs after this) has given the
        // pager its adapter and the tabs are built from it.
        my_trips_tabs.setupWithViewPager(my_trips_pager, false)
        // The tab listener only moves the pager. The reverse direction is handled by
        // onPageSelected.
        my_trips_tabs.addOnTabSelectedListener(this)
        // Runs each time the pager's adapter changes. It swaps in the adapter's own view for every
        // existing tab and wires its click to the matching page, because a custom view can take
        // the tab's own touch handling.
        my_trips_pager.addOnAdapterChangeListener { _, _, _ ->
            (0 until my_trips_tabs.tabCount).forEach { index ->

                val tab = my_trips_tabs.getTabAt(index)
                tab?.customView = myTripsPagerAdapter.createTabView(index)

                tab?.customView?.setOnClickListener {
                    my_trips_pager.currentItem = index
                }

            }
        }

        toolbar_add_trip.setOnClickListener {
            showRetrieveBookingDialog()
        }
    }


    private fun setupToolbar() {
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        toolbar.title = getString(R.string.my_trips_title)
        (requireActivity() as MainActivity).setSupportActionBar(toolbar)
        toolbar_profile_icon.setImageResource(R.drawable.ic_small_user)
    }

    // Moves the pager only when it is not already on the tab's page, which avoids a redundant page
    // change when selection came from swiping. A null tab falls back to page 0.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab == null || my_trips_pager.currentItem != tab.position) {
            my_trips_pager.setCurrentItem(tab?.position ?: 0)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // Keeps the tab bar and the adapter's selectedTab in step with the page the user swiped to.
    override fun onPageSelected(position: Int) {
        my_trips_tabs.getTabAt(position)?.select()
        myTripsPagerAdapter.selectedTab = position

    }

    override fun onResume() {
        super.onResume()
        // Bookings are refetched on every resume, so returning from any screen shows fresh data.
        mainViewModel.getBooking(isFlagEnabled())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The add menu is inflated, but onOptionsItemSelected handles none of its items itself and
        // passes everything to the superclass.
        inflater.inflate(R.menu.add_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    // The toolbar is set up again and bookings reloaded whenever the fragment is shown again. A
    // tracking session is built with the upper-case language code, the search form's currency and
    // the view name, and its events are sent.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupToolbar()
            mainViewModel.getBooking(isFlagEnabled())

            with(cartViewModel) {
                sendEvents(
                        TrackingSession(
                                LocaleCodes.getUpperLanguageCode(requireContext()),
                                cartViewModel.flightRepository.searchFlightForm.currency,
                                "my_trips_view"
                        ).apply {
                            build()
                        }.events)
            }
        }
    }

    override fun onDestroyView() {
        // Only the superclass teardown runs. View references are reached through synthetic
        // properties, so nothing is cleared here.
        super.onDestroyView()
    }

}
