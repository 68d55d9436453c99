/*
 * Builds one add-on subgroup section: it inflates a header, fills in the title, subtitle, icon and
 * discount, then adds selection rows for each journey and works out selection counts from the
 * cart. `buildView` must run in this order: it sets `subGroupPresenter`, then `populateSelections`
 * sets `journeyPresenter`, and only then does `updateCounts` run, because it pushes counts into
 * both through safe calls. Rows are built one per journey or one per segment, depending on the
 * subgroup's presentation type. The companion factory splits the journeys into a baggage set and a
 * meal set. It then picks the subclass by presentation type or code, and subclasses can react to
 * taps by overriding `onRefresh`.
 */
package app.addons

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.addon.picker.SelectionItemView
import app.addon.picker.bindRow
import app.booking.addons.AddonSubGroupController
import app.booking.addons.AddonSubgroupHolder
import app.booking.utils.LocaleCodes
import app.booking.utils.formatPrice
import app.booking.utils.getUpsellMode
import app.http.ImageLoader
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.drarelio.android.ui.booking.addons.picker.PickerViewModel
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.ssr.PresentationType
import com.pritarel.tma.base.models.ssr.SSRSubGroup
import com.pritarel.tma.base.utils.setOnSingleClickListener
import java.util.Currency

/**
 * Base class for an add-on subgroup on the Add-ons screen.
 *
 * Builds the subgroup header, attaches a journey-by-journey selection
 * presenter, and refreshes selection counts.
 */
