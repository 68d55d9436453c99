/*
 * Fills a cart card for one journey of the current cart request: one header row for the whole
 * journey goes into the journey container, and one detail row per segment goes into the segment
 * container. Each row is bound to the cart view model through data binding. All work happens in
 * the constructor, and only when an activity is supplied. The boolean argument picks the outbound
 * journey (true) or the inbound one (false) and also decides whether the hasCarbonOffset and
 * carbonOffsetPrice values are read. The currency symbol and rounding factor are resolved once,
 * shared by every price string, and views are looked up through a per-instance cache that the
 * properties at the end also use.
 */
package app.cart

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.databinding.JourneyDetailsBinding
import app.databinding.JourneyItemBaseBinding
import com.drarelio.android.R
import com.drarelio.android.ui.booking.BaseFlowFragment
import com.drarelio.android.ui.booking.cart.CartFragmentDialog
import com.drarelio.android.ui.booking.cart.CartViewModel
import com.drarelio.android.ui.main.MainActivity
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.flight.TaxesAndService
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.models.utils.TMADateUtils
import app.booking.utils.HKECartAddonItem as HkeCartAddonItem
import app.booking.utils.formatPrice
import app.booking.utils.getCbosFeePrice
import app.booking.utils.getDayOffsetLabel
import app.booking.utils.getFlightCodeForSegment
import app.booking.utils.hasCbosFeeWithPrice
import app.booking.utils.isFerrySegment
import eldeza.ViewClickHandler
import java.math.BigDecimal
import java.util.Currency

/**
 * Holds no state beyond the view cache and its constructor values, and the whole binding runs from
 * the init block, so binding the card again means constructing a new instance.
 */
