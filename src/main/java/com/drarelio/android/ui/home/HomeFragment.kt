package com.drarelio.android.ui.home

import android.Manifest
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.booking.cards.BookingCardAdapter
import app.booking.cards.BookingCardHolder
import app.booking.utils.LocaleCodes.SsrFilterType
import app.booking.utils.getUpsellMode
import app.home.AddonType
import app.home.FlightSelectAction
import app.home.HomeClickListener
import app.home.LastSearchesAdapter
import app.home.PromotionPagerAdapter
import app.home.ReservationBanner
import com.drarelio.android.R
import com.drarelio.android.ui.base.HkeBaseFragment
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailsActivity
import com.drarelio.android.ui.booking.searchflight.SearchFlightFormFragment
import com.drarelio.android.ui.main.MainViewModel
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.models.station.Station
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.utils.LocationManager
import com.pritarel.tma.base.utils.SingleLiveEvent
import java.math.BigDecimal
import java.util.Locale
import listeners.ContentDialogListener

/**
 * The Home tab: the member and settings buttons, the promotions carousel (or the reservation
 * banner), the next booking's card with its add-ons, the flight search form and the last searches.
 */
class HomeFragment : HkeBaseFragment(), LocationManager.OnRequestPermissionsListener, ContentDialogListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun getScreenName() = "Home"

    override fun analyticsViewName() = "home_view"

    val sharedViewModel: SharedViewModel by activityViewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()
    private val bookingDetailViewModel: BookingDetailViewModel by activityViewModels()

    val geocoder by lazy { Geocoder(requireContext(), Locale.getDefault()) }

    val stationSource: StationRepository
        get() = sharedViewModel.stationRepository

    private var searchFlightFormFragment = SearchFlightFormFragment()

    private lateinit var promotionPagerAdapter: PromotionPagerAdapter

    /** Counts the content collection's loads; the cards load after the first. */
    private val contentLoaded = SingleLiveEvent<Int>()

    /** The next booking's card, once the member's cards have loaded. */
    private var bookingCardHolder: BookingCardHolder? = null

    /** The card's buttons and add-on rows open the booking at the page they stand for. */
    private val bookingActionListener = object : BookingCardAdapter.BookingActionListener {
        fun open(card: BookingCard, page: String, addon: AddonType? = null, filter: SsrFilterType = card.getUpsellMode(false)) =
            BookingDetailsActivity.Launcher.startWithDefaults(activity, null, card.bookingName?.firstName ?: "", card.bookingName?.lastName ?: "",
                card.reference, bookingDetailViewModel.getEligibleJourneyReference(card), page, "HomeFragment", addon, filter)

        /** Travel insurance opens the payment page with the PAYMENT filter, as on My Trips; every other add-on its extras. */
        override fun onAddonSelected(addonCategory: AddonType, booking: BookingCard) =
            if (addonCategory == AddonType.INSURANCE_TRAVEL) open(booking, "val_payment", addonCategory, SsrFilterType.PAYMENT)
            else open(booking, "val_addon", addonCategory)
        override fun onItineraryClicked(booking: BookingCard) = open(booking, "val_itinerary")
        override fun onCheckInClicked(booking: BookingCard) = open(booking, "val_checkin")
        override fun onBoardingPassClicked(booking: BookingCard) = open(booking, "val_boardingpass")
        override fun onPaymentClicked(booking: BookingCard) = open(booking, "val_payment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.home_settings_button).setOnClickListener(HomeClickListener(this, 0))
        view.findViewById<View>(R.id.home_member_button).setOnClickListener(HomeClickListener(this, 1))
        promotionPagerAdapter = PromotionPagerAdapter(childFragmentManager) { promotion ->
            if (childFragmentManager.findFragmentByTag("ContentFragmentDialog") == null) {
                ContentFragmentDialog.newInstance(promotion, this).show(childFragmentManager, "ContentFragmentDialog")
            }
        }
        view.findViewById<ViewPager>(R.id.home_promotions_pager).adapter = promotionPagerAdapter
        view.findViewById<RecyclerView>(R.id.home_last_searches).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val restoredForm = childFragmentManager.findFragmentById(R.id.home_search_container) as? SearchFlightFormFragment
        if (restoredForm == null) {
            childFragmentManager.beginTransaction().add(R.id.home_search_container, searchFlightFormFragment).commit()
        } else searchFlightFormFragment = restoredForm
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mainViewModel.userRepository.userResult.observe(viewLifecycleOwner) { result ->
            val profiles = result?.data?.profiles
            requireView().findViewById<TextView>(R.id.home_member_button).text =
                if (profiles.isNullOrEmpty()) getString(R.string.login_login) else profiles.first().name.first
        }
        homeViewModel.promotionsLiveData.observe(viewLifecycleOwner) { resource ->
            promotionPagerAdapter.promotions.clear()
            promotionPagerAdapter.promotions.addAll(resource.data ?: emptyList())
            promotionPagerAdapter.notifyDataSetChanged()
        }
        homeViewModel.flightRepository.lastSearches.observe(viewLifecycleOwner) { searches ->
            requireView().findViewById<RecyclerView>(R.id.home_last_searches).adapter =
                LastSearchesAdapter(sharedViewModel, searches, FlightSelectAction(this, searches))
            requireView().findViewById<View>(R.id.home_last_searches_title).visibility =
                if (searches.isEmpty()) View.GONE else View.VISIBLE
        }
        homeViewModel.bookingCardsLiveData.observe(viewLifecycleOwner) { showNextBooking(it?.data?.firstOrNull()) }
        // The card's add-on upsells need the booking itself: it is loaded once the card is there
        bookingDetailViewModel.bookingResult.observe(viewLifecycleOwner) { bookingCardHolder?.apply { bind(bookingCards, 0, sharedViewModel.stationRepository) } }
        sharedViewModel.locationManager.observe(viewLifecycleOwner, LocationResultHandler(this))
        // The reservation banner's texts are in the content collection: the cards load once it is in
        contentLoaded.observe(viewLifecycleOwner) { homeViewModel.loadBookingCards() }
        mainViewModel.contentRepository.loadFireStoreContent(mainViewModel.preferences, contentLoaded)
        homeViewModel.loadPromotions()
        homeViewModel.loadLastSearches()
        sharedViewModel.locationManager.searchLocation()
    }

    // As My Trips does, the cards load again when Home is back (another screen closed, or its tab shown
    // again), so that a booking made meanwhile shows; hide/show transactions do not call onResume.
    override fun onResume() {
        super.onResume()
        if (contentLoaded.value != null) homeViewModel.loadBookingCards()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && contentLoaded.value != null) homeViewModel.loadBookingCards()
    }

    /**
     * Fills the search form from a last search, e.g. HKG to NRT on its dates.
     */
    fun selectFlight(form: SearchFlightForm, promoCode: String) {
        sharedViewModel.flightRepository.searchFlightForm.apply {
            origin = form.origin
            destination = form.destination
            ticket.`import`(form.ticket)
            selectedDates.clear()
            selectedDates.addAll(form.selectedDates)
            isReturn = form.selectedDates.size > 1
            this.promoCode = promoCode
        }
        searchFlightFormFragment.updateFormFields()
    }

    /**
     * The next booking's card, and the reservation banner in place of the promotions; with no
     * booking ahead, the promotions.
     */
    private fun showNextBooking(card: BookingCard?) {
        val container = requireView().findViewById<FrameLayout>(R.id.home_booking_card_container)
        container.removeAllViews()
        bookingCardHolder = card?.let {
            BookingCardHolder(bookingDetailViewModel, listOf(it), layoutInflater, container, listener = bookingActionListener).apply {
                container.addView(itemView)
                bind(bookingCards, 0, sharedViewModel.stationRepository)
            }
        }
        promotionPagerAdapter.reservationBanner = if (card == null) ReservationBanner() else ReservationBanner(
            hasReservation = true,
            checkInOpen = card.bookingCardButtons.checkin,
            checkedIn = card.checkedIn,
            pendingPayment = (card.balanceDue ?: BigDecimal.ZERO) > BigDecimal.ZERO,
            bannerImage = sharedViewModel.getStation(card.journey.segments.last().destination).images,
            name = card.bookingName?.firstName,
            firestoreContent = mainViewModel.contentRepository.promotions
        )
        // A new adapter round makes the pager build its pages again, now with the banner
        requireView().findViewById<ViewPager>(R.id.home_promotions_pager).adapter = promotionPagerAdapter
        if (card != null && bookingDetailViewModel.bookingRepository.getSavedBooking(card.reference) == null) {
            bookingDetailViewModel.retrieveBooking(null, card.reference, card.bookingName?.firstName ?: "", card.name)
        }
    }

    /** Book on a promotion's page: its promotion code goes into the search form. */
    override fun onPromoSelected(code: String, promoCode: String) {
        sharedViewModel.flightRepository.searchFlightForm.promoCode = promoCode
        searchFlightFormFragment.updateFormFields()
    }

    /**
     * The nearest station becomes the form's origin.
     */
    fun updateLocation(location: Location?, station: Station?) {
        if (station != null && searchFlightFormFragment.isAdded) {
            searchFlightFormFragment.setNearestStation(location, station)
        }
    }

    override fun requestPermissions() {
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 4)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 4) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sharedViewModel.locationManager.requestLocation()
            } else {
                Toast.makeText(requireActivity(), R.string.error_location_permission, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Tapping the Home tab again reloads the promotions and last searches.
     */
    fun onHomeTabSelected() {
        homeViewModel.loadPromotions()
        homeViewModel.loadLastSearches()
    }
}