open class AddonSubgroup(
    val fragment: Fragment,
    val parentView: ViewGroup,
    val subGroup: SSRSubGroup,
    val journeys: List<Journey>,
    val viewModel: AddonsViewModel,
    val pickerViewModel: PickerViewModel,
    val isInsuranceFlow: Boolean = false
) {
    /**
     * `requireContext` throws if the fragment is not attached, so an instance can only be built
     * while the fragment is attached.
     */
    val context: Context = fragment.requireContext()

    /** Presenter for the subgroup header. */
    var subGroupPresenter: AddonSubgroupHolder? = null
    /** Presenter that binds the per-journey selection rows. */
    var journeyPresenter: AddonSubGroupController? = null

    /** Inflates and binds the full subgroup view (header + selections). */
    fun buildView() {
        val inflater = LayoutInflater.from(context)
        val subgroupView = inflater.inflate(
            R.layout.addon_list_subgroup,
            parentView,
            false
        ) as ViewGroup
        // Handed to the header holder, so an add-button action there and a tap on the whole
        // section both end in `onRefresh`.
        val addButtonListener = View.OnClickListener { onRefresh() }
        val cellPresenter = AddonSubgroupHolder(
            viewModel,
            subGroup,
            fragment,
            addButtonListener
        ).also {
            it.attachHeader(
                subgroupView.findViewById<LinearLayout>(R.id.addon_subgroup_container)
            )
        }

        // The price comes from the first insurance offer for every subgroup, not only for
        // insurance.
        val (currentCCCode, formattedPrice, formattedInsurancePrice) = calculateCurrentPrice()

        cellPresenter.getHeader().apply {
            findViewById<TextView>(R.id.addon_subgroup_title).text = subGroup.title
            // This is an exact, case-sensitive match on the code. The discount check below ignores
            // case.
            if (subGroup.code.equals("travel_insurance")) {
                findViewById<TextView>(R.id.addon_subgroup_subtitle).text = context.getString(R.string.addons_insurance_subtitle, currentCCCode, formattedInsurancePrice)
            } else {
                // Non-insurance subtitles carry a "%@" placeholder, which is replaced with the
                // "CODE amount" text. For example, a cart in EUR with no insurance pricing gives
                // "EUR 0".
                findViewById<TextView>(R.id.addon_subgroup_subtitle).text =
                    subGroup.subtitle.replace("%@", formattedPrice)
            }
            ImageLoader.with(context).load(subGroup.image)
                .into(findViewById<AppCompatImageView>(R.id.addon_subgroup_icon))
            findViewById<AppCompatButton>(R.id.addon_subgroup_add_button).setOnClickListener(
                cellPresenter.addButtonAction
            )

            val discount = subGroup.additionalDiscount
            // The discount label is shown only when the discount is enabled and the code is not
            // "seats", in any letter case. Otherwise it is hidden with GONE so it takes no space.
            if(discount.discountEnabled && !"seats".equals(subGroup.code, ignoreCase = true)) {
                findViewById<TextView>(R.id.addon_discount_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.addon_discount_text).text = discount.discountTitle
            } else {
                findViewById<TextView>(R.id.addon_discount_text).visibility = View.GONE
            }
        }

        cellPresenter.updatePrice()
        // This is set before `updateCounts` runs at the end of `buildView`, so `updateState`
        // reaches the header.
        subGroupPresenter = cellPresenter
        populateSelections(subgroupView)

        updateCounts()

        // A tap anywhere on the section triggers the same hook as the add-button listener.
        subgroupView.setOnSingleClickListener {
            onRefresh()
        }
        parentView.addView(subgroupView)
    }

    /** Called when the subgroup view is tapped; does nothing by default. */
    open fun onRefresh() {
    }

    /**
     * Builds one addon_selection_journey view per journey from viewModel.getJourneys() and sets
     * journeyPresenter at the end, which updateCounts() needs to refresh rows.
     */
    fun populateSelections(subGroupLayout: ViewGroup) {
        // This local shadows the property of the same name. The property is assigned only at the
        // end, after every row exists.
        val journeyPresenter = AddonSubGroupController(
            viewModel,
            pickerViewModel,
            subGroup
        )
        val container = subGroupLayout.findViewById<LinearLayout>(R.id.addon_subgroup_container)
        journeyPresenter.selectionLayout = LayoutInflater.from(container.context)
            .inflate(R.layout.addon_selection_layout, container, false) as ViewGroup
        // The selection layout goes into the same container the header was attached to.
        container.addView(journeyPresenter.selectionLayout)

        val context = journeyPresenter.selectionLayout.context
        // Rows come from the view model's journeys, not from the constructor's `journeys` list.
        for (journey in viewModel.getJourneys()) {
            val journeyView = LayoutInflater.from(context).inflate(
                R.layout.addon_selection_journey,
                journeyPresenter.selectionLayout.findViewById<LinearLayout>(R.id.addon_selection_layout),
                false
            ) as ViewGroup
            // The type decides the row granularity. The first group makes one row per journey, the
            // second makes one row per segment, and any other type also makes one row per segment
            // through `bindSelection`.
            when (subGroup.presentationType) {
                "check_in_baggage", "passenger_journey_checkbox", "all_passengers_journey_checkbox" -> {
                    // One row per journey
                    val itemView = SelectionItemView(context)
                    // Uses the first flight segment, or falls back to the first segment. `first()`
                    // throws if a journey has no segments.
                    val segment = if (subGroup.presentationType == "all_passengers_journey_checkbox") {
                        journey.segments.firstOrNull { it.isFlight } ?: journey.segments.first()
                    } else {
                        journey.segments.first()
                    }
                    // Sports equipment only counts a journey as non-flight when it has no flight at all
                    val nonFlight = if (subGroup.code == "sports") {
                        journey.segments.none { it.isFlight }
                    } else {
                        journey.segments.any { !it.isFlight }
                    }
                    // The child count is taken before `journeyView` is attached, so it equals the
                    // number of journeys already added. Every row of the third journey gets 2. The
                    // last flag is true when this journey is not the cart's first journey, and
                    // also when the cart has no journeys, because the left side is then null.
                    itemView.bindSelection(
                        subGroup.code,
                        segment,
                        journey,
                        journeyPresenter.selectionLayout.findViewById<LinearLayout>(R.id.addon_selection_layout).childCount,
                        true,
                        nonFlight,
                        viewModel.getCartRequest().journeys?.firstOrNull()?.reference != journey.reference
                    )
                    journeyView.addView(itemView)
                    journeyPresenter.rows.add(itemView)
                }
                "all_passengers_segment_checkbox", PresentationType.seats.name, PresentationType.meals.name -> {
                    // One row per segment
                    for (segment in journey.segments) {
                        val itemView = SelectionItemView(context)
                        // Each segment is bound separately. A segment that is not a flight is
                        // passed as a ferry, and the return flag follows the same
                        // first-cart-journey comparison as above.
                        itemView.bindRow(
                            subGroup.code,
                            segment,
                            journey,
                            journeyPresenter.selectionLayout.findViewById<LinearLayout>(R.id.addon_selection_layout).childCount,
                            isFerry = !segment.isFlight,
                            isReturn = viewModel.getCartRequest().journeys?.firstOrNull()?.reference != journey.reference
                        )
                        journeyView.addView(itemView)
                        journeyPresenter.rows.add(itemView)
                    }
                }
                else -> {
                    for (segment in journey.segments) {
                        val itemView = SelectionItemView(context)
                        itemView.bindSelection(
                            subGroup.code,
                            segment,
                            journey,
                            journeyPresenter.selectionLayout.findViewById<LinearLayout>(R.id.addon_selection_layout).childCount,
                            true,
                            !segment.isFlight,
                            viewModel.getCartRequest().journeys?.firstOrNull()?.reference != journey.reference
                        )
                        journeyView.addView(itemView)
                        journeyPresenter.rows.add(itemView)
                    }
                }
            }
            // Attached only after all of its rows are built, which keeps the child-count index
            // above constant within one journey.
            journeyPresenter.selectionLayout.findViewById<LinearLayout>(R.id.addon_selection_layout).addView(journeyView)
        }
        this.journeyPresenter = journeyPresenter
    }

    /**
     * For each view-model journey, this computes how many items of this subgroup are selected. It
     * sends that count to the header and to the journey's rows, so it must run after both
     * presenters exist.
     */
    fun updateCounts() {
        viewModel.getJourneys().forEachIndexed { index, journey ->
            val count = if (subGroup.code == "seats") {
                // Seats count every seat detail in the cart, whatever the journey. Entries with 2
                // and 1 details give 3 for each journey index.
                viewModel.getCartRequest().seats.sumOf { it.seatDetails.size }
            } else {
                val allRefs = viewModel.getJourneys()
                    .flatMap { it.segments }
                    .map { it.reference }

                // Only references whose passenger is known and whose segment belongs to a listed
                // journey are counted, across all journeys. With 3 references, one of them for an
                // unknown passenger, this gives 2.
                val numInCart = viewModel.getCartSsrs().filter { it.group == subGroup.code }
                    .flatMap { it.references }
                    .filter { ref ->
                        viewModel.getPassengers().any { it.passengerNumber == ref.passengerNumber } &&
                                allRefs.contains(ref.segmentReference)
                    }
                    .size
                // Only this term depends on the journey index. With 2 from the cart and 1 pending
                // here, the count is 3.
                val numInJourney = viewModel.getJourneySsrs(index).filter { it.group == subGroup.code }.size
                numInCart + numInJourney
            }

            // The header is updated once per journey, so the last journey's count is the one it
            // ends up with.
            subGroupPresenter?.updateState(
                count,
                false
            )
            if ("priority_check_in".equals(subGroup.code, ignoreCase = true)) {
                val ssrs = viewModel.getCartSsrs().filter { it.group == subGroup.code }
                    .flatMap { it.references }
                // Each passenger who is not an infant must, for at least one journey, hold a
                // reference on every flight segment. A journey with no flight segments passes
                // `all` trivially.
                val selectedAllPassengers = viewModel.getPassengers().filterNot { it.paxType == TmaPaxType.INF.name }.all { passenger ->
                    viewModel.getJourneys().any { journey ->
                        journey.segments.filter { it.isFlight }.all { segment ->
                            ssrs.any { it.isSame(passenger.passengerNumber!!, journey.reference, segment.reference) }
                        }
                    }
                }
                val selectedJourney = viewModel.getJourneySsrs(index).any { it.group == subGroup.code }
                // Priority check-in rows only show selected (1) or not (0), not a number.
                val selected = selectedAllPassengers || selectedJourney
                journeyPresenter?.refresh(
                        index,
                    if (selected) {
                        1
                    } else {
                        0
                    },
                    journey.reference
                )
            } else {
                journeyPresenter?.refresh(
                    index,
                    count,
                    journey.reference
                )
            }
        }
    }

    /**
     * `instPrice` is `Any` because it holds either the formatted price or the integer 0 when no
     * pricing exists.
     */
    data class PriceDetails(val currency: String, val price: String, val instPrice: Any)
    private fun calculateCurrentPrice(): PriceDetails {
        /**
         * Only the first offer and its first individual price are used. Any missing level gives
         * null, which leads to the fallbacks below.
         */
        val quote = viewModel.insuranceQuote.value?.data?.offers?.firstOrNull()
        val pricing = quote?.pricing
        val defaultCurrency = pricing?.currency ?: "HKD"
        /**
         * An empty cart currency falls back to the offer's currency, or else to "HKD".
         * `Currency.getInstance` throws `IllegalArgumentException` for a code it does not know.
         */
        val cartCurrencyCode = viewModel.getCartCurrency().ifEmpty { defaultCurrency }
        val cartCurrency = Currency.getInstance(cartCurrencyCode)
        val rounding = viewModel.getRoundingFactor(cartCurrencyCode)
        /**
         * This gives "CODE amount", where the amount is formatted with the currency's rounding
         * factor, or 0 when there is no pricing.
         */
        val comp = "${cartCurrency.currencyCode} " + (pricing?.individualPricing?.firstOrNull()?.totalPrice?.formatPrice(rounding) ?: 0)

        val insComp: Any = (pricing?.individualPricing?.firstOrNull()?.totalPrice?.formatPrice(rounding) ?: 0)

        return PriceDetails(cartCurrency.currencyCode, comp, insComp)
    }

    companion object AddonSubgroupFactory {

        fun create(
            fragment: Fragment,
            parentView: ViewGroup,
            subGroup: SSRSubGroup,
            journeys_: List<Journey>,
            viewModel: AddonsViewModel,
            pickerViewModel: PickerViewModel,
            flow: TMAFlowType
        ): AddonSubgroup {
            // A journey can land in both lists, one list, or neither, depending on its upsell
            // mode.
            val baggageJourneys = ArrayList<Journey>()
            val mealJourneys = ArrayList<Journey>()
            // The booking flow offers every journey for both sets. Other flows filter by each
            // journey's booking card.
            if (flow != TMAFlowType.BOOKING) {
                for (journey in journeys_) {
                    // Matches the booking card by journey reference. A journey with no matching
                    // card, or with any other mode, is added to neither list.
                    val journeys = viewModel.bookingRepository.bookingCardsResult.value
                    val filter = journeys?.data?.firstOrNull { it.journey.reference == journey.reference }
                    if (filter != null) {
                        val mode = filter.getUpsellMode(false)
                        when (mode) {
                            LocaleCodes.SsrFilterType.EXCLUDE_MEAL -> {
                                baggageJourneys.add(journey)
                            }
                            LocaleCodes.SsrFilterType.MEAL_ONLY -> {
                                mealJourneys.add(journey)
                            }
                            LocaleCodes.SsrFilterType.ALL -> {
                                baggageJourneys.add(journey)
                                mealJourneys.add(journey)
                            }
                            else -> {
                            }
                        }
                    }
                }
            } else {
                baggageJourneys.addAll(journeys_)
                mealJourneys.addAll(journeys_)
            }
            // An empty list falls back to all journeys. If every journey is `MEAL_ONLY`, the
            // baggage list still gets every journey.
            if (baggageJourneys.isEmpty()) {
                baggageJourneys.addAll(journeys_)
            }
            if (mealJourneys.isEmpty()) {
                mealJourneys.addAll(journeys_)
            }

            // Branches are checked in order and the first match wins. The "check_in_baggage" and
            // checkbox types match case-sensitively, while "meals" and "seats" ignore case. Only
            // the meal addon gets the meal journeys. Insurance is checked by code after the
            // presentation types, so an insurance subgroup with one of those types takes that
            // earlier branch.
            return when {
                subGroup.presentationType == "check_in_baggage" -> {
                    BaggageAddon(fragment, parentView, subGroup, baggageJourneys, viewModel, pickerViewModel, flow)
                }
                subGroup.presentationType.equals("meals", ignoreCase = true) -> {
                    SegmentMealAddon(fragment, parentView, subGroup, mealJourneys, viewModel, pickerViewModel, flow)
                }
                subGroup.presentationType.equals("seats", ignoreCase = true) -> {
                    SeatPickerAddon(
                        fragment,
                        parentView,
                        subGroup,
                        baggageJourneys,
                        viewModel,
                        pickerViewModel,
                        flow
                    )
                }
                subGroup.presentationType == "passenger_journey_checkbox" -> {
                    JourneyCheckboxAddon(
                        fragment,
                        parentView,
                        subGroup,
                        baggageJourneys,
                        viewModel,
                        pickerViewModel,
                        flow
                    )
                }
                subGroup.presentationType == "all_passengers_journey_checkbox" -> {
                    AllPassengersAddon(
                        fragment,
                        parentView,
                        subGroup,
                        baggageJourneys,
                        viewModel,
                        pickerViewModel,
                        flow
                    )
                }
                subGroup.code == "travel_insurance" -> {
                    // This branch and the default branch are the only ones that do not receive the
                    // flow type.
                    AddonSubgroupBinder(fragment, parentView, subGroup, baggageJourneys, viewModel, pickerViewModel)
                }
                subGroup.presentationType == "all_passengers_segment_checkbox" -> {
                    SegmentCheckboxAddon(
                        fragment,
                        parentView,
                        subGroup,
                        baggageJourneys,
                        viewModel,
                        pickerViewModel,
                        flow
                    )
                }
                else -> {
                    // Other presentation types fall back to this base class, whose `onRefresh`
                    // does nothing.
                    AddonSubgroup(fragment, parentView, subGroup, baggageJourneys, viewModel, pickerViewModel)
                }
            }
        }
    }
}
