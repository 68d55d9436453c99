/*
 * Shows one retrieved booking: a pager of journey cards with tabs, an upsell panel for the
 * selected card, manage buttons, outbound and inbound journey views, the payment history and an
 * airport bag-drop card. onResume calls refreshBooking, which asks BookingDetailViewModel for the
 * booking. The bookingResult observer stores it and requests cart or SSR data, and a true
 * resultEvent then rebuilds the cards, journeys and payments. The string in pendingAction records
 * what the user asked for before a reload, and handlePendingAction runs it afterwards by opening
 * ExtrasActivity, the boarding pass dialog or the passenger selection sheet. State is shared with
 * the host activity through activity-scoped view models.
 */
package com.drarelio.android.ui.booking.mmb.bookingdetails

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager

import com.drarelio.android.R
import com.drarelio.android.model.PaymentStatus
import app.base.BaseHiltActivity as HkeBaseActivity
import com.drarelio.android.ui.base.HkeBaseFragment
import com.drarelio.android.ui.booking.cart.CartViewModel
import com.drarelio.android.ui.booking.mmb.MMBSelectPassengerFragment
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.drarelio.android.ui.booking.mmb.boardingpass.BoardingPassDialog
import com.drarelio.android.ui.booking.mmb.checkin.CheckInActivity
import com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.mmb.TmaMMBFlow
import com.pritarel.tma.base.models.payment.PaymentMethodCode
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.models.utils.currencySymbol
import com.pritarel.tma.base.utils.setOnSingleClickListener

import eldeza.ActionClickListener
import app.home.AddonType
import app.booking.cards.BookingCardAdapter
import app.booking.cards.BookingCardPagerAdapter
import app.cart.CartJourneyBinder
import app.checkin.CheckInGlobals
import com.bumptech.glide.Glide as GlideApp
import app.tracking.TrackingSession
import app.booking.listeners.UpsellViewHolder
import app.booking.utils.LocaleCodes
import app.booking.utils.LocaleCodes.SsrFilterType
import app.booking.utils.formatPrice
import app.booking.utils.getUpsellMode
import app.booking.utils.getLocalizedValueByName as localizedValueByName

import kotlinx.android.synthetic.main.fragment_my_trips_details.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The fragment is both the pager adapter's card listener and the card adapter's action listener,
 * so taps on cards come back to the overrides below.
 */
