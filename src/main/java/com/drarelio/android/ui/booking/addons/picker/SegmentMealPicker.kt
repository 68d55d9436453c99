/*
 * Shows a bottom sheet where a single meal SSR can be switched on or off for each non-infant
 * passenger on each flight segment. When the activity is created it first adds the cart's meals
 * with this code to the picker view model's selection. It then builds a journey header and one row
 * per passenger, with one indicator per journey and one checkbox per segment, and disables
 * checkboxes from availability data and zero quantities. The indicator labels, the footer total
 * and the two warning texts are all worked out from the view model once every row exists. Callers
 * must set flow, ssr and journeys before onActivityCreated runs, because each is lateinit.
 */
package com.drarelio.android.ui.booking.addons.picker

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import app.addon.picker.AddonPickerIndicator
import app.addon.picker.AddonPickerRow
import app.addon.picker.JourneyHeaderView
import app.booking.utils.NetworkStatus
import app.booking.utils.formatPrice
import app.booking.utils.formatSsrPrice
import app.booking.utils.isAfterNewMealDate
import app.cart.getPaxName
import app.http.ImageLoader
import eldeza.SegmentMealSelection
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRSubGroup

class SegmentMealPicker : BaseBottomSheet() {

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Looks in viewCache first and only searches the fragment's view on a miss. Only a found view
     * is stored, so an id that is missing, or looked up before the view exists, returns null and
     * is searched again on the next call.
     */
    override fun findCachedView(viewId: Int): View? {
        var viewHolder = viewCache[viewId]
        if (viewHolder == null) {
            val foundView = view?.findViewById<View>(viewId)
            if (foundView != null) {
                viewCache[viewId] = foundView
                viewHolder = foundView
            }
        }

        return viewHolder
    }

    /**
     * Both view models come from viewModels(), so they are scoped to this fragment and not shared
     * with the host screen.
     */
    val pickerViewModel: PickerViewModel by viewModels()
    private val bookingViewModel: BookingDetailViewModel by viewModels()

    /**
     * Holds one indicator per passenger per journey, and updateCountLabels refreshes each of them.
     */
    private val indicators = arrayListOf<AddonPickerIndicator>()
    private val rows = arrayListOf<AddonPickerRow>()
    /**
     * Holds "origin-destination" route labels with no duplicates, for segments that were disabled
     * because of a zero quantity; they are listed in the quantity warning.
     */
    private val unavailableSegments = arrayListOf<String>()

    lateinit var flow: TMAFlowType
    var subGroup: SSRSubGroup? = null
    override fun getTitle(): String? = subGroup?.title
    lateinit var ssr: SSR
    /**
     * A null group becomes an empty string, so view model lookups always receive a non-null group.
     */
    fun getSsrGroup() = ssr.group ?: ""
    lateinit var root: View
    var editMode = false
    lateinit var journeys: List<Journey>