class CartJourneyBinder(
    containerView: LinearLayout,
    layoutInflater: LayoutInflater,
    fragment: Fragment,
    val activity: FragmentActivity?,
    bool: Boolean,
    val cartViewModel: CartViewModel
) {
    /**
     * Maps view ids to views already found under containerView; only non-null lookups are stored,
     * so an id that is missing from the layout is searched again on every call.
     */
    val `_$_findViewCache` = mutableMapOf<Int, View?>()
    /**
     * Root that every cached lookup searches; it is stored as a plain View, so isReady exposes it
     * only as a View even though a LinearLayout is passed in.
     */
    val containerView: View = containerView

    init {
        // With no activity nothing is cleared, inflated or wired, and the card keeps whatever it
        // showed before; otherwise both containers are emptied first, so binding into the same
        // card replaces rows instead of adding to them.
        if (activity != null) {
            (findCachedView(R.id.journey_container) as LinearLayout?)?.removeAllViews()
            (findCachedView(R.id.segment_container) as LinearLayout?)?.removeAllViews()

            (findCachedView(R.id.cart_expand) as ConstraintLayout?)?.visibility = View.VISIBLE
            // Inflated without a parent so it can be fully bound before it is appended to the
            // journey container below.
            val journeyItemBaseBinding: JourneyItemBaseBinding =
                DataBindingUtil.inflate(
                    layoutInflater, R.layout.include_cart_journey, null, false
                )
            // True reads the outbound journey and false the inbound one; the same flag later marks
            // the header as selected and gates the carbon offset values.
            val journey: Journey = if (bool) {
                cartViewModel.cartRequest().outBoundJourney()
            } else {
                cartViewModel.cartRequest().inBoundJourney()
            }

            // Decides which currency source applies: a CartFragmentDialog counts as the booking
            // flow only when hosted by MainActivity, a BaseFlowFragment reports its own flow, and
            // any other fragment yields null.
            val flowType: TMAFlowType? = when (fragment) {
                is CartFragmentDialog -> {
                    activity.let {
                        when (it) {
                            is MainActivity -> {
                                TMAFlowType.BOOKING
                            }
                            else -> null
                        }
                    }
                }
                is BaseFlowFragment -> {
                    fragment.getFlowType()
                }
                else -> null
            }
            // Only the booking flow prefers the flight search form currency, and it falls back to
            // the cart request when that currency is empty; every other flow, including a null
            // flow, uses the cart request. Example: booking flow, empty search currency, cart
            // currency "EUR" gives "EUR".
            val currency: String = if (flowType == TMAFlowType.BOOKING) {
                if (cartViewModel.flightRepository.searchFlightForm.currency.isNotEmpty()) {
                    cartViewModel.flightRepository.searchFlightForm.currency
                } else {
                    cartViewModel.cartRequest().currency
                }
            } else {
                cartViewModel.cartRequest().currency
            }

            // An empty code leaves companion null, which blanks every symbol below and makes the
            // rounding factor null; a non-empty code that Currency.getInstance does not recognise
            // makes it throw IllegalArgumentException.
            val companion: Currency? =
                if (currency.isEmpty()) null else Currency.getInstance(currency)
            // Looked up once and passed to every formatPrice call below, so header, fee, total and
            // tax amounts all round the same way.
            val findRoundingFactor: Double? =
                companion?.currencyCode?.let { cartViewModel.findRoundingFactor(it) }

            // Header values come from the first and last segments, so an empty segment list makes
            // first() throw NoSuchElementException here, before any segment row is built.
            journeyItemBaseBinding.run {
                this.fragment = fragment
                viewModel = cartViewModel
                setJourney(journey)
                this.isSelected = bool
                val segment: Segment = journey.segments.first()
                resetState()
                val lastSegment: Segment = journey.segments.last()
                clearState()
                title = journey.segments.first().getFlightCodeForSegment(cartViewModel.stationRepository)
                price = lastSegment.getFlightCodeForSegment(cartViewModel.stationRepository)
                subtitle = companion?.symbol
                // Departure is parsed relative to the origin station and arrival relative to the
                // destination, and the two results feed getDayOffsetLabel.
                val departureDate = cartViewModel.parseStationTime(
                    journey.departure,
                    TMADateUtils.SERVER_DATE_FORMAT,
                    journey.origin
                )
                // The label is interpolated after one leading space, so code holds at least that
                // space even when the label text is empty.
                code = " ${
                    getDayOffsetLabel(cartViewModel.parseStationTime(journey.arrival, TMADateUtils.SERVER_DATE_FORMAT, journey.destination), departureDate)
                }"
            }

            (findCachedView(R.id.journey_container) as LinearLayout).addView(
                journeyItemBaseBinding.root
            )
            // Flushes the header bindings immediately, so its views hold the journey values before
            // the segment rows are built and before the ferry icons below are set.
            journeyItemBaseBinding.executePendingBindings()
            // Only the outbound card (bool true) asks the cart request for the fee; the inbound
            // card always uses false and zero, so the fee can appear on the outbound card alone.
            val hasCarbonOffset: Boolean = if (bool) {
                hasCbosFeeWithPrice(cartViewModel.bookingRepository.cartRequest, false)
            } else {
                false
            }
            val carbonOffsetPrice: BigDecimal = if (bool) {
                cartViewModel.bookingRepository.cartRequest.getCbosFeePrice()
            } else {
                BigDecimal.ZERO
            }

            // There are two paths. Several segments give collapsed rows with layover text, and
            // totals appear only on the last row. A single segment gives one expanded row with
            // totals computed directly.
            if (journey.segments.size > 1) {
                // Shared across all loop iterations and read only when the last segment builds its
                // journey total.
                var addonTotal: BigDecimal = BigDecimal.ZERO
                // Ferry icons are set only for indexes 0 and 1, on statusIcon and flagIcon
                // respectively; a ferry in any later segment gets no header icon.
                journey.segments.forEachIndexed { index, segment ->
                    when (index) {
                        0 -> {
                            if (cartViewModel.stationRepository.isFerrySegment(segment)) {
                                journeyItemBaseBinding.statusIcon.setImageResource(R.drawable.ic_ferry)
                            }
                        }
                        1 -> {
                            if (cartViewModel.stationRepository.isFerrySegment(segment)) {
                                journeyItemBaseBinding.flagIcon.setImageResource(R.drawable.ic_ferry)
                            }
                        }
                    }
                    // One detail binding per segment, inflated without a parent and appended to
                    // the segment container at the end of its own iteration, so row order follows
                    // segment order.
                    val inflate: JourneyDetailsBinding = DataBindingUtil.inflate(
                        layoutInflater, R.layout.include_cart_segment, null, false
                    )
                    inflate.run {
                        this.journey = journey
                        this.segment = segment
                        // Multi-segment rows start collapsed, unlike the single-segment row below,
                        // which starts expanded.
                        isExpanded = false
                        resetState()
                        flagA = cartViewModel.stationRepository.isFerrySegment(segment)
                        departureTime = segment.getFlightCodeForSegment(cartViewModel.stationRepository)
                        val departureDate = cartViewModel.parseStationTime(
                            segment.departure,
                            TMADateUtils.SERVER_DATE_FORMAT,
                            segment.origin
                        )
                        // Same leading-space day offset label as the header, but computed from
                        // this segment's own departure and arrival stations.
                        title = " ${
                            getDayOffsetLabel(cartViewModel.parseStationTime(segment.arrival, TMADateUtils.SERVER_DATE_FORMAT, segment.destination), departureDate)
                        }"
                        // Every segment except the last gets layover text about the gap before the
                        // next segment, and returnSegment points at that next segment.
                        if (index < journey.segments.size - 1) {
                            returnSegment = journey.segments[index + 1]
                            val start = cartViewModel.stationTimeZone(segment.destination)
                            val end = cartViewModel.stationTimeZone(journey.segments[index + 1].origin)
                            // The gap runs from this segment's arrival, using the destination's
                            // time zone, to the next departure, using the next origin's time zone,
                            // formatted with the day, hour and minute patterns from resources.
                            val minutes = TMADateUtils.getDisplayedDuration(
                                start,
                                end,
                                segment.arrival,
                                journey.segments[index + 1].departure,
                                containerView.context.getString(R.string.time_day_format),
                                containerView.context.getString(R.string.time_hours_format),
                                containerView.context.getString(R.string.time_minutes_format)
                            )
                            val spannableBuilder = SpannableStringBuilder(
                                containerView.context.getString(
                                    R.string.shopping_cart_flight_layover_description,
                                    minutes,
                                    cartViewModel.stationRepository.getStationName(journey.segments[index + 1].origin)
                                )
                            )
                            // Bolds the first occurrence of the duration text inside the formatted
                            // sentence; the station name stays in normal weight.
                            spannableBuilder.setSpan(
                                StyleSpan(Typeface.BOLD),
                                spannableBuilder.indexOf(minutes),
                                spannableBuilder.indexOf(minutes) + minutes.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            aircraft.text = spannableBuilder
                        }
                        viewModel = cartViewModel
                        // Selected travellers are passed only for a CartFragmentDialog inside
                        // MainActivity while the booking state is not PAYMENT; otherwise an empty
                        // list is passed. requireActivity throws if the fragment is not attached.
                        val travellerItems = getTravellerItems(
                            cartViewModel.cartRequest(),
                            cartViewModel.flightRepository.searchFlightForm.ticket,
                            if (fragment.requireActivity() is MainActivity && fragment is CartFragmentDialog && cartViewModel.bookingRepository.bookingState.value != BookingState.PAYMENT) cartViewModel.bookingRepository.travellersSelected else arrayListOf()
                        )
                        // Addons arrive grouped in a map; all group lists are flattened and
                        // entries named "OFFME" are dropped before their prices are summed.
                        val baggageAddons =
                            getCartAddons(
                                cartViewModel.cartRequest(),
                                activity,
                                cartViewModel,
                                journey
                            )
                        val allAddons: MutableList<HkeCartAddonItem> = arrayListOf<HkeCartAddonItem>().also {
                            baggageAddons.values.forEach { items ->
                                it.addAll(items)
                            }
                        }
                        val addons: MutableList<HkeCartAddonItem> =
                            allAddons.filter { hkeCartAddonItem ->
                                hkeCartAddonItem.name != "OFFME"
                            }.toMutableList()
                        var segmentAddonTotal: BigDecimal = BigDecimal.ZERO
                        addons.forEach { hkeCartAddonItem ->
                            segmentAddonTotal = segmentAddonTotal.add(hkeCartAddonItem.price)
                        }
                        // Only the first segment with a non-zero addon sum counts towards the journey total
                        if (segmentAddonTotal > BigDecimal.ZERO && addonTotal == BigDecimal.ZERO) {
                            // Example: segment sums of 0, 12 and 8 leave addonTotal at 12.
                            addonTotal = addonTotal.add(segmentAddonTotal)
                        }

                        // The adapter receives the unfiltered addon map, so "OFFME" entries still
                        // reach the passenger rows even though they are left out of the totals.
                        segmentList.adapter = PassengerAdapter(
                            activity,
                            cartViewModel,
                            travellerItems,
                            baggageAddons,
                            companion,
                            cartViewModel.userRepository.isUserLoggedIn()
                        )

                        (findCachedView(R.id.segment_container) as LinearLayout).addView(
                            inflate.root
                        )
                        // Flushed after the row is attached; the visibility and text changes below
                        // are then set directly on the views.
                        inflate.executePendingBindings()
                        // Only the last segment row shows the summary views and journey totals;
                        // earlier rows hide them and also hide their passenger list.
                        if (index == journey.segments.size - 1) {
                            seats.visibility = View.VISIBLE
                            arrowIcon.visibility = View.VISIBLE
                            divider2.visibility = View.VISIBLE
                            chevronIcon.visibility = View.VISIBLE
                            meal.visibility = View.VISIBLE
                            baggage.visibility = View.VISIBLE
                            price.visibility = View.VISIBLE
                            returnList.visibility = View.VISIBLE
                            // Marked only when the outbound card found the fee; otherwise
                            // carbonOffsetPrice is zero and codeText shows zero formatted with the
                            // symbol.
                            inflate.isSelected = hasCarbonOffset && bool
                            codeText.text = "${companion?.symbol ?: ""} ${
                                carbonOffsetPrice.formatPrice(
                                    findRoundingFactor
                                )
                            }"

                            // Tax rows for this journey reference; a row whose key, or whose code
                            // when key is null, equals "OFFME" is left out of the guest total and
                            // of the listed rows.
                            val taxesAndServices: Iterable<TaxesAndService> =
                                getTaxesAndServices(
                                    cartViewModel.cartRequest(),
                                    activity,
                                    journey.reference,
                                    cartViewModel.contentRepository
                                )
                            val filteredTaxes: MutableList<TaxesAndService> =
                                taxesAndServices.filter { taxesAndService ->
                                    taxesAndService.key ?: taxesAndService.code != "OFFME"
                                }.toMutableList()
                            var totalTaxesAndFees: BigDecimal = BigDecimal.ZERO
                            filteredTaxes.forEach { taxesAndService ->
                                totalTaxesAndFees = totalTaxesAndFees.add(taxesAndService.amount)
                            }

                            // Logged-in users get the sum of every tax row, "OFFME" ones included,
                            // while guests get the filtered sum. Example: rows of 10, 5 and an
                            // "OFFME" row of 3 give 18 when logged in and 15 for a guest.
                            val taxesTotal: BigDecimal = if (cartViewModel.userRepository.isUserLoggedIn()) {
                                var allTaxes: BigDecimal = BigDecimal.ZERO
                                taxesAndServices.forEach { taxesAndService ->
                                    allTaxes = allTaxes.add(taxesAndService.amount)
                                }
                                allTaxes
                            } else {
                                totalTaxesAndFees
                            }
                            // Total is addons plus the chosen tax total, plus carbonOffsetPrice
                            // when hasCarbonOffset. Example: addons 12, guest taxes 15 and fee 4
                            // give 31.
                            var journeyTotal: BigDecimal = addonTotal.add(taxesTotal)
                            if (hasCarbonOffset) {
                                journeyTotal = journeyTotal.add(carbonOffsetPrice)
                            }
                            price.text = "${companion?.symbol ?: ""} ${
                                journeyTotal.formatPrice(findRoundingFactor)
                            }"
                            // code always shows the filtered tax sum, so for a logged-in user it
                            // can differ from the tax part inside price.
                            code = "${companion?.symbol ?: ""} ${
                                totalTaxesAndFees.formatPrice(
                                    findRoundingFactor
                                )
                            }"
                            // Same filter as filteredTaxes, kept as separate rows for TaxAdapter.
                            val taxRows = taxesAndServices.filter { taxesAndService ->
                                taxesAndService.key ?: taxesAndService.code != "OFFME"
                            }.toList()
                            returnList.adapter =
                                TaxAdapter(cartViewModel, ArrayList(taxRows), companion)

                        } else {
                            // Non-last rows also hide segmentList, while the last row never sets
                            // it, so it keeps the layout default.
                            meal.visibility = View.GONE
                            baggage.visibility = View.GONE
                            price.visibility = View.GONE
                            chevronIcon.visibility = View.GONE
                            arrowIcon.visibility = View.GONE
                            divider2.visibility = View.GONE
                            seats.visibility = View.GONE
                            returnList.visibility = View.GONE
                            segmentList.visibility = View.GONE

                        }
                    }
                }
            } else if (journey.segments.size == 1) {

                // Builds the one expanded row for a single-segment journey, with no layover text.
                val journeyDetailsBinding: JourneyDetailsBinding = DataBindingUtil.inflate(
                    layoutInflater, R.layout.include_cart_segment, null, false
                )

                journeyDetailsBinding.run {
                    this.journey = journey
                    viewModel = cartViewModel
                    segment = journey.segments[0]
                    isExpanded = true
                    resetState()
                    this.isSelected = hasCarbonOffset && bool
                    codeText.text = "${companion?.symbol ?: ""} ${
                        carbonOffsetPrice.formatPrice(
                            findRoundingFactor
                        )
                    }"
                }

                // The single-segment ferry icon goes to the header's iconAlt rather than
                // statusIcon, and is set after the header bindings were already flushed.
                if (cartViewModel.stationRepository.isFerrySegment(journey.segments[0])) {
                    journeyItemBaseBinding.iconAlt.setImageResource(R.drawable.ic_ferry)
                }

                journeyDetailsBinding.run {
                    val travellerItems = getTravellerItems(
                        cartViewModel.cartRequest(),
                        cartViewModel.flightRepository.searchFlightForm.ticket,
                        if (fragment.requireActivity() is MainActivity && fragment is CartFragmentDialog && cartViewModel.bookingRepository.bookingState.value != BookingState.PAYMENT) cartViewModel.bookingRepository.travellersSelected else arrayListOf()
                    )
                    val baggageAddons = getCartAddons(
                        cartViewModel.cartRequest(),
                        activity,
                        cartViewModel,
                        journey
                    )
                    val allAddons: MutableList<HkeCartAddonItem> = arrayListOf<HkeCartAddonItem>().also {
                        baggageAddons.values.forEach { items -> it.addAll(items) }
                    }
                    val addons: List<HkeCartAddonItem> = allAddons.filter { hkeCartAddonItem ->
                        hkeCartAddonItem.name != "OFFME"
                    }
                    // Unlike the multi-segment path, every filtered addon price is summed here
                    // with no first-nonzero rule.
                    var addonTotal = BigDecimal.ZERO
                    addons.forEach { hkeCartAddonItem ->
                        addonTotal = addonTotal.add(hkeCartAddonItem.price)
                    }
                    segmentList.adapter = PassengerAdapter(
                        activity,
                        cartViewModel,
                        travellerItems,
                        baggageAddons,
                        companion,
                        cartViewModel.userRepository.isUserLoggedIn()
                    )
                    segmentList.adapter?.notifyDataSetChanged()

                    val taxesAndServices: Iterable<TaxesAndService> = getTaxesAndServices(
                        cartViewModel.cartRequest(),
                        activity,
                        journey.reference,
                        cartViewModel.contentRepository
                    )
                    val filteredTaxes = taxesAndServices.filter { taxesAndService ->
                        taxesAndService.key ?: taxesAndService.code != "OFFME"
                    }
                    var totalTaxesAndFees = BigDecimal.ZERO
                    filteredTaxes.forEach { taxesAndService ->
                        totalTaxesAndFees = totalTaxesAndFees.add(taxesAndService.amount)
                    }
                    // Same logged-in versus guest tax choice as the multi-segment path, so the
                    // same 18 versus 15 example holds.
                    val taxesTotal = if (cartViewModel.userRepository.isUserLoggedIn()) {
                        var allTaxes = BigDecimal.ZERO
                        taxesAndServices.forEach { taxesAndService ->
                            allTaxes = allTaxes.add(taxesAndService.amount)
                        }
                        allTaxes
                    } else {
                        totalTaxesAndFees
                    }
                    var journeyTotal = addonTotal.add(taxesTotal)
                    if (hasCarbonOffset) {
                        journeyTotal = journeyTotal.add(carbonOffsetPrice)
                    }
                    price.text = "${companion?.symbol ?: ""} ${journeyTotal.formatPrice(findRoundingFactor)}"
                    code = "${companion?.symbol ?: ""} ${totalTaxesAndFees.formatPrice(findRoundingFactor)}"
                    val taxRows = taxesAndServices.filter { taxesAndService ->
                        taxesAndService.key ?: taxesAndService.code != "OFFME"
                    }
                    returnList.adapter = TaxAdapter(cartViewModel, ArrayList(taxRows), companion)
                }
                (findCachedView(R.id.segment_container) as LinearLayout).addView(
                    journeyDetailsBinding.root
                )
                // Flushed after the row is attached, matching the header and the multi-segment
                // rows.
                journeyDetailsBinding.executePendingBindings()
            }

            (findCachedView(R.id.cart_expand) as ConstraintLayout).setOnClickListener(ViewClickHandler(this, 1))
        }
    }

    /**
     * Returns the cached view for an id, or searches containerView and caches a hit; a miss
     * returns null without caching. The return inside run leaves the function, so the final return
     * runs only on a cache hit.
     */
    fun findCachedView(viewId: Int): View? {
        val cachedView = `_$_findViewCache`[viewId] ?: run {
            val view : View? = containerView?.findViewById<View>(viewId)
            if (view != null) {
                `_$_findViewCache`[viewId] = view
            }
            return view
        }
        return cachedView
    }

    // The views My Booking reads on a journey card: its root, the segment list and the expand row
    val isReady: View get() = containerView
    /**
     * Casting a null lookup throws, so this may be read only when the layout contains that id.
     */
    val segment_container_expandable: net.cachapa.expandablelayout.ExpandableLayout
        get() = findCachedView(R.id.segment_container_expandable) as net.cachapa.expandablelayout.ExpandableLayout
    /**
     * Throws NullPointerException when the id is absent; the init block already casts the same
     * view to a non-null type whenever an activity is present.
     */
    val cart_expand: View get() = findCachedView(R.id.cart_expand)!!
}
