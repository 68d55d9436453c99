/*
 * Builds the text and selection state shown for each row of one add-on subgroup by counting
 * matching SSR references from the cart. It reads from the addons view model when present and
 * otherwise from the picker view model. `refresh` is the entry point: it shows or hides the
 * selection layout, then updates each row according to the subgroup code. Baggage rows get a
 * subtitle of per-code quantities, seat rows get seat designators or ferry text, and all other
 * rows get a count. `selectionLayout` must be assigned before `refresh` runs.
 */
package app.booking.addons

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.addon.picker.SelectionItemView
import app.addon.picker.updateSubtitle
import app.booking.utils.isFerrySegment
import app.booking.utils.pbCodes
import app.booking.utils.pcCodes
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.drarelio.android.ui.booking.addons.picker.PickerViewModel
import com.pritarel.tma.base.models.ssr.PresentationType
import com.pritarel.tma.base.models.ssr.SSRReference
import com.pritarel.tma.base.models.ssr.SSRSubGroup
import java.math.BigDecimal

class AddonSubGroupController(val addonsViewModel: AddonsViewModel?,
                              val pickerViewModel: PickerViewModel?,
                              val subGroup: SSRSubGroup) {

    /**
     * Must be set before `refresh`, since it is used both for `findViewById` and as the source of
     * the context for string lookups.
     */
    lateinit var selectionLayout: ViewGroup
    /**
     * Rows that `refresh` updates, in list order.
     */
    val rows = ArrayList<SelectionItemView>()


    /**
     * Returns the quantity of SSR `code` for journey reference `ref`. A reference matches when its
     * segment reference is a substring of `ref`, and also its passenger when passengers are known.
     * The summed quantity is halved when no match equals `ref` exactly, or when `isEitherHalf` is
     * set.
     */
    fun countQuantity(code: String, ref: String, isEitherHalf: Boolean): Int {
        // Cart SSRs come from the addons view model first, falling back to the picker's selection.
        val cartSsrs = addonsViewModel?.getCartSsrs() ?: pickerViewModel?.selectedSsrs
        // With only a picker view model this list is empty, so the passenger filter below accepts
        // every reference.
        val passengers = addonsViewModel?.getPassengers() ?: addonsViewModel?.getCartRequest()?.passengers ?: emptyList()

        // References whose segment belongs to the given journey reference
        val items = cartSsrs?.filter { it.code.equals(code, ignoreCase = true) }?.flatMap { s ->
            s.references.filter { r ->
                ref.contains(r.segmentReference ?: "--") && (passengers.isEmpty() || passengers.any { it.passengerNumber == r.passengerNumber })
            }
        } ?: emptyList<SSRReference>()

        // No matching reference, or no SSR source at all, yields 0.
        if (items.isEmpty()) return 0

        val sum = items.sumOf { it.quantity }
        val result = BigDecimal(sum)
        val isCurrent = items.any { it.segmentReference == ref }

        // Example: quantities 1 and 2 sum to 3; halving gives 1.5, and `toInt` truncates that to
        // 1. An exact match on `ref` with `isEitherHalf` false returns the full 3.
        return if (!isCurrent || isEitherHalf) result.divide(BigDecimal(2)).toInt() else result.toInt()

    }

    /**
     * Counts the subgroup's SSR references that match this row and pushes the result to the row,
     * but only when the row belongs to `journeyRef`.
     */
    fun updateRow(journeyIndex: Int, journeyRef: String, row: SelectionItemView, isCovid: Boolean) {
        val quantity = addonsViewModel?.let { vm ->
            val subGroupCode = subGroup.code
            // Checkbox, seat and meal subgroups ignore the journey reference, so those rows match
            // only by segment reference.
            val journeyReference =
                    if (subGroup.presentationType == PresentationType.passenger_segment_checkbox.name
                            || subGroup.presentationType == PresentationType.seats.name
                            || subGroup.presentationType == PresentationType.meals.name)
                        null
                    else
                        row.journeyReference

            val segReference = row.segmentReference

            // Matches by journey, then by segment, or by both references being null on the row and
            // on the SSR. Journey-level SSRs of this subgroup that have references are added on
            // top.
            vm.getCartSsrs().filter { it.group == subGroupCode }.flatMap { ssr ->
                ssr.references.filter {
                    (journeyReference != null && journeyReference == it.journeyReference)
                            || (segReference != null && segReference == it.segmentReference)
                            || (journeyReference == null && segReference == null && it.journeyReference == null && it.segmentReference == null)
                }
            }.count() + vm.getJourneySsrs(journeyIndex).filter {
                // Only SSRs that carry at least one reference are counted for the journey.
                it.group == subGroupCode && it.references.isNotEmpty()
            }.count()
        } ?: (pickerViewModel?.countSsrs(subGroup.code,
                if (subGroup.presentationType == PresentationType.passenger_segment_checkbox.name
                        || subGroup.presentationType == PresentationType.seats.name
                        || subGroup.presentationType == PresentationType.meals.name)
                    null
                else
                    row.journeyReference,
                row.segmentReference, null) ?: 0)

        // For covid rows the count is inverted into a flag: any existing count gives 0 and none
        // gives 1.
        val finalQuantity = if (isCovid) if (quantity != 0) 0 else 1 else quantity


        if (row.journeyReference == journeyRef) {
            row.refreshStatus(finalQuantity, false)
        }
    }

    /**
     * Visibility comes first and depends only on `total` and the subgroup code. Covid insurance is
     * always hidden.
     */
    fun refresh(journeyIndex: Int, total: Int, journeyReference: String) {
        if (subGroup.code == "covid_insurance") {
            selectionLayout.findViewById<LinearLayout>(R.id.addon_selection_layout).visibility = View.GONE
        } else {
            if (total > 0) {
                selectionLayout.findViewById<LinearLayout>(R.id.addon_selection_layout).visibility = View.VISIBLE
            } else {
                selectionLayout.findViewById<LinearLayout>(R.id.addon_selection_layout).visibility = View.GONE
            }
        }

        rows.forEach { row ->
            when (subGroup.code) {
                "covid_insurance" -> {
                    updateRow(journeyIndex, journeyReference, row, true)
                }
                "baggage" -> {
                    val quantityList = ArrayList<String>()
                    pbCodes.forEach { code ->
                        val pieceShort = when (code) {
                            "PB20", "PB25", "PB30", "PB40" -> ""
                            else -> ""
                        }
                        // `row.ferry` is passed as the halving flag, so ferry rows always get half
                        // the summed quantity.
                        val qty = countQuantity(code, row.journeyReference, row.ferry)

                        if (qty > 0) {
                            quantityList.add("$pieceShort$qty")
                        }
                    }
                    pcCodes.forEach { code ->

                        val pieceShort = when (code) {
                            "" -> "" + selectionLayout.context.getString(R.string.piece_short)
                            else -> ""
                        }

                        val qty = countQuantity(code, row.journeyReference, row.ferry)

                        if (qty > 0) {

                            quantityList.add(pieceShort.replace("", qty.toString()))
                        }
                    }

                    // `indexOfFirst` gives -1 when no journey matches, and the fallback 0 applies
                    // only when there is no cart request.
                    val requestSegmentIndex = addonsViewModel?.getCartRequest()?.journeys?.indexOfFirst { it.reference == row.journeyReference } ?: 0
                    row.updateSubtitle(quantityList.joinToString("\n"), selectionCount = requestSegmentIndex)
                }
                "seats" -> {
                    val seatList = ArrayList<String>()

                    val request = addonsViewModel?.getCartRequest() ?: pickerViewModel?.getCart()
                    var isFerry = false
                    if (request != null) {
                        // With only a picker view model there is no resolver, so `isFerry` stays
                        // false and seats are listed.
                        val resolver = addonsViewModel?.stationRepository

                        if (resolver != null) {
                            val currentSegment = request.journeys.flatMap {
                                it.segments
                            }.firstOrNull {
                                it.reference == row.segmentReference
                            }

                            // The row's segment is looked up across all journeys by segment
                            // reference; an unknown segment is treated as not a ferry.
                            isFerry = currentSegment != null && resolver.isFerrySegment(currentSegment)
                        }

                        if (!isFerry) {
                            val seats = request.seats
                            if (seats != null) {
                                // Only the first seat entry for the segment is used, and details
                                // without a designator are skipped.
                                val seat = seats.firstOrNull { it.reference == row.segmentReference }
                                seat?.seatDetails?.forEach { seatDetail -> seatDetail.seatDesignator?.let { seatList.add(it) } }

                            }
                        } else {
                            seatList.clear()
                            seatList.add(selectionLayout.context.getString(R.string.flight_ferry_seat_info_short))

                        }
                    }

                    // With no request, or no matching seat entry, this is an empty string.
                    val seats = seatList.joinToString()

                    val requestSegmentIndex = addonsViewModel?.getCartRequest()?.journeys?.indexOfFirst { it.reference == row.journeyReference } ?: 0
                    row.updateSubtitle(seats, isFerry, requestSegmentIndex)
                }
                else -> {
                    // Every other subgroup code is updated as a plain count.
                    updateRow(journeyIndex, journeyReference, row, isCovid = false)
                }
            }
        }

    }

}