class MyBookingFragment : HkeBaseFragment(), BookingCardPagerAdapter.OnMyBookingCardListener,
    BookingCardAdapter.BookingActionListener {
    companion object {
        /**
         * Travel insurance always maps to the PAYMENT filter, and any other category, including
         * null, uses the card's own upsell mode. For example, INSURANCE_TRAVEL gives PAYMENT,
         * while null gives booking.getUpsellMode(false).
         */
        fun toFilterType(addonCategory: AddonType?, booking: BookingCard): LocaleCodes.SsrFilterType {
            return if( addonCategory != null && addonCategory == AddonType.INSURANCE_TRAVEL) SsrFilterType.PAYMENT else booking.getUpsellMode(false)
        }
    }

    override fun getScreenName() = "MyBooking"

    /**
     * Kept after creation so that cardDown can reach the outbound binder when its posted call
     * runs.
     */
    private var cartJourneyBinder: CartJourneyBinder? = null
    /**
     * Token read by handlePendingAction after a booking reload. Values handled there are
     * "key_addon", "val_addon", "val_boardingpass", "val_checkin", "val_itinerary" and
     * "val_payment". Each handled branch sets it back to null.
     */
    internal var pendingAction: String? = null
    internal var lastName: String? = null
    /**
     * Filled from the MMB cart in refreshBooking only while empty. The retrieve request itself
     * reads its values from the fragment arguments.
     */
    internal var bookingReference: String? = null
    internal var selectedCategory: AddonType? = null
    /**
     * Copied from BookingDetailsActivity in onResume and sent to ExtrasActivity as
     * "exceeded_weight". A value above zero starts the excess baggage sale.
     */
    internal var exceededWeight: Int? = null
    /**
     * Set only by a successful bookingResult. The upsell holder creation and the pager adapter use
     * it with !!, so both need a loaded booking.
     */
    internal var booking: Booking? = null
    private var upsellView: UpsellViewHolder? = null
    /**
     * Index into bookingCards of the page now shown. It is updated by selectUpsellCard and read
     * when rebuilding tabs, when handling "val_payment" and as the specific journey in
     * onAddonClicked.
     */
    internal var selectedIndex = 0
    private var tmaFlowType: TMAFlowType? = null
    /**
     * The activityViewModels delegates scope these to the host activity, so their LiveData and
     * repositories are shared with it and its other fragments.
     */
    private val cartViewModel by activityViewModels<CartViewModel>()
    private val mmbViewModel by activityViewModels<MMBViewModel>()
    private val bookingDetailViewModel by activityViewModels<BookingDetailViewModel>()
    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * Only cards whose reference equals the loaded booking's reference. It is rebuilt on every
     * updateBookingCards call.
     */
    private var bookingCards = listOf<BookingCard>()
    internal var filterType: SsrFilterType? = SsrFilterType.ALL
    internal var journeyReference: String? = ""
    /**
     * Position in booking.journeys of the selected card's journey. It stays -1 until a card is
     * selected.
     */
    private var journeyIndex = -1;
    /**
     * Passed on as the "mmb_source" extra, to the boarding pass dialog and to the upsell holder.
     */
    internal var source: String = ""

    /**
     * Opens the boarding pass dialog for the journey at position. Each of the reference, first
     * name and last name prefers the MMB view model value and falls back to the retrieved booking
     * when that value is blank. The fallback names come from the first passenger, and "" is used
     * when nothing is loaded. The dialog only opens when the host is BookingDetailsActivity.
     */
    override fun onPositionSelected(position: Int) {
        bookingDetailViewModel.loading.postValue(false)

        // For example, a blank cart reference with a loaded booking "ABC123" gives the dialog
        // "ABC123".
        val pnr = if (mmbViewModel.getCartReference().isBlank()) {
            bookingDetailViewModel.bookingResult.value?.data?.reference ?: ""
        } else {
            mmbViewModel.getCartReference()
        }

        val firstName = if (mmbViewModel.getFirstPassengerFirstName().isBlank()) {
            bookingDetailViewModel.bookingResult.value?.data?.passengers?.firstOrNull()?.name?.first ?: ""
        } else {
            mmbViewModel.getFirstPassengerFirstName()
        }

        val lastName = if (mmbViewModel.getFirstPassengerLastName().isBlank()) {
            bookingDetailViewModel.bookingResult.value?.data?.passengers?.firstOrNull()?.name?.last ?: ""
        } else {
            mmbViewModel.getFirstPassengerLastName()
        }

        (requireActivity() as? BookingDetailsActivity)?.let { detailsActivity ->
            val dialog = BoardingPassDialog()
            dialog.reference = pnr
            dialog.lastName = lastName
            dialog.firstName = firstName
            dialog.journeyIndex = position
            // Passenger and segment are passed as null, so the dialog receives only the journey
            // index to go on.
            dialog.selectedPassenger = null
            dialog.selectedSegment = null
            dialog.source = source
            dialog.show(detailsActivity.supportFragmentManager, "boarding_pass")
            // The host keeps a reference to the dialog that was shown.
            detailsActivity.boardingPassDialog = dialog
        }

    }

    /**
     * Opens the passenger selection sheet for a journey. It uses the "open_checkin" mode only
     * while pendingAction is "val_checkin", and otherwise uses "open_passenger" and clears
     * pendingAction. In both modes the sheet's callback reloads the booking without resetting MMB
     * state. Check-in callers set "val_checkin" just before the call and clear it after.
     */
    internal fun showPassengerSelect(booking: Booking, journeyIdx: Int) {
        bookingDetailViewModel.loading.postValue(false)
        if(pendingAction == "val_checkin") {
            MMBSelectPassengerFragment.create(booking, journeyIdx, "open_checkin"){
                refreshBooking(false)
            }.show(
                    requireFragmentManager(),
                    "mmbselectpassenger"
            )
        }else{
            MMBSelectPassengerFragment.create(booking, journeyIdx, "open_passenger"){
                refreshBooking(false)
            }.show(
                    requireFragmentManager(),
                    "mmbselectpassenger"
            )
            pendingAction = null
        }
    }

    /**
     * Runs the action recorded in pendingAction once a fresh booking is in hand. A null or unknown
     * token skips the when block. The boarding pass request left in mmbViewModel.selectedIndex is
     * handled after the when block for every token.
     */
    private fun handlePendingAction(booking: Booking) {
        val validValue = pendingAction
        when (validValue) {
            "key_addon", "val_addon" -> {
                val journeyRefs = booking.journeys.joinToString { it.reference}
                val specificJourney = bookingDetailViewModel.bookingRepository.specificJourney
                // A journey index already chosen, for example by onAddonClicked, is kept. The
                // index is looked up by journeyReference only when none is set, and an unmatched
                // reference leaves it unset.
                if(specificJourney == null || specificJourney == -1) {
                    if(!journeyReference.isNullOrBlank()) {
                        val selectIdx = booking.journeys.indexOfFirst {
                            it.reference == journeyReference
                        }
                        if(selectIdx != -1) {
                            bookingDetailViewModel.bookingRepository.specificJourney = selectIdx
                        }
                    }
                }
                // Request code 1337 is used for every ExtrasActivity and CheckInActivity launch
                // from this fragment.
                val ext = Intent(activity, ExtrasActivity::class.java)
                ext.putExtra(
                        "mmb_action",
                        "mmb_change_addon"
                )
                ext.putExtra(
                        "mmb_category",
                        bookingDetailViewModel.mmbContext
                )
                ext.putExtra(
                        "mmb_option",
                        bookingDetailViewModel.mmbOption
                )
                ext.putExtra("mmb_source", source)
                ext.putExtra("exceeded_weight", exceededWeight)
                activity?.startActivityForResult(
                        ext,
                        1337
                )
                pendingAction = null

            }
            "val_boardingpass" -> {
                selectJourneyByReference(booking, journeyReference)
                pendingAction = null
            }
            "val_checkin" -> {
                // Nothing opens when journeyReference matches no journey, but the token is still
                // cleared.
                val idx = booking.journeys.indexOfFirst { it.reference == journeyReference }
                if(idx != -1) {
                    bookingDetailViewModel.bookingRepository.specificJourney = idx
                    onBookingAction(booking, idx)
                }
                pendingAction = null
            }
            "val_itinerary" -> {
                pendingAction = null
            }
            "val_payment" -> {
                // Reads bookingCards at selectedIndex, so the cards must already be loaded for
                // this branch.
                bookingDetailViewModel.mmbOption = toFilterType(selectedCategory, bookingCards[selectedIndex])
                val extras = Intent(activity, ExtrasActivity::class.java)
                extras.putExtra(
                        "mmb_action",
                        "mmb_make_payment"
                )
                extras.putExtra(
                        "mmb_option",
                        bookingDetailViewModel.mmbOption
                )
                extras.putExtra("mmb_source", source)
                activity?.startActivityForResult(
                        extras,
                        1337
                )
                pendingAction = null
            }
        }
        // -1 means no boarding pass is waiting. The index is consumed here and reset so it opens
        // only once.
        if(mmbViewModel.selectedIndex != -1) {
            onPositionSelected(mmbViewModel.selectedIndex)
        }
        mmbViewModel.selectedIndex = -1
    }

    /**
     * Called when a pager page is selected and at the end of updateBookingCards. On the first call
     * it inflates the upsell view and creates its holder, which needs booking to be non-null.
     * Every call rebinds the holder to the chosen card, applies any cached SSR prices, sets the
     * manage buttons and the bag-drop card, and records journeyIndex.
     */
    private fun selectUpsellCard(index: Int) {

        selectedIndex = index

        val activeBooking = bookingCards[index]

        if (upsellView == null) {
            val upsellView =
                layoutInflater.inflate(
                    R.layout.upsell_view,
                    upsell_container, false
                )
            upsell_container.addView(upsellView)
            this.upsellView = UpsellViewHolder(
                upsellView,
                bookingDetailViewModel,
                booking!!,
                activeBooking, source, this
            )
            upsell_view_linear_layout.setBackgroundResource(R.color.transparent)
        }
        upsellView?.bind(booking, activeBooking)


        bookingDetailViewModel.bookingRepository.ssrAvailability?.let { avail ->
            upsellView?.upsellAdapter?.updatePrices(avail)
        }

        // Manage buttons show only when the card has an allowance whose state is true, and a
        // missing allowance hides them.
        if (activeBooking.mmbAllowance != null && activeBooking.mmbAllowance!!.state) {
            setManageButtonsVisible(true)
        } else {
            setManageButtonsVisible(false)
        }

        // The HKIA card needs a route that allows it and at least one passenger with a barcode on this journey
        val canBarcode = CheckInGlobals.utils.isRouteAllowed(
            activeBooking.journey.segments.firstOrNull()?.origin
                ?: "-",
            activeBooking.journey.segments.lastOrNull()?.destination
                ?: "-",
            bookingDetailViewModel.arbitraryValueRepository
        ) && booking?.segmentInfo?.firstOrNull { activeBooking.journey.reference.contains(it.segmentRef) }
            ?.passengers?.any { it.barcodeAllowed } == true

        // The route check gets "-" for an end when the journey has no segments. Only the first
        // segment entry whose segmentRef is contained in the card's journey reference is checked
        // for passengers.
        if(!canBarcode) {
            hkiaCard?.visibility = View.GONE
        } else {
            // Both a booking comment containing "semiToken:" and an SSR code starting with "PB" or
            // "PC" are required. For example, a "PBAG" SSR without that comment keeps the card
            // hidden.
            val hasSemiToken = booking?.bookingComments?.any { it.commentText.contains("semiToken:") } == true
            if(hasSemiToken && booking?.ssrs?.any { it.code.startsWith("PB") || it.code.startsWith("PC") } == true) {
                hkiaCard?.visibility = View.VISIBLE
                // The listener is set again on each selection and captures the card selected at
                // that moment.
                bModular?.setOnClickListener {
                    openHkiaLink(activeBooking)
                }
            } else {
                hkiaCard?.visibility = View.GONE
            }
        }

        // indexOfFirst gives -1 when no journey matches. The 0 fallback applies only when booking
        // is null.
        journeyIndex = booking?.journeys?.indexOfFirst {
            it.reference == activeBooking.journey.reference
        } ?: 0

    }

    /**
     * Does nothing when ref is null or matches no journey. Otherwise it stores the journey index
     * and opens the boarding pass dialog for it.
     */
    internal fun selectJourneyByReference(booking: Booking, ref: String?) {
        val name = booking.reference
        val idx = booking.journeys.indexOfFirst {
            it.reference == ref
        }
        if(idx == - 1) {
            return
        }
        bookingDetailViewModel.bookingRepository.specificJourney = idx
        onPositionSelected(idx)
    }

    /**
     * reset clears MMB state first: onResume passes true and the passenger sheet callback passes
     * false. The booking is requested only when the arguments hold both the reference and
     * last-name keys, and a missing first name is sent as "". The answer arrives through the
     * bookingResult observer.
     */
    private fun refreshBooking(reset: Boolean){
        if (reset) {
            mmbViewModel.reset()
        }
        if (bookingReference.isNullOrEmpty()) {
            this.bookingReference = mmbViewModel.getCart().reference
        }
        if (lastName.isNullOrEmpty()) {
            this.lastName = mmbViewModel.getFirstPassengerLastName()
        }
        arguments?.let {
          if (it.containsKey(BookingDetailsActivity.key_reference) && it.containsKey(BookingDetailsActivity.key_last_name)){
              bookingDetailViewModel.loading.postValue(true)
              bookingDetailViewModel.retrieveBooking(
                  tmaFlowType,
                  it.getString(BookingDetailsActivity.key_reference) ?: "",
                  it.getString(BookingDetailsActivity.key_first_name) ?: "",
                  it.getString(BookingDetailsActivity.key_last_name) ?: ""
              )
          }
        }
    }

    /**
     * Rebuilds the pager, tabs and upsell panel from the cards cached in the repository. It needs
     * selectedIndex to be within the filtered list. An empty list or a missing booking only hides
     * the tabs.
     */
    private fun updateBookingCards() {
        bookingCards = bookingDetailViewModel.bookingRepository.bookingCardsResult.value?.data
            ?.filter { card -> card.reference == booking?.reference }.orEmpty()
        bookingCards.joinToString { it.reference }

        if (bookingCards.isNotEmpty() && booking != null) {
            if (bookingCards.size > 1) {
                tab_layout.visibility = View.VISIBLE
            } else {
                tab_layout.visibility = View.GONE
            }
            val activeBooking = bookingCards[selectedIndex]

            // Recomputed from the remembered category so that later payment launches use the
            // selected card's filter.
            filterType = toFilterType(selectedCategory, activeBooking)

            if (activeBooking.departed) {
                setManageButtonsVisible(false)
            } else {
                setManageButtonsVisible(true)
            }

            if (upsellView == null) {
                val upsellView =
                    layoutInflater.inflate(
                        R.layout.upsell_view,
                        upsell_container, false
                    )
                upsell_container.addView(upsellView)
                this.upsellView = UpsellViewHolder(
                    upsellView,
                    bookingDetailViewModel,
                    booking!!,
                    activeBooking, source, this
                )
                upsell_view_linear_layout.setBackgroundResource(R.color.transparent)
            }
            this.upsellView?.bind(booking!!, activeBooking)

            // The same allowance rule runs again in selectUpsellCard at the end of this method,
            // which decides what stays on screen.
            if (activeBooking.mmbAllowance != null && activeBooking.mmbAllowance!!.state) {
                setManageButtonsVisible(true)
            } else {
                setManageButtonsVisible(false)
            }

            // A new adapter is created on each rebuild from a copy of the cards. The fragment is
            // passed in both listener roles.
            val bookingCardAdapter = BookingCardPagerAdapter(
                context,
                booking!!,
                bookingCards.toMutableList(),
                bookingDetailViewModel,
                this,
                this
            )

            indicated_pager_my_trips.adapter = bookingCardAdapter
            // A selected page is routed to selectUpsellCard, which rebinds the upsell panel for
            // that card.
            indicated_pager_my_trips.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageSelected(position: Int) {
                    selectUpsellCard(position)
                }
            })
            // false turns off the TabLayout's auto-refresh from adapter changes, so tabs are
            // rebuilt only by this setup call.
            tab_layout.setupWithViewPager(indicated_pager_my_trips, false)

            // With several cards, a -45 px page margin and 25 px right padding, drawn outside the
            // padding, let the next card show at the edge.
            if (bookingCards.size > 1) {
                indicated_pager_my_trips.clipToPadding = false
                indicated_pager_my_trips.pageMargin = -45
                indicated_pager_my_trips.setPadding(0, 0, 25, 0)
            }

            // ViewPager only reports a page as selected when the page changes, so the selected
            // card is bound directly below.
            val tab = tab_layout.getTabAt(selectedIndex)
            tab_layout.selectTab(tab, true)

            selectUpsellCard(selectedIndex)

        } else {
            tab_layout.visibility = View.GONE
        }
        // Runs on both paths, so an adapter left from an earlier rebuild is also told to redraw.
        indicated_pager_my_trips.adapter?.notifyDataSetChanged()
    }

    /**
     * Hides the heading and both manage cards, or shows them and attaches their click listeners
     * again. The passenger-details card sends the refresh-booking action to this fragment. The
     * change-flight card opens a web view with the localized value named "mmb_change_flight".
     */
    private fun setManageButtonsVisible(visible: Boolean) {
        if (!visible) {
            text_view_manage_my_booking_my_trips.visibility = View.GONE
            card_view_change_flight_date_my_trips.visibility = View.GONE
            card_view_change_passenger_details_my_trips.visibility = View.GONE
        } else {
            text_view_manage_my_booking_my_trips.visibility = View.VISIBLE
            card_view_change_flight_date_my_trips.visibility = View.VISIBLE

            card_view_change_passenger_details_my_trips.visibility = View.VISIBLE
            card_view_change_passenger_details_my_trips.setOnClickListener(ActionClickListener(this, ActionClickListener.ACTION_REFRESH_BOOKING))

            card_view_change_flight_date_my_trips.setOnSingleClickListener {
                val url = bookingDetailViewModel.arbitraryValueRepository.localizedValueByName(
                    requireContext(), "mmb_change_flight")
                WebviewFragmentDialog.newInstance(1, "", url)
                    .show(childFragmentManager, "WebviewFragmentDialog")
            }
        }
    }

    /**
     * Called from the upsell panel. An empty eligible journey reference clears the specific
     * journey, and any other value stores the selected card index. Travel insurance records
     * "val_payment" and other add-ons record "val_addon". loadBooking then starts a reload, and
     * the pending action runs when resultEvent reports success.
     */
    override fun onAddonClicked(addonCategory: AddonType, booking: BookingCard) {
        journeyReference = bookingDetailViewModel.getEligibleJourneyReference(booking)
        if(journeyReference == "") {
            mmbViewModel.bookingRepository.specificJourney = null
        } else{
            mmbViewModel.bookingRepository.specificJourney = selectedIndex
        }
        pendingAction = if(addonCategory == AddonType.INSURANCE_TRAVEL) "val_payment" else "val_addon"
        bookingDetailViewModel.mmbContext = addonCategory
        bookingDetailViewModel.mmbOption = toFilterType(addonCategory, booking)
        selectedCategory = addonCategory
        filterType = toFilterType(addonCategory, booking)

        bookingDetailViewModel.loadBooking(
            booking.reference,
                booking.name,
                addonCategory,
            booking.getUpsellMode(false)
        )
    }

    /**
     * Opens the payment flow at once with the current filterType, without waiting for a reload.
     */
    override fun onMakePayment(booking: BookingCard) {
        val extras = Intent(activity, ExtrasActivity::class.java)
        extras.putExtra(
                "mmb_action",
                "mmb_make_payment"
        )
        extras.putExtra(
                "mmb_option",
                filterType
        )
        extras.putExtra("mmb_source", source)
        activity?.startActivityForResult(
                extras,
                1337
        )
        pendingAction = null
    }

    override fun onBookingCardAction(booking: BookingCard) {
        TODO("Not yet implemented")
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
     * resultEvent triggers the full rebuild and the pending action, bookingResult chains to it,
     * and the other observers open follow-up screens.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A successful MMB booking result carries the booking and a journey index, and opens
        // passenger selection in check-in mode.
        mmbViewModel.bookingResult.observe(viewLifecycleOwner, {
            if(it.isSuccessful) {
                pendingAction = "val_checkin"
                showPassengerSelect(it.data!!.first, it.data!!.second)
                pendingAction = null
            }
        })

        // Every emission opens CheckInActivity, whatever the resource's status.
        mmbViewModel.cartResource.observe(viewLifecycleOwner, {
            bookingDetailViewModel.loading.postValue(false)
            val extrasIntent = Intent(activity, CheckInActivity::class.java)
            activity?.startActivityForResult(
                extrasIntent,
                1337
            )
        })

        // For a pending add-on, the triple's second and third values are cast to AddonType and
        // SsrFilterType, and other types would throw. SSR availability is requested only once the
        // cart request has an id.
        bookingDetailViewModel.cartTriple.observe(viewLifecycleOwner, {
            bookingDetailViewModel.loading.postValue(true)

            if(pendingAction == "val_addon") {
                bookingDetailViewModel.mmbContext = it.second as AddonType
                bookingDetailViewModel.mmbOption = it.third as LocaleCodes.SsrFilterType
            }

            if(!bookingDetailViewModel.bookingRepository.cartRequest.id.isNullOrEmpty()) {
                bookingDetailViewModel.getSSRAvailability()
            }

        })

        // Any emission rebuilds the check-in cart from the cart reference and first passenger last
        // name, then clears the passenger status and flag maps.
        mmbViewModel.isUpdating.observe(viewLifecycleOwner, {
            mmbViewModel.getCartCreator(mmbViewModel.getCartReference(),  mmbViewModel.getFirstPassengerLastName(), TmaMMBFlow.CHECKIN)
            mmbViewModel.paxStatusMap.clear()
            mmbViewModel.paxFlags.clear()
        })

        // On success it stores the booking and loads the destination image of its first journey,
        // so at least one journey is needed. A cart request without an id loads the booking's cart
        // first, and otherwise only SSR availability is refreshed. Errors go to the host, which
        // must be HkeBaseActivity.
        bookingDetailViewModel.bookingResult.observe(viewLifecycleOwner, { res ->
            bookingDetailViewModel.loading.postValue(true)
            res?.let {
                when (it.status) {
                    Resource.Status.SUCCESS -> {
                        it.data?.let {
                            booking = it

                            GlideApp.with(requireContext())
                                .load(bookingDetailViewModel
                                    .stationRepository
                                    .getStation(booking!!.journeys[0].destination).images.LARGE)
                                .fitCenter()
                                .placeholder(R.drawable.home_station_placeholder)
                                .into(full_destination_image)

                            if(bookingDetailViewModel.bookingRepository.cartRequest.id.isNullOrEmpty()) {
                                bookingDetailViewModel.loadBooking(
                                    it.reference ?: "",
                                    lastName ?: "",
                                    selectedCategory,
                                    filterType ?: SsrFilterType.ALL
                                )
                            } else {
                                bookingDetailViewModel.getSSRAvailability()
                            }
                        }
                    }
                    Resource.Status.ERROR -> {
                        (activity as HkeBaseActivity).handleError(it.error, -1, -1)
                    }
                }
            }
        })

        // Loading is raised around the rebuild and cleared when it ends.
        bookingDetailViewModel.bookingRepository.bookingCardsResult.observe(viewLifecycleOwner, {
            bookingDetailViewModel.loading.postValue(true)
            updateBookingCards()
            bookingDetailViewModel.loading.postValue(false)
        })

        // Only a true result does the work, and posting false first marks the event as consumed so
        // a repeat emission does nothing more. It fetches the cards, refreshes prices and cards,
        // builds the journey views and payment rows, and then runs the pending action.
        bookingDetailViewModel.resultEvent.observe(viewLifecycleOwner, {
            bookingDetailViewModel.loading.postValue(true)
            if (it.data == true) {
                bookingDetailViewModel.resultEvent.postValue(Resource.success(false))
                booking?.let { currentBooking ->
                    bookingDetailViewModel.getBookingCards(currentBooking)
                }
                upsellView?.upsellAdapter?.updatePrices(bookingDetailViewModel.bookingRepository.ssrAvailability)

                updateBookingCards()

                // When the cart view model has no outbound journey, its request is taken from the
                // observed cart or, failing that, from the MMB repository.
                if(cartViewModel.cartRequest().outBoundJourney().isEmpty()) {
                    cartViewModel.observeCart().value?.let { observedCart ->
                        cartViewModel.cartRepository.cartRequest = observedCart
                    } ?: run { cartViewModel.cartRepository.cartRequest = mmbViewModel.bookingRepository.cartRequest }
                }

                // post queues cardDown behind the binder's pending view work, so the outbound card
                // is folded after it is laid out.
                cartJourneyBinder = CartJourneyBinder(linear_layout_journey_container_outbound, layoutInflater, this, requireActivity(), true, cartViewModel)
                cartJourneyBinder?.isReady?.post {
                    cardDown()
                }

                // The inbound section shows only for a return flight. Its card is expanded when
                // collapsed, the opposite of the outbound card.
                if (cartViewModel.cartRequest().hasReturnFlight()) {
                    linear_layout_journey_container_inbound.visibility = View.VISIBLE
                    text_view_return_my_trips.visibility = View.VISIBLE
                    val inboundBinder =
                        CartJourneyBinder(linear_layout_journey_container_inbound, layoutInflater, this, requireActivity(), false, cartViewModel)
                    if (!inboundBinder.segment_container_expandable.isExpanded) {
                        inboundBinder.cart_expand.callOnClick()
                    }
                }

                // Rows are cleared first so a repeated success does not duplicate the payment
                // history.
                linear_layout_payment_history_container.removeAllViews()

                booking?.let {
                    it.paymentHistory?.let {
                        for (payment in it) {
                            // The code "VA" is treated as a voucher for both the icon and the
                            // label.
                            val paymentCode = if(payment.paymentMethodCode == "VA") {
                                PaymentMethodCode.VOUCHER.value
                            } else {
                                payment.paymentMethodCode
                            }
                            val paymentView = LayoutInflater.from(context)
                                .inflate(
                                    R.layout.my_trips_payment_layout,
                                    linear_layout_payment_history_container,
                                    false
                                )

                            // The server date is parsed with the birthday format and shown as
                            // dd/MM/yyyy. A missing date falls back to "1000-01-01", and a parse
                            // result of null shows the current date.
                            paymentView.findViewById<TextView>(R.id.text_view_payment_date_my_trips).text =
                                SimpleDateFormat(
                                    "dd/MM/yyyy",
                                    Locale.getDefault()
                                ).format(
                                    TMADateUtils.formatServerBirthday().parse(
                                        payment.paymentDate ?: "1000-01-01"
                                    ) ?: Date()
                                )
                            // Any code not listed gets the Visa icon.
                            paymentView.findViewById<ImageView>(R.id.image_view_payment_type_my_trips).setImageResource(
                                when (paymentCode ?: "") {
                                    PaymentMethodCode.VISA.value -> {
                                        R.drawable.ic_visa
                                    }
                                    PaymentMethodCode.MASTER.value -> {
                                        R.drawable.ic_mastercard
                                    }
                                    PaymentMethodCode.AMEX.value -> {
                                        R.drawable.ic_amex
                                    }
                                    PaymentMethodCode.DINERS.value -> {
                                        R.drawable.ic_dinners_club
                                    }
                                    PaymentMethodCode.DISCOVER.value -> {
                                        R.drawable.ic_discover
                                    }
                                    PaymentMethodCode.JCB.value -> {
                                        R.drawable.ic_jcb
                                    }
                                    PaymentMethodCode.UNION.value -> {
                                        R.drawable.ic_unionpay
                                    }
                                    PaymentMethodCode.WECHAT.value -> {
                                        R.drawable.ic_wechat_pay
                                    }
                                    PaymentMethodCode.GOOGLEPAY.value -> {
                                        R.drawable.ic_social_google
                                    }
                                    PaymentMethodCode.ALIPAY.value -> {
                                        R.drawable.ic_alipay
                                    }
                                    PaymentMethodCode.VOUCHER.value -> {
                                        R.drawable.ic_voucher
                                    }
                                    PaymentMethodCode.APPLEPAY.value -> {
                                        R.drawable.ic_apple_pay
                                    }
                                    PaymentMethodCode.ALIPAYHK.value -> {
                                        R.drawable.ic_alipay_hk
                                    }
                                    else -> {
                                        R.drawable.ic_visa
                                    }
                                }
                            )

                            // Vouchers get the voucher text. Otherwise the label shows the masked
                            // last four digits of the account, so "4111111111111111" shows
                            // "****1111". Without an account, UnionPay, WeChat Pay, Alipay and
                            // Alipay HK get their names, and other codes keep the layout's text.
                            if (paymentCode == PaymentMethodCode.VOUCHER.value) {
                                paymentView.findViewById<TextView>(R.id.text_view_payment_card_my_trips).text =
                                        paymentView.context.getString(R.string.pax_payment_voucher)

                            } else {
                                if (!payment.accountNumber.isNullOrEmpty()) {
                                    paymentView.findViewById<TextView>(R.id.text_view_payment_card_my_trips).text =
                                            "****${payment.accountNumber?.takeLast(4)}"
                                } else {
                                    when (paymentCode) {
                                        PaymentMethodCode.UNION.value -> {
                                            paymentView.findViewById<TextView>(R.id.text_view_payment_card_my_trips).text =
                                                    paymentView.context.getString(R.string.pax_payment_unionpay)
                                        }
                                        PaymentMethodCode.WECHAT.value -> {
                                            paymentView.findViewById<TextView>(R.id.text_view_payment_card_my_trips).text =
                                                    paymentView.context.getString(R.string.payment_wechat_pay)
                                        }
                                        PaymentMethodCode.ALIPAY.value -> {
                                            paymentView.findViewById<TextView>(R.id.text_view_payment_card_my_trips).text =
                                                    paymentView.context.getString(R.string.pax_payment_alipay)
                                        }
                                        PaymentMethodCode.ALIPAYHK.value -> {
                                            paymentView.findViewById<TextView>(R.id.text_view_payment_card_my_trips).text =
                                                    paymentView.context.getString(R.string.ali_pay_hk)
                                        }
                                    }
                                }
                            }

                            // Approved is green and Declined is red. Pending hides the date and
                            // uses dark text. Any other status shows the declined text in the
                            // warning color.
                            when (payment.paymentStatus) {
                                PaymentStatus.Approved.value -> {
                                    paymentView.findViewById<TextView>(R.id.text_view_payment_date_my_trips).visibility =
                                            View.VISIBLE
                                    paymentView.findViewById<TextView>(R.id.text_view_payment_status_my_trips).text =
                                            paymentView.context.getString(R.string.payment_status_approved)
                                    paymentView.findViewById<TextView>(R.id.text_view_payment_status_my_trips).setTextColor(
                                            ContextCompat.getColor(paymentView.context, R.color.notification_success)
                                    )
                                }
                                PaymentStatus.Declined.value -> {
                                    paymentView.findViewById<TextView>(R.id.text_view_payment_date_my_trips).visibility =
                                            View.VISIBLE
                                    paymentView.findViewById<TextView>(R.id.text_view_payment_status_my_trips).text =
                                            paymentView.context.getString(R.string.payment_status_declined)
                                    paymentView.findViewById<TextView>(R.id.text_view_payment_status_my_trips).setTextColor(
                                            ContextCompat.getColor(paymentView.context, R.color.notification_red)
                                    )
                                }
                                PaymentStatus.Pending.value -> {
                                    paymentView.findViewById<TextView>(R.id.text_view_payment_date_my_trips).visibility =
                                            View.GONE
                                    paymentView.findViewById<TextView>(R.id.text_view_payment_status_my_trips).text =
                                            paymentView.context.getString(R.string.payment_status_pending)
                                    paymentView.findViewById<TextView>(R.id.text_view_payment_status_my_trips).setTextColor(
                                            ContextCompat.getColor(paymentView.context, R.color.dark_black)
                                    )
                                }
                                else -> {
                                    paymentView.findViewById<TextView>(R.id.text_view_payment_date_my_trips).visibility =
                                            View.VISIBLE
                                    paymentView.findViewById<TextView>(R.id.text_view_payment_status_my_trips).text =
                                            paymentView.context.getString(R.string.payment_status_declined)
                                    paymentView.findViewById<TextView>(R.id.text_view_payment_status_my_trips).setTextColor(
                                        ContextCompat.getColor(paymentView.context, R.color.notification_warning))
                                }
                            }
                            // currency must be present because of !!. The total is formatted with
                            // that currency's rounding factor and prefixed by its symbol.
                            val currencyFactor = cartViewModel.findRoundingFactor(payment.currency!!)
                            paymentView.findViewById<TextView>(R.id.text_view_payment_price_my_trips).text =
                                    paymentView.context.getString(R.string.total_price_number, payment.currency?.currencySymbol(), payment.total?.formatPrice(currencyFactor))


                            linear_layout_payment_history_container.addView(paymentView)

                        }

                    }
                }
                // Runs after the views are rebuilt so that launched screens and dialogs use the
                // fresh booking.
                booking?.let {
                    handlePendingAction(it)
                }
            }
        })

        // Needs the host to be BookingDetailsActivity.
        mainViewModel.showProgress.observe(viewLifecycleOwner, {
            (activity as BookingDetailsActivity).showProgressDialog(it)
        })

          // Sends one view-tracking event each time the activity-created callback runs, tagged
          // with the upper language code and the cart currency.
          cartViewModel.sendEvents(
                  TrackingSession(
                    LocaleCodes.getUpperLanguageCode(requireContext()),
                    cartViewModel.cartRequest().currency,
                    "my_booking_view"
                  ).apply { addView() }.events
          )


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_trips_details, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The host's exceededWeight is read before the flags are reset, so the local copy keeps it,
     * and a non-BookingDetailsActivity host gives 0. When skipResume is set, no reload happens. A
     * positive weight sells the excess baggage and then runs the add-on flow on the booking
     * already loaded. Without skipResume the booking is reloaded with MMB state reset.
     */
    override fun onResume() {
        super.onResume()
        val skipResume = (requireActivity() as? BookingDetailsActivity)?.skipResume ?: false
        exceededWeight = (requireActivity() as? BookingDetailsActivity)?.exceededWeight ?: 0

        if(skipResume) {
            (requireActivity() as? BookingDetailsActivity)?.skipResume = false
            (requireActivity() as? BookingDetailsActivity)?.exceededWeight = 0
            if((exceededWeight ?: 0) > 0) {
                pendingAction = "val_addon"
                booking?.let {
                    bookingDetailViewModel.loading.postValue(true)
                    mmbViewModel.sellExcessBaggage(exceededWeight ?: 0) { _ ->
                        handlePendingAction(it)
                        bookingDetailViewModel.loading.postValue(false)
                    }
                }
            }
        } else {
            refreshBooking(true)
        }

    }

    override fun onBookingCardDetails(booking: BookingCard) {
        TODO("Not yet implemented")
    }

    override fun onBookingCardOptions(booking: BookingCard) {
        TODO("Not yet implemented")
    }

    /**
     * Called from a card's action. It opens passenger selection in check-in mode and leaves no
     * pending action behind.
     */
    override fun onBookingAction(booking: Booking, index: Int) {
        pendingAction = "val_checkin"
        showPassengerSelect(booking, index)
        pendingAction = null
    }


    /** The airport bag-drop card opens this journey's boarding passes, where the bag-drop code is shown. */
    private fun openHkiaLink(card: BookingCard) = onPositionSelected(bookingCards.indexOf(card).coerceAtLeast(0))

    /** Folds the outbound journey card once its binder has drawn it. */
    private fun cardDown() {
        // Toggles only an expanded card, so a second call never reopens it.
        cartJourneyBinder?.let { if (it.segment_container_expandable.isExpanded) it.cart_expand.callOnClick() }
    }
}