    var onDismissCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.addon_segment_meal_layout, container, false).also {
            root = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Each label is asked for with the subgroup code (empty when there is no subgroup) and the
     * indicator's passenger and segment reference list. The single segment and journey refs are
     * passed as null, so a label covers the whole journey.
     */
    fun updateCountLabels() {
        indicators.forEach {
            it.setIndicatorText(
                pickerViewModel.getQuantityLabel(
                    subGroup = subGroup?.code ?: "",
                    passenger = it.paxNum,
                    segmentRef = null,
                    journeyRef = null,
                    segmentRefs = it.segmentReferences
                )
            )
        }
    }

    /**
     * Reads root, so it may only run after onCreateView; an earlier call throws
     * UninitializedPropertyAccessException. The group total for this SSR code is rounded with the
     * factor for the current currency and shown after the currency text.
     */
    fun updateFooterTotal() {
        root.apply {
            val total = pickerViewModel.getGroupTotal(getSsrGroup(), ssr.code)
            val factor = pickerViewModel.getRoundingFactor(pickerViewModel.getCurrency())
            findViewById<AppCompatTextView>(R.id.addon_picker_footer_total_price).text =
                "${pickerViewModel.getCurrency()} ${total.formatPrice(factor)}"
        }
    }

    /**
     * The base dismissal runs first, and then the optional callback is invoked.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    /**
     * Steps run in this order: title bar and meal details, then seeding the selection, then
     * building the rows, then labels, total and warnings. The selection therefore already holds
     * the cart meals when checkboxes, labels and the total are worked out.
     */
    override fun onActivityCreated(saveInstanceState: Bundle?) {
        super.onActivityCreated(saveInstanceState)

        (findCachedView(R.id.addon_picker_footer_total_icon) as AppCompatImageView).visibility = View.GONE
        (findCachedView(R.id.titlebar_bs_btn_right) as TextView).visibility = View.GONE
        setTitleText(getString(R.string.addons_meal_guest_flight))
        hideLeftTextButton()
        (findCachedView(R.id.titlebar_bs_btn_left) as ImageView).visibility = View.VISIBLE

        ImageLoader.with(requireContext()).load(pickerViewModel.ssrRepository.getImage(ssr.code)).placeholder(R.drawable.ic_meal).into(findCachedView(R.id.iMeal) as ImageView)
        (findCachedView(R.id.tMealName) as TextView).text = pickerViewModel.localizationRepository.getString("ssr_name_${ssr.code}")
        (findCachedView(R.id.tMealPrice) as TextView).text = ssr.references.firstOrNull()?.price?.let {
            it.formatSsrPrice(pickerViewModel.currenciesRepository)
        } ?: "--"
        // Confirm merges the chosen passengers and segments into the cart, then closes.
        (findCachedView(R.id.footer_confirm_button) as AppCompatButton).setOnClickListener(unnamed.SwitchClickListener(this, 1))

        // Only meals whose code equals this SSR's code are added to the selection.
        val existingMeals = pickerViewModel.getMealsForSegments().filter { it.code == ssr.code }.map { it.copySSR() }
        existingMeals.forEach { existingMeal ->
            pickerViewModel.selectedSsrs.add(existingMeal)
        }

        root.apply {
            val container = findViewById<LinearLayout>(R.id.subcontainer)

            val availabilities = arrayListOf<NetworkStatus>()

            // Cleared before rows are built, so a rebuild does not carry over route labels from an
            // earlier run.
            unavailableSegments.clear()

            container.addView(JourneyHeaderView(requireContext()).also {
                it.bindJourneys(
                    journeys,
                    editMode,
                    bookingViewModel.arbitraryValueRepository
                )
            })

            // Infants get no row. A null passenger number falls back to 0 for every lookup.
            pickerViewModel.passengers.filter { it.paxType != "INF" }.forEach { passenger ->
                val passengerNumber = passenger.passengerNumber ?: 0

                AddonPickerRow(requireContext()).apply {
                    passengerInfo = passenger.getPaxName(requireContext(), pickerViewModel.passengers)

                    journeys.forEachIndexed { i, journey ->
                        val isInbound = i > 0
                        val indicator = addIndicator(
                            paxNum = passengerNumber,
                            referenceId = null,
                            segmentId = null,
                            isDepartureReference = isInbound,
                            segmentReferences = journey.segments.map { it.reference }
                        )
                        indicators.add(indicator)
                        journey.segments.forEach { segment ->
                            val existing = pickerViewModel.hasSsrMatch(
                                passengerNumber,
                                ssrGroup = getSsrGroup(),
                                journeyRef = null,
                                segmentRef = segment.reference,
                                ssrCode = ssr.code
                            )

                            //disable ssr changing after date specify
                            val isBefore = pickerViewModel.arbitraryValueRepository.isAfterNewMealDate(
                                segment.actualDeparture
                            )
                            // Asks whether this meal is bundled for this passenger and segment,
                            // with the journey ref left null, as in hasSsrMatch above.
                            val isBundled = pickerViewModel.isSsrBundled(
                                passengerNumber,
                                ssrGroup = getSsrGroup(),
                                journeyRef = null,
                                segmentRef = segment.reference,
                                ssrCode = ssr.code
                            )
                            // The checkbox gets the current match, the bundled flag, edit mode and
                            // the negated date check. Its SegmentMealSelection handler is bound to
                            // this picker, this segment and this passenger.
                            val checkbox = addCheckbox(
                                existing,
                                isBundled,
                                passengerNumber,
                                segment.reference,
                                ssr,
                                editMode,
                                !isBefore,
                                SegmentMealSelection(this@SegmentMealPicker, segment, passengerNumber)
                            )

                            // Looks for an availability entry with the same code, or with the same
                            // group when this SSR has no code, that has a reference matching this
                            // passenger and segment with no journey ref.
                            val segmentIsAvailable = pickerViewModel.bookingRepository.ssrAvailability.ssrs
                                .filter { it.code == ssr.code || (ssr.code == null && it.group == getSsrGroup()) }
                                .flatMap { it.references }
                                .any { it.isSame(passengerNumber, null, segment.reference) }

                            // A segment missing from availability is disabled but not added to
                            // unavailableSegments, so it does not appear in the quantity warning.
                            if (!segmentIsAvailable) {
                                checkbox.updateEnabledState(false, true, false)
                            }

                            // check if this ssr for this segment/pax is available
                            if (ssr.references.firstOrNull {
                                    // Only a matching reference with a quantity of exactly 0
                                    // counts. When no reference matches, the result is null and
                                    // this whole branch is skipped.
                                    it.segmentReference == segment.reference
                                            && it.passengerNumber == passengerNumber
                                }?.quantity == 0) {
                                // In the booking flow a zero quantity always disables the
                                // checkbox. In any other flow it stays enabled when the original
                                // cart already held this meal for the passenger and segment with
                                // quantity 1.
                                when (flow) {
                                    TMAFlowType.BOOKING -> {
                                        checkbox.updateEnabledState(false, true, false)

                                        // Labels are removed as duplicates by route. If two
                                        // passengers both hit zero on the same segment, its label
                                        // is listed once.
                                        val info = "${segment.origin}-${segment.destination}"
                                        if (!unavailableSegments.contains(info)) {
                                            unavailableSegments.add(info)
                                        }
                                    }
                                    else -> {
                                        // Only disable if it's not also in the original cart
                                        val originallyChecked = pickerViewModel.bookingRepository.originalCart?.let { originalCart ->
                                            originalCart.ssrs.find { it.code == ssr.code }?.references?.any {
                                                it.passengerNumber == passengerNumber
                                                        && it.segmentReference == segment.reference && it.quantity == 1
                                            } ?: false
                                        } ?: false

                                        if (!originallyChecked) {
                                            checkbox.updateEnabledState(false, true, false)

                                            val info = "${segment.origin}-${segment.destination}"
                                            if (!unavailableSegments.contains(info)) {
                                                unavailableSegments.add(info)
                                            }
                                        }
                                    }
                                }
                            }

                            // Records one status per checkbox. Outside edit mode it is always
                            // normal. In edit mode it is unavailable only when the date check is
                            // true and the meal is already matched; otherwise it is
                            // unavailable_exisitng.
                            availabilities.add(
                                if (editMode) {
                                    if (isBefore && existing) {
                                        NetworkStatus.unavailable
                                    } else {
                                        NetworkStatus.unavailable_exisitng
                                    }
                                } else {
                                    NetworkStatus.normal
                                }
                            )
                        }
                        // This runs inside the journey loop, so a row is added to rows once per
                        // journey; with two journeys the same row appears twice.
                        rows.add(this)
                    }
                }.also {
                    // The row is attached to the container only after all of its indicators and
                    // checkboxes have been added.
                    container.addView(it)
                }
            }

            // Runs after every row exists, so every indicator and the whole selection are counted.
            updateCountLabels()
            updateFooterTotal()

            // The banner appears if at least one checkbox was recorded as unavailable. It joins a
            // red first message and a black second message through Html.fromHtml.
            if (availabilities.contains(NetworkStatus.unavailable)) {
                (findCachedView(R.id.tMealUnavailable) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.tMealUnavailable) as TextView).text =
                    Html.fromHtml(
                        "<font color=${Color.RED}>${getString(
                            R.string.meal_unavailable_msg_1
                        )} </font>"
                                + "<font color=${Color.BLACK}>${getString(
                            R.string.meal_unavailable_msg_2
                        )}</font>",
                        Html.FROM_HTML_MODE_COMPACT
                    )
            }

            // Routes are joined with ", ", for example "AAA-BBB, CCC-DDD", under the quantity
            // message. When no segment had a zero quantity, the layout is hidden.
            if (unavailableSegments.isNotEmpty()) {
                (findCachedView(R.id.quantityTextLayout) as LinearLayout).visibility = View.VISIBLE
                (findCachedView(R.id.tQuantityZero) as TextView).text = "${getString(R.string.meal_quantity_unavailable)}\n${unavailableSegments.joinToString()}"
            } else {
                (findCachedView(R.id.quantityTextLayout) as LinearLayout).visibility = View.GONE
            }

            (findCachedView(R.id.iPork) as ImageView?)?.visibility = if (ssr.tags.contains("CONTAINS_PORK")) { View.VISIBLE } else { View.GONE }
            (findCachedView(R.id.iPreOrder) as ImageView?)?.visibility = if (ssr.tags.contains("PRE_ORDER")) { View.VISIBLE } else { View.GONE }
            (findCachedView(R.id.iVegetarian) as ImageView?)?.visibility = if (ssr.tags.contains("VEGETARIAN")) { View.VISIBLE } else { View.GONE }
        }
    }
}
